/*
 * Connects the commander system to server and entity events, passing each one on to
 * CommanderManager.
 */
package com.renlerio.theflood.abilities.commander;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "theflood", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CommanderEvents {
    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) CommanderManager.tick(event.getServer());
    }

    @SubscribeEvent
    public static void join(EntityJoinLevelEvent event) {
        // A mob flagged as a pawn that CommanderManager does not have registered has its join
        // canceled and m_146870_() called, so it never enters the level.
        if (!event.getLevel().m_5776_() && event.getEntity() instanceof Mob mob && CommanderManager.isPawn(mob) && !CommanderManager.registered(mob)) {
            event.setCanceled(true);
            mob.m_146870_();
        }
    }

    /**
     * At LOWEST priority, and without receiveCanceled, this runs after the other handlers and is
     * skipped if any of them canceled the death.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void death(LivingDeathEvent event) {
        if (event.getEntity() instanceof Mob mob) CommanderManager.death(mob);
    }

    @SubscribeEvent
    public static void drops(LivingDropsEvent event) {
        // Canceling the drops event means a pawn drops no items.
        if (event.getEntity() instanceof Mob mob && CommanderManager.isPawn(mob)) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void xp(LivingExperienceDropEvent event) {
        // Pawns give no experience.
        if (event.getEntity() instanceof Mob mob && CommanderManager.isPawn(mob)) event.setDroppedExperience(0);
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Logging out and changing dimension both deactivate the player's army, looked up by the
        // player's m_20148_() UUID.
        if (event.getEntity() instanceof ServerPlayer player) CommanderManager.deactivate(player.f_8924_, player.m_20148_());
    }

    @SubscribeEvent
    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) CommanderManager.deactivate(player.f_8924_, player.m_20148_());
    }

    @SubscribeEvent
    public static void stop(ServerStoppingEvent event) {
        // Clears the manager's state before the server stops.
        CommanderManager.clear(event.getServer());
    }
}
