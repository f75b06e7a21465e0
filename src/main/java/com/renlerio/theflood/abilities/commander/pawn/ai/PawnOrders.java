/*
 * Keeps a per-mob order record (order kind, optional post block, optional target id, repath
 * failure count and next repath time) in a weak map, so a record never keeps its mob alive. issue
 * and issueEntity check a request first, then clear the mob's current target and path and replace
 * the record. aggro drops the record, which makes order report AGGRO again. tick has to run every
 * game tick for post-based orders: it ends MOVE orders that arrive or leave command range, repaths
 * at most every 20 ticks, and after three failed repaths turns the order into HOLD where the mob
 * stands.
 */
package com.renlerio.theflood.abilities.commander.pawn.ai;

import com.renlerio.theflood.abilities.commander.CommanderManager;
import com.renlerio.theflood.abilities.commander.pawn.PawnOrder;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

/** Runtime orders per mob; mobs without an entry fall back to AGGRO. */
public final class PawnOrders {
    private static final Map<Mob, State> orders = new WeakHashMap<>();

    /**
     * pos is set only by issue, for MOVE and HOLD; target is set only by issueEntity; failures
     * counts consecutive failed repaths; nextPath is the game time before which tick will not
     * repath.
     */
    private static final class State {
        PawnOrder order;
        BlockPos pos;
        UUID target;
        int failures;
        long nextPath;
        State(PawnOrder order, BlockPos pos) {
            this.order = order;
            this.pos = pos;
        }
    }

    public static PawnOrder order(Mob mob) {
        State s = orders.get(mob);
        return s == null ? PawnOrder.AGGRO : s.order;
    }

    static Vec3 post(Mob mob) {
        State s = orders.get(mob);
        // Gives the centre of the post block, or null when there is no record or the order has no
        // post.
        return s == null || s.pos == null ? null : Vec3.m_82539_(s.pos);
    }

    public static boolean issue(Mob mob, PawnOrder order, BlockPos pos) {
        Path path = null;
        // MOVE and HOLD need a post that is loaded and inside the world border; other orders are
        // stored with a null pos.
        if ((order == PawnOrder.MOVE || order == PawnOrder.HOLD)
                && (pos == null || !mob.m_9236_().m_46805_(pos) || !mob.m_9236_().m_6857_().m_61937_(pos)))
            return false;
        if (order == PawnOrder.MOVE || order == PawnOrder.HOLD) {
            Vec3 dest = Vec3.m_82539_(pos);
            // Rejects the post if the mob's box, shifted so its position sits on the destination
            // centre, would collide there.
            if (!mob.m_9236_().m_45756_(mob,
                    mob.m_20191_().m_82383_(dest.m_82546_(mob.m_20182_()))))
                return false;
            // A path is built only when the mob is farther than 1.5 blocks away (2.25 squared); an
            // unreachable path rejects the order before any state changes.
            if (mob.m_20238_(dest) > 2.25) {
                path = mob.m_21573_().m_7864_(pos, 0);
                if (path == null || !path.m_77403_()) return false;
            }
        }
        // Target and navigation are cleared before the new record is stored, and the prebuilt path
        // is started last so this stop cannot cancel it.
        mob.m_6710_(null);
        mob.m_21573_().m_26573_();
        orders.put(mob, new State(order, pos));
        if (path != null) mob.m_21573_().m_26536_(path, 1.15);
        return true;
    }

    public static boolean issueEntity(Mob mob, PawnOrder order, LivingEntity target) {
        // The target must be alive and in the same level as the mob.
        if (target == null || !target.m_6084_() || target.m_9236_() != mob.m_9236_()) return false;
        if (order == PawnOrder.ATTACK && !PawnAi.hostile(mob, target)) return false;
        if (order == PawnOrder.GUARD && !(target instanceof Player)) return false;
        mob.m_6710_(null);
        mob.m_21573_().m_26573_();
        // No post is set, so traveling and tick ignore entity orders.
        State s = new State(order, null);
        s.target = target.m_20148_();
        orders.put(mob, s);
        return true;
    }

    static LivingEntity target(Mob mob) {
        State s = orders.get(mob);
        // Looks the id up again on each call, giving null on a non-server level or when the entity
        // is gone, not living or dead.
        return s == null || s.target == null || !(mob.m_9236_() instanceof ServerLevel level)
                ? null
                : level.m_8791_(s.target) instanceof LivingEntity l && l.m_6084_() ? l : null;
    }

    static void aggro(Mob mob) {
        orders.remove(mob);
        mob.m_6710_(null);
        mob.m_21573_().m_26573_();
    }

    static boolean traveling(Mob mob) {
        State s = orders.get(mob);
        if (s == null || s.pos == null) return false;
        if (s.order == PawnOrder.MOVE) return true;
        // HOLD counts as traveling when the mob is over 6 blocks (36 squared) from its post, or
        // over 1.5 blocks with no current target; at 4 blocks away it travels only when idle.
        return s.order == PawnOrder.HOLD && (mob.m_20238_(Vec3.m_82539_(s.pos)) > 36
                || mob.m_5448_() == null && mob.m_20238_(Vec3.m_82539_(s.pos)) > 2.25);
    }

    static void tick(Mob mob) {
        State s = orders.get(mob);
        if (s == null || s.pos == null) return;
        Vec3 dest = Vec3.m_82539_(s.pos),
                center = CommanderManager.commandCenter(mob);
        // MOVE ends with no command center, with the post beyond command range of that center
        // (squared comparison), or on arrival within 1.5 blocks.
        if (s.order == PawnOrder.MOVE
                && (center == null
                || center.m_82557_(dest) > Math.pow(CommanderManager.commandRange(), 2)
                || mob.m_20238_(dest) <= 2.25)){
            orders.remove(mob);
            mob.m_21573_().m_26573_();
            return;
        }
        if (!traveling(mob)) return;
        // The target is cleared on every traveling tick, so combat does not pull the mob off its
        // route.
        mob.m_6710_(null);
        long now = mob.m_9236_().m_46467_();
        if (now < s.nextPath) return;
        s.nextPath = now + 20;
        // A path still in progress is left alone, although the 20-tick wait has already restarted.
        if (!mob.m_21573_().m_26571_()) return;
        Path path = mob.m_9236_().m_46805_(s.pos)
                ? mob.m_21573_().m_7864_(s.pos, 0) : null;
        if (path != null && path.m_77403_()
                && mob.m_21573_().m_26536_(path, 1.15))
            s.failures = 0;
        else if (++s.failures >= 3) {
            s.order = PawnOrder.HOLD;
            s.pos = mob.m_20183_();
            s.failures = 0;
            CommanderManager.orderFailed(mob);
        }
    }
}
