// Part of the stand-in for Minecraft and Forge (see README): a damage type.
package net.minecraft.world.damagesource;

/**
 * Only a message id; Minecraft's DamageType also has scaling, exhaustion and effects.
 */
public record DamageType(String msgId) {}
