// Part of the stand-in for Minecraft and Forge (see README): the marker of hostile mobs.
package net.minecraft.world.entity.monster;

public interface Enemy {}
