/*
 * Events drive the flow: tryActivate stores the boon's end time, each server player tick then
 * checks the MIMIC boon, and a login calls the mutation manager's restore.
 */
package com.renlerio.theflood.elite.drops.boon;

import com.renlerio.theflood.elite.drops.boon.mimic.PlayerMimicMutationManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Starts boons and drives the Mimic boon: its mutation ticks while time is left, ends when the
 * time runs out, and is restored when its player logs back in.
 */
@Mod.EventBusSubscriber(modid = "theflood", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BoonManager {
    private BoonManager() {}

    /**
     * Refused while any boon has time left; otherwise the boon ends its duration from now.
     */
    public static boolean tryActivate(ServerPlayer player, BoonType type) {
        if (BoonData.hasActiveBoon(player)) return false;
        // Activating at game time 1000 stores an end of 7000 for MIMIC. A second call before 7000
        // returns false.
        BoonData.setActiveBoon(player, type, player.m_9236_().m_46467_() + type.durationTicks());
        return true;
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        // Only the END phase for a server player holding MIMIC goes on, so the work runs once per
        // tick and never for a client-side player.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)
                || !BoonData.hasBoon(player, BoonType.MIMIC)) return;
        if (BoonData.getRemainingTicks(player) > 0) {
            PlayerMimicMutationManager.tick(player);
            return;
        }
        // deactivate reads the stored mutation, so the boon is cleared only after it.
        PlayerMimicMutationManager.deactivate(player);
        BoonData.clear(player);
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        // Called for every server player who logs in. No boon check is made at this point.
        if (event.getEntity() instanceof ServerPlayer player) PlayerMimicMutationManager.restore(player);
    }
}
