/*
 * Scales a mob's max health to MobScaling's effective health for a heat, using one MULTIPLY_TOTAL
 * modifier under a fixed UUID, and records the heat in persistent data. Calling again with the
 * same heat and the same modifier amount changes nothing. Otherwise the modifier is replaced and
 * current health keeps the same fraction of max.
 */
package com.renlerio.theflood.abilities.commander.pawn;

import com.renlerio.theflood.progression.scaling.MobScaling;

import java.util.UUID;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class PawnHeatManager {
    private static final UUID HEALTH_ID = UUID.fromString("f63f3917-6c10-4a1b-a7f2-5f1d4d26b0a1");
    private static final String HEAT = "theflood_pawn_effective_heat";
    private PawnHeatManager() {}

    public static void apply(Mob mob, int heat) {
        AttributeInstance health = mob.m_21051_(Attributes.f_22276_);
        if (health == null || !mob.m_6084_()) return;

        double base = MobScaling.getBaseHealth(mob.m_6095_());
        double effective = MobScaling.getEffectiveHealth(mob.m_6095_(), heat);
        if (base <= 0.0D || effective <= 0.0D) return;
        // For example, base 20 and effective 30 give 1.5. This is stored as amount 0.5, since
        // MULTIPLY_TOTAL multiplies by one plus the amount.
        double multiplier = effective / base;
        AttributeModifier existing = health.m_22111_(HEALTH_ID);
        if (existing != null && mob.getPersistentData().m_128451_(HEAT) == heat
                && Double.compare(existing.m_22218_(), multiplier - 1.0D) == 0) return;

        // The ratio is taken before max health changes. With 10 of 20 health the ratio is 0.5, so
        // a new max of 30 sets health to 15.
        float ratio = mob.m_21223_() / Math.max(1.0F, mob.m_21233_());
        health.m_22120_(HEALTH_ID);
        health.m_22118_(new AttributeModifier(HEALTH_ID, "Commander Heat health", multiplier - 1.0D,
                AttributeModifier.Operation.MULTIPLY_TOTAL));
        // The 0.0001 floor keeps this from setting the mob's health to zero.
        mob.m_21153_(Math.min(mob.m_21233_(), Math.max(0.0001F, ratio * mob.m_21233_())));
        mob.getPersistentData().m_128405_(HEAT, heat);
    }
}
