/*
 * Runs pawn behaviour each tick. tick() picks what the pawn should target from its PawnOrder, the
 * command center and the command range. Three movement goals installed by prepare() walk the pawn
 * back into range, hold it during travel, or bring it back to a guarded entity. Every range test
 * goes through inside(), which scales CommanderManager.commandRange() by a fraction. The fractions
 * differ by order and between starting and continuing a goal. tick() returns early in many
 * branches, so the order of its checks decides which rule wins, and the targeting scans run only
 * every tenth tick.
 */
package com.renlerio.theflood.abilities.commander.pawn.ai;

import com.renlerio.theflood.abilities.commander.CommanderManager;
import com.renlerio.theflood.abilities.commander.pawn.PawnOrder;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class PawnAi {
    private static final double SEARCH_RANGE = 16;
    /**
     * Needed because the box inflated by SEARCH_RANGE also admits its corners, up to about 27.7
     * blocks away, so the scan filter trims candidates to a 16-block sphere.
     */
    private static final double SEARCH_RANGE_SQR = SEARCH_RANGE * SEARCH_RANGE;

    private PawnAi(){}


    /**
     * Pulls a pawn back toward the command center once it drifts out of its band; HOLD, GUARD and
     * travel are excluded because other code keeps those pawns in place.
     */
    private static final class ReturnToCommanderGoal extends Goal {
        private final Mob pawn;
        private int repath;

        ReturnToCommanderGoal(Mob pawn) {
            this.pawn = pawn;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // Starts beyond the full range under ATTACK, otherwise beyond outer(), which is 1/3 of
            // the range under FOLLOW and 5/6 for other orders.
            return PawnOrders.order(pawn) != PawnOrder.HOLD && PawnOrders.order(pawn) != PawnOrder.GUARD && !PawnOrders.traveling(pawn) && CommanderManager.commandCenter(pawn) != null
                    && !inside(pawn, pawn, PawnOrders.order(pawn) == PawnOrder.ATTACK ? 1 : outer(pawn));
        }

        // Keeps returning until well inside the area, so the goal does not flicker at the edge
        @Override
        public boolean m_8045_() {
            // Example with a command range of 60: a FOLLOW pawn starts returning past 20 blocks
            // and keeps going until within 10; other orders start past 50 (60 under ATTACK) and
            // stop within 40.
            return PawnOrders.order(pawn) != PawnOrder.HOLD && PawnOrders.order(pawn) != PawnOrder.GUARD && !PawnOrders.traveling(pawn) && CommanderManager.commandCenter(pawn) != null
                    && !inside(pawn, pawn, PawnOrders.order(pawn) == PawnOrder.FOLLOW ? 1.0/6 : 2.0/3);
        }

        @Override
        public void m_8056_() {
            repath = 0;
            pawn.m_6710_(null);
            pawn.m_21573_().m_26573_();
        }

        @Override
        public void m_8041_() {
            pawn.m_21573_().m_26573_();
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        @Override
        public void m_8037_() {
            // The target is cleared every tick, so no target survives while the pawn walks back.
            pawn.m_6710_(null);

            if(pawn instanceof Creeper creeper) {
                creeper.m_32283_(-1);
            }
            // With repath at 10, the next ten ticks return early, so a new path is computed on the
            // first tick and then every 11th tick.
            if (repath-- > 0) return;
            repath = 10;
            Vec3 center = CommanderManager.commandCenter(pawn);
            if (center != null) {
                // The center is re-read at each repath, so a moving center is followed.
                pawn.m_21573_().m_26519_(center.f_82479_, center.f_82480_ - 0.5, center.f_82481_, 1.2);
            }
        }
    }

    /**
     * Claims MOVE and LOOK for as long as PawnOrders reports travel, which keeps other goals
     * needing those flags from running; it issues no path of its own and stops navigation when
     * travel ends.
     */
    private static final class OrderTravelGoal extends Goal {
        private final Mob pawn;
        OrderTravelGoal(Mob pawn) { this.pawn = pawn; this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK)); }
        @Override public boolean m_8036_() { return PawnOrders.traveling(pawn); }
        @Override public boolean m_8045_() { return m_8036_(); }
        @Override public void m_8056_() { pawn.m_6710_(null); }
        @Override public void m_8041_() { pawn.m_21573_().m_26573_(); }
    }

    /**
     * Keeps a GUARD pawn near the entity it guards: it starts when farther than 8 blocks and
     * continues until within 4, and only while the pawn and the guarded entity are both inside the
     * full range.
     */
    private static final class GuardReturnGoal extends Goal {
        private final Mob pawn;
        private int delay;
        GuardReturnGoal(Mob pawn) { this.pawn = pawn; this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK)); }
        private boolean needed(double distance) {
            LivingEntity target = PawnOrders.target(pawn);
            return PawnOrders.order(pawn) == PawnOrder.GUARD && target != null && inside(pawn, target, 1) && inside(pawn, pawn, 1)
                    && pawn.m_20280_(target) > distance * distance;
        }
        @Override public boolean m_8036_() { return needed(8); }
        @Override public boolean m_8045_() { return needed(4); }
        @Override public void m_8056_() { delay = 0; pawn.m_6710_(null); }
        @Override public void m_8041_() { pawn.m_21573_().m_26573_(); }
        @Override public boolean m_183429_() { return true; }
        @Override public void m_8037_() {
            pawn.m_6710_(null);

            if(pawn instanceof Creeper creeper) {
                creeper.m_32283_(-1);
            }

            // Same throttle as repath: it paths on the first tick, then every 11th tick, re-aiming
            // at the guarded entity as that entity moves.
            if (delay-- <= 0) {
                delay = 10;
                LivingEntity t = PawnOrders.target(pawn);
                if (t != null) pawn.m_21573_().m_5624_(t, 1.2);
            }
        }
    }

    /**
     * Wipes every target-selector goal and the current target, then calls m_21557_(false). Each
     * movement goal is removed before it is added, so repeated calls never stack duplicates; all
     * three goals sit at priority 0.
     */
    public static void prepare(Mob pawn) {
        pawn.f_21346_.m_262460_(goal -> true);
        pawn.m_6710_(null);
        pawn.m_6703_(null);
        pawn.m_21573_().m_26573_();
        pawn.m_21557_(false);
        pawn.f_21345_.m_262460_(goal -> goal instanceof ReturnToCommanderGoal);
        pawn.f_21345_.m_25352_(0, new ReturnToCommanderGoal(pawn));
        pawn.f_21345_.m_262460_(goal -> goal instanceof OrderTravelGoal);
        pawn.f_21345_.m_25352_(0, new OrderTravelGoal(pawn));
        pawn.f_21345_.m_262460_(goal -> goal instanceof GuardReturnGoal);
        pawn.f_21345_.m_25352_(0, new GuardReturnGoal(pawn));

    }

    /**
     * A null target, the pawn itself, players and other pawns are never hostile; anything else
     * must pass m_6084_ and be an Enemy or carry the theflood_controlled flag.
     */
    public static boolean hostile(Mob pawn, LivingEntity target) {
        return target != null && target != pawn && target.m_6084_() && !(target instanceof Player) && (!(target instanceof Mob mob) || !CommanderManager.isPawn(mob))
                && (target instanceof Enemy || target.getPersistentData().m_128471_("theflood_controlled"));
    }

    /**
     * The single gate used here, in PawnAiEvents and in PawnCombatAssist.
     */
    public static boolean validTarget(Mob pawn, LivingEntity target) {
        return hostile(pawn, target) && territory(pawn, target);
    }

    public static void tick(Mob pawn, boolean outside) {
        // Runs before the command-center check, so it fires even for a pawn without a center.
        if (pawn.f_19797_ % 10 == 0) {
            PawnCombatAssist.alertEnemies(pawn);
        }

        // Without a center the pawn is stood down with m_21557_(true); prepare() later reverses
        // that with m_21557_(false).
        if (CommanderManager.commandCenter(pawn) == null) {
            pawn.m_6710_(null);
            pawn.m_21573_().m_26573_();
            if(pawn instanceof Creeper creeper) {
                creeper.m_32283_(-1);
            }
            pawn.m_21557_(true);
            return;
        }

        if (pawn.m_21525_()) {
            prepare(pawn);
        }

        PawnOrders.tick(pawn);

        PawnOrder order = PawnOrders.order(pawn);
        // A hostile order target inside the range takes over and the method returns, so no assist
        // or scan overrides it; the pawn only locks on while it is itself inside the range.
        if (order == PawnOrder.ATTACK) {
            LivingEntity target = PawnOrders.target(pawn);
            if (hostile(pawn, target) && inside(pawn, target, 1)) {
                if (inside(pawn, pawn, 1)) pawn.m_6710_(target);
                else pawn.m_6710_(null);
                return;
            }
            PawnOrders.aggro(pawn);
        }

        if (order == PawnOrder.GUARD) {
            LivingEntity guarded = PawnOrders.target(pawn);
            // A non-player guarded entity falls back to aggro and the general rules; a player out
            // of range, or the outside flag, stands the pawn down.
            if (!(guarded instanceof Player)) {
                PawnOrders.aggro(pawn);
            } else if (!inside(pawn, guarded, 1) || outside) {
                pawn.m_6710_(null);
                pawn.m_21573_().m_26573_();
                if(pawn instanceof Creeper creeper) {
                    creeper.m_32283_(-1);
                }
                return;
            } else if (pawn.m_20280_(guarded) > 64.0D) {
                pawn.m_6710_(null);
                return;
            }
        }

        if (PawnOrders.traveling(pawn)) {
            pawn.m_6710_(null);
            if(pawn instanceof Creeper creeper) {
                creeper.m_32283_(-1);
            }
            return;
        }

        if (PawnOrders.order(pawn) == PawnOrder.HOLD && outside) {
            pawn.m_6710_(null);
            pawn.m_21573_().m_26573_();
            return;
        }

        // Past outer() the pawn only drops its target and leaves movement to
        // ReturnToCommanderGoal.
        if (PawnOrders.order(pawn) != PawnOrder.HOLD && PawnOrders.order(pawn) != PawnOrder.GUARD && !inside(pawn, pawn, outer(pawn))) {
            pawn.m_6710_(null);
            if(pawn instanceof Creeper creeper) {
                creeper.m_32283_(-1);
            }
            return;
        }

        // Assist targets beat the current one: HOLD takes none, GUARD defends the guarded player,
        // and other orders help any controlling player.
        if (pawn.f_19797_ % 10 == 0) {
            LivingEntity assist = PawnOrders.order(pawn) == PawnOrder.HOLD ? null
                    : PawnOrders.order(pawn) == PawnOrder.GUARD ? PawnCombatAssist.guardTarget(pawn) : PawnCombatAssist.target(pawn);
            if (assist != null) {
                if (pawn.m_5448_() != assist) pawn.m_6710_(assist);
                return;
            }
        }

        // A still-valid target is kept. An invalid one is cleared on any tick, but a replacement
        // is searched only every tenth tick.
        if (validTarget(pawn, pawn.m_5448_())) return;
        if (pawn.m_5448_() != null) {
            pawn.m_6710_(null);
            pawn.m_21573_().m_26573_();
        }
        if (pawn.f_19797_ % 10 != 0) return;

        LivingEntity target = pawn.m_9236_().m_6443_(LivingEntity.class, pawn.m_20191_().m_82400_(SEARCH_RANGE),
                        candidate -> validTarget(pawn, candidate) && pawn.m_20280_(candidate) <= SEARCH_RANGE_SQR && pawn.m_142582_(candidate)).stream()
                .min(Comparator.comparingDouble(pawn::m_20280_)).orElse(null);
        if (target != null) {
            pawn.m_6710_(target);
        }
    }

    private static double outer(Mob pawn) {
        // FOLLOW keeps the pawn within a third of the command range; other orders allow five
        // sixths.
        return PawnOrders.order(pawn) == PawnOrder.FOLLOW ? 1.0/3 : 5.0/6;
    }

    private static boolean inside(Mob pawn, LivingEntity entity, double fraction) {
        Vec3 center = CommanderManager.commandCenter(pawn);
        double range = CommanderManager.commandRange() * fraction;
        // Compares squared distances: with a range of 48 and fraction 5/6 the limit is 40 blocks,
        // so the squared distance must be at most 1600. A missing center or a different level
        // gives false.
        return center != null && entity.m_9236_() == pawn.m_9236_() && entity.m_20238_(center) <= range * range;
    }

    private static boolean territory(Mob pawn, LivingEntity target) {
        if (PawnOrders.order(pawn) == PawnOrder.GUARD) {
            LivingEntity guarded = PawnOrders.target(pawn);
            // The guarded entity, the target and the pawn must all be in range, and the target
            // within 12 blocks (144 squared) of the guarded entity.
            return guarded != null && inside(pawn, guarded, 1) && inside(pawn, target, 1) && inside(pawn, pawn, 1) && target.m_20280_(guarded) <= 144;
        }
        if (PawnOrders.order(pawn) == PawnOrder.HOLD) {
            Vec3 post = PawnOrders.post(pawn);
            // Pawn and target must both be within 6 blocks (36 squared) of the post; with no post
            // nothing qualifies.
            return post != null && inside(pawn, pawn, 1) && inside(pawn, target, 1) && pawn.m_20238_(post) <= 36 && target.m_20238_(post) <= 36;
        }
        // Under FOLLOW the pawn may engage targets up to half the range while it stays within a
        // third.
        return inside(pawn, pawn, outer(pawn)) && inside(pawn, target, PawnOrders.order(pawn) == PawnOrder.FOLLOW ? 1.0/2 : 5.0/6);
    }
}
