/*
 * Remembers, for each server player, the latest non-pawn mob they damaged and the latest non-pawn
 * mob that damaged them, each stamped with game time. damage() writes this memory, and
 * guardTarget() and target() read it through resolve(). resolve() drops entries older than
 * MEMORY_TICKS and re-checks PawnAi.validTarget. alertEnemies() works the other way, turning
 * nearby controlled mobs against the pawn.
 */
package com.renlerio.theflood.abilities.commander.pawn.ai;

import com.renlerio.theflood.abilities.commander.CommanderManager;

import java.util.Comparator;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "theflood", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PawnCombatAssist {
    /**
     * 100 ticks, five seconds at 20 ticks per second.
     */
    private static final int MEMORY_TICKS = 5 * 20;
    private static final double ENEMY_SEARCH_RANGE = 16;

    private record Contact(UUID target, long time) {}

    private static final class Combat {
        Contact attacker;
        Contact attacked;
    }

    /**
     * Weak keys let a player's entry go once the ServerPlayer is no longer referenced elsewhere; a
     * Combat holds only UUIDs, not the mobs.
     */
    private static final Map<ServerPlayer, Combat> recent = new WeakHashMap<>();

    private PawnCombatAssist() {}

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void damage(LivingDamageEvent event) {
        // Runs at LOWEST so it sees the final amount; zero or negative damage records nothing.
        if (!(event.getEntity().m_9236_() instanceof ServerLevel level) || event.getAmount() <= 0) return;
        Entity source = event.getSource().m_7639_();
        if (source == null && event.getSource().m_7640_() instanceof Projectile projectile) {
            source = projectile.m_19749_();
        }
        // Hits involving pawns are not remembered, and each kind of contact keeps only the latest
        // hit.
        if (source instanceof ServerPlayer player && event.getEntity() instanceof Mob mob && !CommanderManager.isPawn(mob)) {
            recent.computeIfAbsent(player, p -> new Combat()).attacked = new Contact(mob.m_20148_(), level.m_46467_());
        }
        else if (event.getEntity() instanceof ServerPlayer player && source instanceof Mob mob && !CommanderManager.isPawn(mob)) {
            recent.computeIfAbsent(player, p -> new Combat()).attacker = new Contact(mob.m_20148_(), level.m_46467_());
        }
    }

    private static LivingEntity resolve(Mob pawn, ServerLevel level, Contact contact) {
        // Example: a contact stamped 1000 still resolves at 1100 but not at 1101; a stamp later
        // than the current time is also rejected.
        if (contact == null || level.m_46467_() - contact.time() > MEMORY_TICKS || level.m_46467_() < contact.time()) return null;
        return level.m_8791_(contact.target()) instanceof LivingEntity target && PawnAi.validTarget(pawn, target) ? target : null;
    }

    static LivingEntity guardTarget(Mob pawn) {
        // Only a guarded ServerPlayer gets help: its latest attacker first, else the mob nearest
        // the player among those in a 12-block box that target that player.
        if (!(pawn.m_9236_() instanceof ServerLevel level) || !(PawnOrders.target(pawn) instanceof ServerPlayer player)) return null;

        Combat combat = recent.get(player);
        if (combat != null) {
            LivingEntity target = resolve(pawn, level, combat.attacker);
            if (target != null) return target;
        }
        return level.m_6443_(Mob.class, player.m_20191_().m_82400_(12.0),
                        mob -> mob.m_5448_() == player && PawnAi.validTarget(pawn, mob)).stream()
                .min(Comparator.comparingDouble(player::m_20280_)).orElse(null);
    }

    static LivingEntity target(Mob pawn) {
        if (!(pawn.m_9236_() instanceof ServerLevel level)) return null;
        LivingEntity best = null;
        long newest = Long.MIN_VALUE;
        // The latest attacker across all controlling players wins. Mobs the players attacked count
        // only when no attacker resolves, so defence always comes first.
        for (ServerPlayer player : level.m_6907_()) {
            if (!CommanderManager.canControl(pawn, player)) continue;
            Combat combat = recent.get(player);
            if (combat == null) continue;
            LivingEntity target = resolve(pawn, level, combat.attacker);
            if (target != null && combat.attacker.time() > newest) {
                best = target;
                newest = combat.attacker.time();
            }
        }
        if (best != null) return best;

        // newest is still Long.MIN_VALUE here, because it only changes together with best.
        for (ServerPlayer player : level.m_6907_()) {
            if (!CommanderManager.canControl(pawn, player)) continue;
            Combat combat = recent.get(player);
            if (combat == null) continue;
            LivingEntity target = resolve(pawn, level, combat.attacked);
            if (target != null && combat.attacked.time() > newest) {
                best = target;
                newest = combat.attacked.time();
            }
        }
        return best;
    }

    static void alertEnemies(Mob pawn) {
        if (!(pawn.m_9236_() instanceof ServerLevel) || !pawn.m_6084_() || !CommanderManager.registered(pawn)) return;
        // Each candidate's reach is its f_22277_ attribute capped at 16, and it must also pass
        // m_142582_ and m_6779_ against the pawn.
        for (Mob enemy : pawn.m_9236_().m_6443_(Mob.class, pawn.m_20191_().m_82400_(ENEMY_SEARCH_RANGE),
                mob -> mob.m_6084_() && !mob.m_21525_() && !CommanderManager.isPawn(mob) && mob.getPersistentData().m_128471_("theflood_controlled"))) {
            AttributeInstance follow = enemy.m_21051_(Attributes.f_22277_);
            double range = follow == null ? ENEMY_SEARCH_RANGE : Math.min(ENEMY_SEARCH_RANGE, follow.m_22135_());
            double distanceSqr = enemy.m_20280_(pawn);
            if (distanceSqr > range * range || !enemy.m_142582_(pawn) || !enemy.m_6779_(pawn)) continue;
            LivingEntity current = enemy.m_5448_();
            // Only switch away from a valid current target when the pawn is clearly closer (0.8 of its distance)
            if (current == pawn || (current != null && current.m_6084_() && enemy.m_6779_(current)
                    && distanceSqr >= enemy.m_20280_(current) * 0.64D)) continue;
            enemy.m_6710_(pawn);
        }
    }
}
