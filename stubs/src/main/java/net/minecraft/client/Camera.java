// Part of the stand-in for Minecraft and Forge (see README): the render camera.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    public Vec3 position = new Vec3(0, 0, 0);
    public float yaw, pitch, roll;
    public Vec3 m_90583_() { return position; }
}
