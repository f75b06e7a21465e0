/*
 * Forge event hooks for Undying. Damage that would kill an Undying player is cancelled and turned
 * into the downed state. Damage to a player who is already downed is capped so it leaves 1 HP. A
 * server player's kill of another entity is passed to PlayerUndyingManager as a possible revive.
 */
package com.renlerio.theflood.elite.drops.boon.mimic.undying;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "theflood", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class UndyingEvents {
    private UndyingEvents() {
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (!PlayerUndyingManager.isUndyingActive(player)) {
            return;
        }

        // If already downed, do not allow damage to take the player below 1 HP.
        if (PlayerUndyingManager.isDowned(player)) {
            // For example, health 3 allows 2 damage and health 1 allows 0; the max keeps the cap
            // from going negative if health is already below 1.
            float maximumAllowedDamage = Math.max(0.0F, player.m_21223_() - 1.0F);
            if (event.getAmount() > maximumAllowedDamage) {
                event.setAmount(maximumAllowedDamage);
            }
            return;
        }

        float incomingDamage = event.getAmount();
        float currentHealth = player.m_21223_();

        // Damage equal to current health counts as lethal: at 6 health, 6 damage downs the player,
        // while 5.9 does not.
        if (incomingDamage < currentHealth) {
            return;
        }

        event.setAmount(0.0F);
        PlayerUndyingManager.enterDownedState(player);
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) {
            return;
        }

        // Deaths the player caused to themselves are ignored.
        if (event.getEntity() == player) {
            return;
        }

        PlayerUndyingManager.onMobKilled(player, event.getEntity());
    }
}
