// Part of the stand-in for Minecraft and Forge (see README): the client's own player.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;

public class LocalPlayer extends AbstractClientPlayer {
    public final Input input = new Input();
    public LocalPlayer(ClientLevel level, String name) { super(level, name); }
}
