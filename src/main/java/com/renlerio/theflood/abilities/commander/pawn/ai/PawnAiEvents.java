/*
 * Enforces pawn rules through Forge events. Target changes are filtered through
 * PawnAi.validTarget, and damage between pawns and friendly players is cancelled in both
 * directions. Pawns are denied mob griefing, and a pawn creeper's explosion spares blocks and
 * allies. The target and attack handlers run at HIGHEST priority and skip levels where m_5776_()
 * is true, while the explosion filter runs at LOWEST.
 */
package com.renlerio.theflood.abilities.commander.pawn.ai;

import com.renlerio.theflood.abilities.commander.CommanderManager;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.entity.EntityMobGriefingEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "theflood", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PawnAiEvents {
    private static boolean pawn(Entity entity) {
        return entity instanceof Mob mob && CommanderManager.isPawn(mob);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void target(LivingChangeTargetEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;

        if (event.getEntity() instanceof Mob mob && pawn(mob)) {
            // Only non-null new targets are vetted; clearing a target is never cancelled, so pawn
            // code can always drop one.
            if (event.getNewTarget() != null && !PawnAi.validTarget(mob, event.getNewTarget()))
                event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void attack(LivingAttackEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;

        // Uses the direct attacker first; a projectile without one is credited to its owner, so
        // ranged hits follow the same rules as melee.
        Entity attacker = event.getSource().m_7639_();

        if (attacker == null && event.getSource().m_7640_() instanceof Projectile projectile) {
            attacker = projectile.m_19749_();
        }

        Entity victim = event.getEntity();

        // Pawn hurting another pawn or an allied player
        if (attacker instanceof Mob mob
                && pawn(mob)
                && (pawn(victim)
                || (victim instanceof Player player && CommanderManager.friendly(mob, player.m_20148_())))) {

            event.setCanceled(true);
        }

        // Player hurting a friendly pawn
        if (victim instanceof Mob mob
                && pawn(mob)
                && attacker instanceof Player player
                && CommanderManager.friendly(mob, player.m_20148_())) {

            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void grief(EntityMobGriefingEvent event) {
        if (pawn(event.getEntity())) event.setResult(Event.Result.DENY);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void explosion(ExplosionEvent.Detonate event) {
        if (!(event.getExplosion().m_253049_() instanceof Creeper creeper) || !pawn(creeper)) return;

        event.getAffectedBlocks().clear();
        // Only non-pawn Mobs stay in the damage list, so players, items and other pawns take no
        // blast damage.
        event.getAffectedEntities().removeIf(entity -> !(entity instanceof Mob) || pawn(entity));
        CommanderManager.death(creeper);
    }
}
