/*
 * Tells each player which nearby mobs are registered pawns and whether each is friendly to that
 * player. Start and stop tracking events build, per player, a set of the mobs that player tracks.
 * Every fifth server tick the sets are filtered into a sorted packet, which is sent only when it
 * differs from the last one sent to that player. Both static maps are keyed by the player's UUID
 * and are cleared on logout and on server stop.
 */
package com.renlerio.theflood.abilities.commander;

import com.renlerio.theflood.abilities.commander.network.SyncPawnVisualsPacket;
import com.renlerio.theflood.network.FloodNetwork;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "theflood", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PawnVisualSync {
    /**
     * Mobs each player is tracking, kept until a StopTracking event or until m_213877_() is true.
     */
    private static final Map<UUID, Set<Mob>> tracked = new HashMap<>();
    /**
     * The last packet sent to each player, compared against the new one to skip sends that would
     * change nothing.
     */
    private static final Map<UUID, SyncPawnVisualsPacket> sent = new HashMap<>();
    private PawnVisualSync() {}

    @SubscribeEvent
    public static void start(PlayerEvent.StartTracking event) {
        if (event.getEntity() instanceof ServerPlayer player && event.getTarget() instanceof Mob mob) tracked.computeIfAbsent(player.m_20148_(), ignored -> new HashSet<>()).add(mob);
    }

    @SubscribeEvent
    public static void stop(PlayerEvent.StopTracking event) {
        if (event.getEntity() instanceof ServerPlayer player && event.getTarget() instanceof Mob mob) {
            Set<Mob> set = tracked.get(player.m_20148_());
            if (set != null) set.remove(mob);
        }
    }

    /**
     * LOWEST priority places this after CommanderEvents.tick in the same tick event, so the packet
     * reflects the manager's state after that tick.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void tick(TickEvent.ServerTickEvent event) {
        // Runs only when m_129921_() is a multiple of 5.
        if (event.phase != TickEvent.Phase.END || event.getServer().m_129921_() % 5 != 0) return;
        for (ServerPlayer player : event.getServer().m_6846_().m_11314_()) {
            Set<Mob> set = tracked.get(player.m_20148_());
            List<SyncPawnVisualsPacket.Entry> entries = new ArrayList<>();
            if (set != null) {
                // Drops mobs for which m_213877_() is true, so the set does not keep them forever.
                set.removeIf(Entity::m_213877_);
                // A pawn is listed only if it is in the player's current level, m_6084_() is true
                // and CommanderManager has it registered.
                for (Mob mob : set) if (mob.m_9236_() == player.m_9236_() && mob.m_6084_() && CommanderManager.registered(mob)) entries.add(new SyncPawnVisualsPacket.Entry(mob.m_20148_(), CommanderManager.friendly(mob, player.m_20148_())));
            }
            // Sorting by entity id makes the packet independent of the HashSet's iteration order,
            // so equal contents compare equal.
            entries.sort(Comparator.comparing(SyncPawnVisualsPacket.Entry::entityId));
            // A player with no pawns nearby still gets one empty packet, which also clears pawns
            // the client still lists; after that nothing is sent until the list changes.
            SyncPawnVisualsPacket packet = new SyncPawnVisualsPacket(entries);
            // Only send when the visible pawn set changed since the last packet
            if (!packet.equals(sent.put(player.m_20148_(), packet))) FloodNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
        }
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        tracked.remove(event.getEntity().m_20148_());
        sent.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // Forgetting the last packet makes the next cycle send one even if its contents match,
        // while the tracked set is kept.
        sent.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void shutdown(ServerStoppingEvent event) {
        // The maps are static, so without this they would keep Mob references and old packets
        // after the server stops.
        tracked.clear();
        sent.clear();
    }
}
