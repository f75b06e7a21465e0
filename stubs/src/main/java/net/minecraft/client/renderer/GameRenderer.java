// Part of the stand-in for Minecraft and Forge (see README): the game renderer's main camera.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private final Camera camera = new Camera();
    public Camera m_109153_() { return camera; }
}
