/*
 * Tracks which players are in a server-side RTS view, keyed by player id with mode 1 or 2, and
 * sends each player's client the granted mode (0 when refused or ended) in a state packet. request
 * is the only place that grants a session. The tick, death and dimension handlers end sessions
 * through it so the client hears, while logout and server stop just drop entries. While a session
 * is active, attacks and each handled click and interaction are cancelled; in mode 2, damage is
 * cut to a fifth except for two damage types, and any damage left ends the session.
 */
package com.renlerio.theflood.abilities.commander.rts;

import com.renlerio.theflood.abilities.commander.CommanderManager;
import com.renlerio.theflood.abilities.commander.network.RtsStatePacket;
import com.renlerio.theflood.network.FloodNetwork;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/** Server-owned RTS session state: blocks interaction while active and reduces damage in overhead mode (2). */
@Mod.EventBusSubscriber(modid = "theflood")
public final class RtsSession {
    /**
     * An absent key means inactive; a key can stay while control has lapsed, which is why active
     * checks both.
     */
    private static final Map<UUID, Integer> active = new HashMap<>();

    public static boolean overhead(ServerPlayer p) {
        return active.getOrDefault(p.m_20148_(), 0) == 2;
    }

    public static boolean active(ServerPlayer p) {
        return active.containsKey(p.m_20148_()) && CommanderManager.hasControl(p);
    }

    public static void request(ServerPlayer p, int mode) {
        // Only modes 1 and 2 can be granted, and only to a living, non-spectator player with
        // control and no other menu open; any other request removes the entry.
        boolean allowed = (mode == 1 || mode == 2)
                && p.m_6084_() && CommanderManager.hasControl(p)
                && p.f_36096_ == p.f_36095_ && !p.m_5833_();
        if (allowed) {
            active.put(p.m_20148_(), mode);
            p.m_5810_();
        } else active.remove(p.m_20148_());
        // A packet goes out on every request, granted or not, so the client always learns the
        // current mode.
        FloodNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p),
                new RtsStatePacket(allowed ? mode : 0));
    }

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        // The keys are copied because request can remove entries during the loop.
        for (UUID id : List.copyOf(active.keySet())) {
            ServerPlayer p = e.getServer().m_6846_().m_11259_(id);
            // Players no longer online are dropped without a packet.
            if (p == null) {
                active.remove(id);
                continue;
            }
            // Rechecked every tick: losing control, opening a menu or turning spectator ends the
            // session.
            if (!active(p) || p.f_36096_ != p.f_36095_ || p.m_5833_()) request(p, 0);
        }
    }

    /**
     * Lowest priority, so the scaling applies after other handlers have set the amount.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void hurt(LivingHurtEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p) || !active(p) || !overhead(p)) return;
        DamageSource s = e.getSource();
        if (!s.m_276093_(DamageTypes.f_268724_) && !s.m_276093_(DamageTypes.f_286979_))
            e.setAmount(e.getAmount() * 0.2F);
        // The session ends after any damage left over, though the cut amount still applies; for
        // example 10 damage becomes 2 and ends the session.
        if (active.getOrDefault(p.m_20148_(), 0) == 2 && e.getAmount() > 0)
            request(p, 0);
    }

    @SubscribeEvent
    public static void attack(AttackEntityEvent e) {
        // Each of these handlers cancels the action only for players whose session is active.
        if (e.getEntity() instanceof ServerPlayer p && active(p)) e.setCanceled(true);
    }

    @SubscribeEvent
    public static void interact(PlayerInteractEvent.RightClickItem e) {
        if (e.getEntity() instanceof ServerPlayer p && active(p)) e.setCanceled(true);
    }

    @SubscribeEvent
    public static void block(PlayerInteractEvent.RightClickBlock e) {
        if (e.getEntity() instanceof ServerPlayer p && active(p)) e.setCanceled(true);
    }

    @SubscribeEvent
    public static void left(PlayerInteractEvent.LeftClickBlock e) {
        if (e.getEntity() instanceof ServerPlayer p && active(p)) e.setCanceled(true);
    }

    @SubscribeEvent
    public static void entity(PlayerInteractEvent.EntityInteract e) {
        if (e.getEntity() instanceof ServerPlayer p && active(p)) e.setCanceled(true);
    }

    @SubscribeEvent
    public static void specific(PlayerInteractEvent.EntityInteractSpecific e) {
        if (e.getEntity() instanceof ServerPlayer p && active(p)) e.setCanceled(true);
    }

    @SubscribeEvent
    public static void death(LivingDeathEvent e) {
        // containsKey rather than active, so a session whose control has lapsed still gets its 0
        // packet.
        if (e.getEntity() instanceof ServerPlayer p && active.containsKey(p.m_20148_()))
            request(p, 0);
    }

    @SubscribeEvent
    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent e) {
        if (e.getEntity() instanceof ServerPlayer p && active.containsKey(p.m_20148_()))
            request(p, 0);
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent e) {
        // Logout removes the entry without a packet, since the client is leaving.
        active.remove(e.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void stop(ServerStoppingEvent e) {
        active.clear();
    }
}
