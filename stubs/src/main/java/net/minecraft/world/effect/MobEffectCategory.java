// Part of the stand-in for Minecraft and Forge (see README): the kinds of status effect.
package net.minecraft.world.effect;

/**
 * No HARMFUL, which Minecraft's enum has.
 */
public enum MobEffectCategory { BENEFICIAL, NEUTRAL }
