// Part of the stand-in for Minecraft and Forge (see README): the client's level, a mirror of the local player's server level.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dim, standin.Blocks blocks) { super(dim, true, blocks); }
}
