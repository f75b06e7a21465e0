/*
 * Applies frenzied effects on every living-damage event: a frenzied ServerPlayer hitting a hostile
 * target is marked in combat, and a frenzied ServerPlayer taking damage of a non-excluded type has
 * it reduced by PlayerFrenziedManager's mitigation, with the reduced loss fed into rage only when
 * the source is a hostile living entity.
 */
package com.renlerio.theflood.elite.drops.boon.mimic.frenzied;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "theflood", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class FrenziedEvents {
    private FrenziedEvents() {
    }

    /**
     * At LOWEST priority this runs after handlers at higher priorities, so mitigation applies to
     * the amount they leave.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.getAmount() <= 0.0F) {
            return;
        }

        DamageSource source = event.getSource();
        if (source.m_7639_() instanceof ServerPlayer attacker) {
            if (PlayerFrenziedManager.isFrenziedActive(attacker) && PlayerFrenziedManager.isHostile(event.getEntity())) {
                PlayerFrenziedManager.markCombat(attacker);
            }
        }

        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (!PlayerFrenziedManager.isFrenziedActive(player) || isExcludedDamage(source)) {
            return;
        }

        // Non-hostile damage is still reduced here but never marks combat or builds rage.
        boolean hostileAttacker = source.m_7639_() instanceof LivingEntity attacker
                && PlayerFrenziedManager.isHostile(attacker);
        if (hostileAttacker) {
            PlayerFrenziedManager.markCombat(player);
        }

        float mitigation = PlayerFrenziedManager.getDamageMitigation(player);
        // For example, 10 damage at 0.20 mitigation becomes 10 × 0.80 = 8.
        float mitigatedDamage = event.getAmount() * (1.0F - mitigation);
        event.setAmount(mitigatedDamage);

        if (hostileAttacker) {
            // Only damage up to the m_21223_() value counts toward rage, so a hit larger than that
            // adds no more.
            float healthLost = Math.min(player.m_21223_(), mitigatedDamage);
            PlayerFrenziedManager.onHealthLost(player, healthLost);
        }
    }

    private static boolean isExcludedDamage(DamageSource source) {
        return source.m_276093_(DamageTypes.f_268441_)
                || source.m_276093_(DamageTypes.f_268722_)
                || source.m_276093_(DamageTypes.f_268724_)
                || source.m_276093_(DamageTypes.f_286979_);
    }
}
