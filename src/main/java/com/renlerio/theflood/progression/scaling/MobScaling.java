/*
 * Turns a heat value into linear multipliers. Heat h scales a mob type's default health and its
 * outgoing damage by 1 + h/100, and scales damage from players by the inverse of that factor.
 */
package com.renlerio.theflood.progression.scaling;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;

/**
 * Heat scaling: each point of heat adds 1% to a mob's health and damage and takes the same share
 * off the damage it receives from players. Heat 50 gives x1.5 and 1 / 1.5.
 */
public final class MobScaling {
    private MobScaling() {}

    @SuppressWarnings("unchecked")
    public static double getBaseHealth(EntityType<?> type) {
        return DefaultAttributes.m_22297_((EntityType<? extends LivingEntity>) type).m_22245_(Attributes.f_22276_);
    }

    public static double getEffectiveHealth(EntityType<?> type, int heat) {
        // Base health times the same factor that getMobDamageMultiplier returns, so a base of 20
        // at heat 50 gives 20 × 1.5 = 30.
        return getBaseHealth(type) * (1.0D + heat / 100.0D);
    }

    public static double getMobDamageMultiplier(EntityType<?> type, int heat) {
        return 1.0D + heat / 100.0D;
    }

    public static double getPlayerDamageMultiplier(EntityType<?> type, int heat) {
        // Heat 0 gives 1, and heat 100 gives 1 / 2, which halves player damage.
        return 1.0D / (1.0D + heat / 100.0D);
    }
}
