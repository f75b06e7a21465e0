// Part of the stand-in for Minecraft and Forge (see README): the sound categories.
package net.minecraft.sounds;

/**
 * Only two of Minecraft's sound categories.
 */
public enum SoundSource { NEUTRAL, PLAYERS }
