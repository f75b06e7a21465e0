/*
 * Runs commander armies on the server: Flood mobs are recruited as pawns, given orders, healed and
 * expired around a source's anchor. Each army is an Entry that joins a CommanderSource (anchor,
 * rules, heat, which players may control it) with a CommanderArmy (slots and pawn data) and a map
 * counting each pawn's out-of-range ticks. Recruited mobs carry PAWN_TAG and ARMY_TAG in
 * persistent data, and registered() uses these to map a mob back to its Entry. A source must be
 * passed to activate() before its players can recruit or command. Each tick() call refreshes heat,
 * AI, healing and absence for every pawn, then sync() pushes slot state to each player.
 */
package com.renlerio.theflood.abilities.commander;

import com.renlerio.theflood.abilities.commander.network.CommanderNotificationPacket;
import com.renlerio.theflood.abilities.commander.network.SyncCommanderStatePacket;
import com.renlerio.theflood.abilities.commander.pawn.PawnData;
import com.renlerio.theflood.abilities.commander.pawn.PawnHealing;
import com.renlerio.theflood.abilities.commander.pawn.PawnHeatManager;
import com.renlerio.theflood.abilities.commander.pawn.PawnOrder;
import com.renlerio.theflood.abilities.commander.pawn.PawnSlot;
import com.renlerio.theflood.abilities.commander.pawn.ai.PawnAi;
import com.renlerio.theflood.abilities.commander.pawn.ai.PawnOrders;
import com.renlerio.theflood.abilities.commander.rts.OrderTarget;
import com.renlerio.theflood.abilities.commander.rts.RtsSession;
import com.renlerio.theflood.abilities.commander.source.CommanderSource;
import com.renlerio.theflood.elite.EliteData;
import com.renlerio.theflood.network.FloodNetwork;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityTeleportEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "theflood", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CommanderManager {

    private CommanderManager() {}

    /**
     * Boolean flag in a mob's persistent data; isPawn reads only this flag, so a tagged mob counts
     * as a pawn even after its army is gone.
     */
    public static final String PAWN_TAG = "theflood_commanded";
    /**
     * Holds the army UUID in the pawn's persistent data; registered() also needs the army to still
     * list the pawn, so the tag alone is not enough.
     */
    public static final String ARMY_TAG = "theflood_commander_army";

    /**
     * absent maps a pawn UUID to its count of consecutive ticks outside command range; a pawn with
     * no key is in range.
     */
    private record Entry(CommanderSource source, CommanderArmy army, Map<UUID, Integer> absent) {}

    /**
     * Insertion-ordered, and several lookups take the first Entry a player can control, so when a
     * player could control more than one army, the one activated first wins.
     */
    private static final Map<UUID, Entry> armies = new LinkedHashMap<>();
    /**
     * Stored on the player as the m_46467_ value at which the heal order becomes usable again.
     */
    private static final String HEAL_COOLDOWN_UNTIL = "theflood_reconstitute_until";
    /**
     * Stored on a pawn enderman; it may not teleport while this value is greater than the level's
     * m_46467_ value.
     */
    private static final String ENDER_TELEPORT_UNTIL = "theflood_pawn_ender_teleport_until";
    /**
     * Radius around the anchor; every check compares a squared distance against 24 * 24 = 576.
     */
    private static final int COMMAND_RANGE = 24;
    /**
     * 300 consecutive absent ticks before a pawn expires.
     */
    private static final int EXPIRATION_TICKS = 300;
    /**
     * 10 * 20 = 200 units of the level clock between allowed teleports.
     */
    private static final int ENDER_TELEPORT_COOLDOWN = 10 * 20;
    /**
     * Keyed by player UUID; holds the last packet sent to each player so sync() can skip unchanged
     * state.
     */
    private static final Map<UUID, SyncCommanderStatePacket> lastSent = new HashMap<>();

    /**
     * A recruitable mob must pass m_6084_, must not already be a pawn, and must carry the
     * "theflood_controlled" flag.
     */
    private static boolean flood(Mob mob) {
        return mob.m_6084_() && !isPawn(mob) && mob.getPersistentData().m_128471_("theflood_controlled");
    }

    // Elites need the rules to allow them, a danger within the heat-scaled cap and three ready slots
    private static boolean eligible(Entry entry, Mob mob, int heat) {
        // Example: at heat 50 the danger cap is 30 + 50 * 0.4 = 50, so an elite with danger 51 is
        // rejected even when the rules allow elites.
        boolean elite = EliteData.isElite(mob);
        return flood(mob)
                && (!elite || entry.source.rules().allowElites()
                        && EliteData.getDanger(mob) <= 30 + heat * 0.4)
                && entry.army.readySlots() >= (elite ? 3 : 1);
    }

    private static void notify(ServerPlayer player, String text, CommanderNotificationPacket.Kind kind) {
        FloodNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new CommanderNotificationPacket(text, kind));
    }

    /**
     * Returns -1 when the mob or anchor is missing or they are in different dimensions; otherwise
     * rounds the root of the squared distance up, so a squared distance of 101 gives ceil(10.05) =
     * 11 blocks.
     */
    private static int distance(Entry entry, MinecraftServer server, Mob mob) {
        GlobalPos anchor = entry.source.anchor(server);
        if (mob == null || anchor == null || !mob.m_9236_().m_46472_().equals(anchor.m_122640_())) return -1;
        return (int) Math.ceil(Math.sqrt(mob.m_20238_(Vec3.m_82512_(anchor.m_122646_()))));
    }

    /**
     * Sends to each online player that the source lets control the army, not only the player who
     * caused the event.
     */
    private static void notifyArmy(MinecraftServer server, Entry entry, String text,
                                   CommanderNotificationPacket.Kind kind) {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (entry.source.canControl(player)) notify(player, text, kind);
        }
    }

    /**
     * Recruits into the first army the player can control; it does not check that the source is
     * active.
     */
    public static void recruit(ServerPlayer player) {
        Entry entry = armies.values().stream()
                .filter(value -> value.source.canControl(player)).findFirst().orElse(null);
        if (entry == null) return;
        if (entry.army.readySlots() == 0) {
            notify(player, "No Commander slots ready", CommanderNotificationPacket.Kind.ERROR);
            return;
        }
        // The recruitment range comes from the army rules, and the source's current heat is
        // captured once and stored in the new PawnData.
        double range = entry.source.rules().recruitmentRange();
        int heat = entry.source.currentHeat(player.f_8924_);
        Vec3 start = player.m_146892_();
        Vec3 end = start.m_82549_(player.m_20154_().m_82490_(range));
        // Casts along the player's look direction up to range, sweeping the player's box expanded
        // by 1, and only considers Flood mobs that pass flood().
        EntityHitResult hit = ProjectileUtil.m_37287_(player, start, end,
                player.m_20191_().m_82369_(end.m_82546_(start)).m_82400_(1.0),
                entity -> entity instanceof Mob mob && flood(mob), range * range);
        // The hit mob is kept only if it passes m_142582_ and lies within range of the player;
        // otherwise mob stays null and the fallback search below runs.
        Mob mob = hit != null && hit.m_82443_() instanceof Mob value && player.m_142582_(value)
                && player.m_20280_(value) <= range * range ? value : null;
        // A mob the player aimed at but that is ineligible is reported as an error here rather
        // than replaced by a nearby mob.
        if (mob != null && !eligible(entry, mob, heat)) {
            notify(player, "Cannot recruit this Flood mob", CommanderNotificationPacket.Kind.ERROR);
            return;
        }
        // Fall back to the nearest eligible mob in sight
        if (mob == null) mob = player.m_284548_().m_6443_(Mob.class,
                        player.m_20191_().m_82400_(range), value -> eligible(entry, value, heat)
                                && player.m_20280_(value) <= range * range
                                && player.m_142582_(value)).stream()
                .min(Comparator.comparingDouble(player::m_20280_)).orElse(null);
        if (mob == null) {
            notify(player, "No eligible Flood mob nearby", CommanderNotificationPacket.Kind.ERROR);
            return;
        }
        // Elites take 3 slots, matching the 3-slot requirement in eligible().
        int cost = EliteData.isElite(mob) ? 3 : 1;
        // If the army refuses the recruit, the method stops quietly and the mob is left untagged.
        if (!entry.army.recruit(new PawnData(mob.m_20148_(), heat, cost))) return;
        // Tags are written only after the army accepts the pawn, so registered() succeeds for this
        // mob from now on.
        mob.getPersistentData().m_128379_(PAWN_TAG, true);
        mob.getPersistentData().m_128362_(ARMY_TAG, entry.army.id());
        PawnHeatManager.apply(mob, heat);
        PawnAi.prepare(mob);
        mob.m_21530_();
        player.m_284548_().m_8767_(ParticleTypes.f_123760_,
                mob.m_20185_(), mob.m_20186_() + 0.5, mob.m_20189_(), 30, 0.4, 0.5, 0.4, 0.1);
        notify(player, "Recruited " + mob.m_7755_().getString() + " | Ready slots: "
                + entry.army.readySlots(), CommanderNotificationPacket.Kind.SUCCESS);
    }

    public static boolean isPawn(Mob mob) {
        return mob.getPersistentData().m_128471_(PAWN_TAG);
    }

    /**
     * Returns -1 for unregistered pawns or off the server; otherwise the stored PawnData adjusts
     * the source's current heat.
     */
    public static int effectiveHeat(Mob mob) {
        if (!(mob.m_9236_() instanceof ServerLevel level) || !registered(mob)) return -1;
        Entry entry = armies.get(mob.getPersistentData().m_128342_(ARMY_TAG));
        return entry.army.pawns().get(mob.m_20148_()).effectiveHeat(entry.source.currentHeat(level.m_7654_()));
    }

    // Pawn endermen may only teleport toward a hostile target inside the command range, on a cooldown
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onEndermanTeleport(EntityTeleportEvent.EnderEntity event) {
        // Only registered pawn endermen are handled; all other teleports pass through untouched.
        // LOWEST priority makes this the last handler to see the event.
        if (!(event.getEntity() instanceof EnderMan enderman)
                || !(enderman.m_9236_() instanceof ServerLevel level) || !registered(enderman)) return;
        Vec3 center = commandCenter(enderman);
        LivingEntity target = enderman.m_5448_();
        Vec3 destination = new Vec3(event.getTargetX(), event.getTargetY(), event.getTargetZ());
        long now = level.m_46467_();
        CompoundTag data = enderman.getPersistentData();
        // Teleporting is cancelled unless every condition holds: an anchor in this dimension, a
        // live hostile target within range, the enderman itself within range, a destination no
        // more than 24 blocks from the center, and an expired cooldown.
        if (center == null || target == null || !target.m_6084_()
                || !PawnAi.hostile(enderman, target) || !withinRange(enderman, target)
                || !withinRange(enderman, enderman)
                || center.m_82557_(destination) > COMMAND_RANGE * COMMAND_RANGE
                || data.m_128454_(ENDER_TELEPORT_UNTIL) > now) {
            event.setCanceled(true);
            return;
        }
        // The cooldown starts only when a teleport is allowed, so refused attempts do not push it
        // back.
        data.m_128356_(ENDER_TELEPORT_UNTIL, now + ENDER_TELEPORT_COOLDOWN);
    }

    // Tries to teleport a stray enderman pawn onto solid, dry ground near the command center
    private static boolean recallEnderman(Mob mob, Vec3 center) {
        if (!(mob instanceof EnderMan enderman) || !(mob.m_9236_() instanceof ServerLevel level)) return false;
        RandomSource random = mob.m_217043_();
        // Up to 16 random points 3 to 8 blocks from the center, each tried at 8 heights from 3
        // above to 4 below, for at most 128 candidates.
        for (int attempt = 0; attempt < 16; attempt++) {
            double angle = random.m_188500_() * Math.PI * 2;
            double distance = 3 + random.m_188500_() * 5;
            double x = center.f_82479_ + Math.cos(angle) * distance;
            double z = center.f_82481_ + Math.sin(angle) * distance;
            for (int dy = 3; dy >= -4; dy--) {
                BlockPos position = BlockPos.m_274561_(x, center.f_82480_ + dy, z);
                // Candidates must pass m_46805_ and lie within the world border, and the block
                // below must have a sturdy upward face.
                if (!level.m_46805_(position) || !level.m_6857_().m_61937_(position)) continue;
                BlockPos below = position.m_7495_();
                if (!level.m_8055_(below).m_60783_(level, below, Direction.UP)) continue;
                Vec3 target = Vec3.m_82539_(position);
                AABB bounds = mob.m_20191_().m_82383_(target.m_82546_(mob.m_20182_()));
                // Skips spots where the mob's box, moved to the target, collides or touches
                // liquid.
                if (!level.m_45756_(mob, bounds) || level.m_46855_(bounds)) continue;
                Vec3 origin = mob.m_20182_();
                // m_20984_ can still refuse; the loop then tries the next height instead of giving
                // up.
                if (!enderman.m_20984_(target.f_82479_, target.f_82480_, target.f_82481_, true)) continue;
                mob.m_21573_().m_26573_();
                // A successful recall also starts the normal teleport cooldown, which keeps
                // onEndermanTeleport from moving the pawn right away.
                mob.getPersistentData().m_128356_(ENDER_TELEPORT_UNTIL, level.m_46467_() + ENDER_TELEPORT_COOLDOWN);
                level.m_8767_(ParticleTypes.f_123760_, origin.f_82479_, origin.f_82480_ + 1, origin.f_82481_, 30, 0.4, 0.8, 0.4, 0.1);
                level.m_8767_(ParticleTypes.f_123760_, mob.m_20185_(), mob.m_20186_() + 1, mob.m_20189_(), 30, 0.4, 0.8, 0.4, 0.1);
                return true;
            }
        }
        return false;
    }

    /**
     * A mob counts as registered only when its ARMY_TAG names a live Entry whose army still lists
     * its UUID; a pawn of a deactivated army fails here.
     */
    public static boolean registered(Mob mob) {
        CompoundTag tag = mob.getPersistentData();
        if (!tag.m_128403_(ARMY_TAG)) return false;
        Entry entry = armies.get(tag.m_128342_(ARMY_TAG));
        return entry != null && entry.army.pawns().containsKey(mob.m_20148_());
    }

    public static boolean friendly(Mob pawn, UUID playerId) {
        if (!(pawn.m_9236_() instanceof ServerLevel level) || !registered(pawn)) return false;
        return armies.get(pawn.getPersistentData().m_128342_(ARMY_TAG)).source.isFriendly(level.m_7654_(), playerId);
    }

    /**
     * Besides the source's permission check, the pawn and the player must share a level.
     */
    public static boolean canControl(Mob pawn, ServerPlayer player) {
        if (!registered(pawn) || pawn.m_9236_() != player.m_9236_()) return false;
        return armies.get(pawn.getPersistentData().m_128342_(ARMY_TAG)).source.canControl(player);
    }

    /**
     * Returns null when the anchor is missing or in another dimension than the pawn, which makes
     * withinRange false and stops order and heal handling for that pawn.
     */
    public static Vec3 commandCenter(Mob pawn) {
        if (!(pawn.m_9236_() instanceof ServerLevel level) || !registered(pawn)) return null;
        GlobalPos anchor = armies.get(pawn.getPersistentData().m_128342_(ARMY_TAG)).source.anchor(level.m_7654_());
        return anchor != null && pawn.m_9236_().m_46472_().equals(anchor.m_122640_()) ? Vec3.m_82512_(anchor.m_122646_()) : null;
    }

    public static double commandRange() {
        return COMMAND_RANGE;
    }

    /**
     * Measured from the pawn's command center, not the player; withinRange(pawn, pawn) checks that
     * the pawn itself is in range.
     */
    public static boolean withinRange(Mob pawn, Entity target) {
        Vec3 center = commandCenter(pawn);
        return center != null && target.m_9236_() == pawn.m_9236_()
                && target.m_20238_(center) <= COMMAND_RANGE * COMMAND_RANGE;
    }

    /**
     * Shorthand for the non-overhead path, where the selection and targets come from the player's
     * aim rather than from ids, requestedPos or targetId.
     */
    public static void issueOrder(ServerPlayer player, PawnOrder order) {
        issueOrder(player, order, Set.of(), null, -1);
    }

    /**
     * Searches every level, so a pawn in another dimension is still found; null when no level
     * returns a Mob for the UUID.
     */
    private static Mob find(MinecraftServer server, UUID id) {
        for (ServerLevel level : server.m_129785_()) {
            if (level.m_8791_(id) instanceof Mob mob) return mob;
        }
        return null;
    }

    public static void issueOrder(ServerPlayer player, PawnOrder order, Set<UUID> ids,
                                  BlockPos requestedPos, int targetId) {
        // Orders need an active RTS session, and f_36096_ must be the same object as f_36095_.
        if (!RtsSession.active(player) || player.f_36096_ != player.f_36095_) return;
        // Heal is handled before the active-army lookup and has its own checks and cooldown.
        if (order == PawnOrder.RECONSTITUTE) {
            reconstitute(player, ids);
            return;
        }
        if (order != PawnOrder.MOVE && order != PawnOrder.HOLD && order != PawnOrder.FOLLOW
                && order != PawnOrder.ATTACK && order != PawnOrder.GUARD) return;
        // Unlike recruit, this lookup requires the source to be active.
        Entry entry = armies.values().stream()
                .filter(value -> value.source.isActive(player.f_8924_) && value.source.canControl(player))
                .findFirst().orElse(null);
        if (entry == null) return;
        boolean overhead = RtsSession.overhead(player);
        // In overhead mode every selected id must belong to the army; a single foreign id rejects
        // the whole order.
        if (overhead && (ids.isEmpty() || !entry.army.pawns().keySet().containsAll(ids))) {
            notify(player, "Select your pawns first", CommanderNotificationPacket.Kind.ERROR);
            return;
        }
        boolean entityOrder = order == PawnOrder.ATTACK || order == PawnOrder.GUARD;
        // Overhead mode resolves the client-sent targetId in the player's level; otherwise ATTACK
        // and GUARD aim through OrderTarget, and MOVE and HOLD get no entity.
        LivingEntity entityTarget = overhead
                ? player.m_284548_().m_6815_(targetId) instanceof LivingEntity living ? living : null
                : entityOrder ? OrderTarget.entity(player, order == PawnOrder.GUARD) : null;
        // Entity targets must be alive, fail m_5833_, lie within 24 blocks of the player and pass
        // m_142582_, except that the sight check is waived when the target is the player.
        if (entityOrder && (entityTarget == null || !entityTarget.m_6084_() || entityTarget.m_5833_()
                || player.m_20280_(entityTarget) > COMMAND_RANGE * COMMAND_RANGE
                || !player.m_142582_(entityTarget) && entityTarget != player)) {
            notify(player, "Invalid command target", CommanderNotificationPacket.Kind.ERROR);
            return;
        }
        // FOLLOW and entity orders take no position; MOVE and HOLD use the client's position in
        // overhead mode, or the ground the player aims at.
        BlockPos pos = entityOrder || order == PawnOrder.FOLLOW ? null
                : overhead ? requestedPos : OrderTarget.ground(player);
        if (!entityOrder && order != PawnOrder.FOLLOW && pos == null) {
            notify(player, "Aim at a ground surface within command range", CommanderNotificationPacket.Kind.ERROR);
            return;
        }
        // The position must pass m_46805_, lie within the world border and within 24 blocks of the
        // player, and stand on a block with a sturdy upward face.
        if (pos != null && (!player.m_9236_().m_46805_(pos)
                || !player.m_9236_().m_6857_().m_61937_(pos)
                || player.m_20238_(Vec3.m_82539_(pos)) > COMMAND_RANGE * COMMAND_RANGE
                || !player.m_9236_().m_8055_(pos.m_7495_())
                .m_60783_(player.m_9236_(), pos.m_7495_(), Direction.UP))) {
            notify(player, "Invalid destination", CommanderNotificationPacket.Kind.ERROR);
            return;
        }
        // Without overhead mode the order goes to every pawn of the army; pawns that fail the
        // checks below are counted as requested but not accepted.
        Set<UUID> targets = overhead ? ids : entry.army.pawns().keySet();
        int accepted = 0;
        int requested = targets.size();
        for (UUID id : targets) {
            Mob pawn = find(player.f_8924_, id);
            if (pawn == null || !pawn.m_6084_() || pawn.m_9236_() != player.m_9236_()
                    || !canControl(pawn, player)) continue;
            Vec3 center = commandCenter(pawn);
            // A destination more than 24 blocks from the pawn's own command center skips that pawn
            // even though it passed the player-distance check.
            if (center == null || pos != null && center.m_82557_(Vec3.m_82539_(pos))
                    > COMMAND_RANGE * COMMAND_RANGE)
                continue;
            if (entityOrder) {
                if (!withinRange(pawn, entityTarget)) continue;
                if (PawnOrders.issueEntity(pawn, order, entityTarget)) accepted++;
            } else if (PawnOrders.issue(pawn, order, pos)) {
                accepted++;
            }
        }
        // Success only when every requested pawn accepted; for example 2 of 3 gives "MOVE: 2 / 3
        // pawns accepted" as an ERROR.
        notify(player, accepted == 0 ? "No pawns can execute order"
                        : order.name() + ": " + accepted + " / " + requested + " pawns accepted",
                accepted == requested && requested > 0
                        ? CommanderNotificationPacket.Kind.SUCCESS : CommanderNotificationPacket.Kind.ERROR);
    }

    private static void reconstitute(ServerPlayer player, Set<UUID> selectedIds) {
        if (!player.m_6084_() || !hasControl(player)) return;
        // Uses the m_46467_ value of m_129783_, so the cooldown follows that level's clock
        // whatever dimension the player is in.
        long now = player.f_8924_.m_129783_().m_46467_();
        if (player.getPersistentData().m_128454_(HEAL_COOLDOWN_UNTIL) > now) {
            notify(player, "Heal is on cooldown", CommanderNotificationPacket.Kind.ERROR);
            return;
        }
        boolean overhead = RtsSession.overhead(player);
        LivingEntity selected = overhead ? null : OrderTarget.entity(player, false);
        // Without overhead mode only the single pawn the player aims at is a candidate; with no
        // aimed entity the set is empty and the error below fires.
        Set<UUID> targets = overhead ? selectedIds : selected == null ? Set.of() : Set.of(selected.m_20148_());
        int started = 0;
        for (UUID id : targets) {
            Mob pawn = find(player.f_8924_, id);
            // Skips pawns at or above m_21233_ health, pawns or players out of range, and in aimed
            // mode pawns that fail m_142582_.
            if (pawn == null || !pawn.m_6084_() || !canControl(pawn, player)
                    || !withinRange(pawn, pawn) || player.m_20280_(pawn) > COMMAND_RANGE * COMMAND_RANGE
                    || pawn.m_21223_() >= pawn.m_21233_()
                    || !overhead && !player.m_142582_(pawn)) continue;
            if (PawnHealing.start(pawn)) started++;
        }
        if (started == 0) {
            notify(player, "Select injured pawns within command range", CommanderNotificationPacket.Kind.ERROR);
            return;
        }
        // The cooldown of 20 * 60 = 1200 is set only when at least one heal started, so a failed
        // attempt costs nothing.
        player.getPersistentData().m_128356_(HEAL_COOLDOWN_UNTIL, now + 20 * 60);
        notify(player, "Heal: " + started + " pawns", CommanderNotificationPacket.Kind.SUCCESS);
        sync(player.f_8924_);
    }

    /**
     * Drops the dead pawn's slot and absence count; a pawn whose army is gone is ignored.
     */
    public static void death(Mob mob) {
        if (!isPawn(mob) || !mob.getPersistentData().m_128403_(ARMY_TAG)) return;
        Entry entry = armies.get(mob.getPersistentData().m_128342_(ARMY_TAG));
        if (entry != null) {
            entry.army.remove(mob.m_20148_());
            entry.absent.remove(mob.m_20148_());
        }
    }

    public static boolean hasControl(ServerPlayer player) {
        return player.m_6084_() && armies.values().stream().anyMatch(entry ->
                entry.source.isActive(player.f_8924_) && entry.source.canControl(player));
    }

    /**
     * Iterates over a copy because deactivate removes entries from armies during the loop.
     */
    public static void tick(MinecraftServer server) {
        for (Entry entry : List.copyOf(armies.values())) {
            if (!entry.source.isActive(server)) {
                deactivate(server, entry.army.id());
                continue;
            }
            // Recovery advances for every active army on every tick(), before the pawns are
            // checked.
            entry.army.tickRecovery();
            GlobalPos anchor = entry.source.anchor(server);
            for (UUID id : entry.army.pawns().keySet()) {
                Mob mob = find(server, id);
                // A mob that is found but fails m_6084_ is removed here; a mob that is not found
                // stays and counts as absent.
                if (mob != null && !mob.m_6084_()) {
                    entry.army.remove(id);
                    entry.absent.remove(id);
                    continue;
                }
                // Heat is applied again on each tick, so changes in the source's heat reach pawns
                // that are already recruited.
                if (mob != null) PawnHeatManager.apply(mob, entry.army.pawns().get(id)
                        .effectiveHeat(entry.source.currentHeat(server)));
                // A pawn is absent when it is not found, the anchor is missing, it is in another
                // dimension, or it is more than 24 blocks from the anchor.
                boolean absent = mob == null || anchor == null || !mob.m_9236_().m_46472_().equals(anchor.m_122640_())
                        || mob.m_20238_(Vec3.m_82512_(anchor.m_122646_())) > COMMAND_RANGE * COMMAND_RANGE;
                // Once a second, stray endermen in the anchor's dimension try to teleport back
                if (absent && mob instanceof EnderMan && anchor != null
                        && mob.m_9236_().m_46472_().equals(anchor.m_122640_())
                        && server.m_129783_().m_46467_() % 20 == 0
                        && recallEnderman(mob, Vec3.m_82512_(anchor.m_122646_()))) {
                    // After a recall, absence is measured again, so a pawn moved back inside the
                    // range this tick is not counted as absent.
                    absent = mob.m_20238_(Vec3.m_82512_(anchor.m_122646_())) > COMMAND_RANGE * COMMAND_RANGE;
                }
                if (mob != null) {
                    PawnAi.tick(mob, absent);
                    PawnHealing.tick(mob, absent);
                }
                // A pawn that is not found is named "Pawn" in notifications.
                String name = mob == null ? "Pawn" : mob.m_7755_().getString();
                if (!absent) {
                    // The "returned" message is sent only when an absence count existed, so pawns
                    // that never left stay silent.
                    if (entry.absent.remove(id) != null) notifyArmy(server, entry,
                            name + " returned within command range", CommanderNotificationPacket.Kind.SUCCESS);
                    continue;
                }
                // merge returns the new count: 1 on the first absent tick, which triggers the
                // warning once, and 300 on the tick that expires the pawn.
                int absentTicks = entry.absent.merge(id, 1, Integer::sum);
                if (absentTicks == 1) {
                    int blocks = distance(entry, server, mob);
                    notifyArmy(server, entry, name + " outside command range"
                                    + (blocks < 0 ? " (unavailable)" : " (" + blocks + " blocks)"),
                            CommanderNotificationPacket.Kind.ERROR);
                }
                if (absentTicks >= EXPIRATION_TICKS) {
                    entry.army.remove(id);
                    entry.absent.remove(id);
                    // The slot is freed even when the mob is not found, but expire() runs only on
                    // a mob that was found.
                    if (mob != null) expire(mob);
                    notifyArmy(server, entry, name + " expired outside command range",
                            CommanderNotificationPacket.Kind.ERROR);
                }
            }
        }
        sync(server);
    }

    // Sends each player their army state, skipping packets identical to the last one sent
    private static void sync(MinecraftServer server) {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            Entry entry = armies.values().stream().filter(value -> value.source.canControl(player)).findFirst().orElse(null);
            List<SyncCommanderStatePacket.Slot> slots = new ArrayList<>();
            // Slot order follows snapshot(); the entity id is -1 when the pawn is in another level
            // than the player, and health defaults to 0 when the pawn is not found.
            if (entry != null) for (PawnSlot slot : entry.army.snapshot()) {
                UUID id = slot.pawn() == null ? null : slot.pawn().entityId();
                Mob mob = id == null ? null : find(server, id);
                slots.add(new SyncCommanderStatePacket.Slot(slot.state(), id,
                        mob == null || mob.m_9236_() != player.m_9236_() ? -1 : mob.m_19879_(),
                        mob == null ? 0 : mob.m_21223_(), mob == null ? 0 : mob.m_21233_(),
                        slot.recoveryRemaining(), id == null || !entry.absent.containsKey(id) ? 0
                        : EXPIRATION_TICKS - entry.absent.get(id), distance(entry, server, mob),
                        mob == null ? PawnOrder.AGGRO : PawnOrders.order(mob)));
            }
            // Players with no army get a null army id and a recovery length of 20 * 3 = 60.
            SyncCommanderStatePacket packet = new SyncCommanderStatePacket(entry == null ? null : entry.army.id(),
                    entry == null ? 20 * 3 : entry.army.rules().recoveryTicks(), slots,
                    (int) Math.max(0, (player.getPersistentData().m_128454_(HEAL_COOLDOWN_UNTIL)
                            - server.m_129783_().m_46467_() + 19) / 20));
            SyncCommanderStatePacket previous = lastSent.put(player.m_20148_(), packet);
            if (!packet.equals(previous)) FloodNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player), packet);
        }
        // Drops cached packets for players that m_11259_ no longer finds, so the map does not keep
        // departed players.
        lastSent.keySet().removeIf(id -> server.m_6846_().m_11259_(id) == null);
    }

    /**
     * If an entry with this army id exists, it and its original source are kept and the new source
     * is ignored.
     */
    public static void activate(CommanderSource source) {
        armies.computeIfAbsent(source.armyId(), id -> new Entry(source,
                new CommanderArmy(id, source.rules()), new HashMap<>()));
    }

    public static void deactivate(MinecraftServer server, UUID id) {
        lastSent.remove(id);
        // Every pawn that find() can locate is expired before the entry is dropped; after removal,
        // registered() is false for any remaining tagged mob.
        Entry entry = armies.remove(id);
        if (entry == null) return;
        for (UUID pawnId : entry.army.pawns().keySet()) {
            Mob mob = find(server, pawnId);
            if (mob != null) expire(mob);
        }
    }

    /**
     * Only notifies; the pawn's order state is left to the caller.
     */
    public static void orderFailed(Mob mob) {
        if (!(mob.m_9236_() instanceof ServerLevel level) || !registered(mob)) return;
        Entry entry = armies.get(mob.getPersistentData().m_128342_(ARMY_TAG));
        notifyArmy(level.m_7654_(), entry,
                mob.m_7755_().getString() + " cannot reach destination; holding position",
                CommanderNotificationPacket.Kind.ERROR);
    }

    public static void dismiss(ServerPlayer player, UUID id) {
        // Dismissal works only in overhead mode, under the same f_36096_ and f_36095_ check as
        // orders.
        if (!player.m_6084_() || !RtsSession.overhead(player) || player.f_36096_ != player.f_36095_) return;
        Entry entry = armies.values().stream().filter(value -> value.source.isActive(player.f_8924_)
                && value.source.canControl(player) && value.army.pawns().containsKey(id)).findFirst().orElse(null);
        if (entry == null) return;
        Mob mob = find(player.f_8924_, id);
        // The pawn keeps its slot when the mob cannot be found, so its slot is not freed until it
        // can be.
        if (mob == null) {
            notify(player, "Pawn unavailable; cannot dismiss yet", CommanderNotificationPacket.Kind.ERROR);
            return;
        }
        if (!entry.army.remove(id)) return;
        entry.absent.remove(id);
        expire(mob);
        notifyArmy(player.f_8924_, entry, "Dismissed " + mob.m_7755_().getString(),
                CommanderNotificationPacket.Kind.SUCCESS);
        sync(player.f_8924_);
    }

    /**
     * Iterates over a copy of the keys because deactivate removes each one from armies.
     */
    public static void clear(MinecraftServer server) {
        lastSent.clear();
        for (UUID id : List.copyOf(armies.keySet())) deactivate(server, id);
    }

    /**
     * Spawns particles only on a server level, then calls m_146870_ on the mob in any case.
     */
    private static void expire(Mob mob) {
        if (mob.m_9236_() instanceof ServerLevel level) level.m_8767_(ParticleTypes.f_123760_,
                mob.m_20185_(), mob.m_20186_() + 0.5, mob.m_20189_(), 25, 0.4, 0.5, 0.4, 0.1);
        mob.m_146870_();
    }
}
