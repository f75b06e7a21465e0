/*
 * Hooks two Forge events into the backstab logic. The end of every server tick advances all open
 * backstab sessions. Every hurt event whose damage source resolves to a server player is handed
 * over, so that player's pending backstab can boost the hit.
 */
package com.renlerio.theflood.elite.drops.boon.mimic.shifting;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "theflood", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BackstabEvents {
    private BackstabEvents() {}

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // ServerTickEvent fires in both the START and END phases, and filtering to END makes
        // sessions advance once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        PlayerShiftingManager.tickBackstabs(event.getServer());
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Hits from anything other than a server player are ignored, and so are hits where m_7639_
        // yields null.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) {
            return;
        }

        PlayerShiftingManager.handleBackstabHit(player, event);
    }
}
