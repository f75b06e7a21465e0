// Part of the stand-in for Minecraft and Forge (see README): a sound to play.
package net.minecraft.client.resources.sounds;

public interface SoundInstance {}
