/*
 * Rescales damage in server-side hurt events when the attacking mob or the victim mob has an
 * effective heat from CommanderManager. The attacker is the mob behind the damage, or the mob that
 * owns the projectile. The multiplier starts at 1 and picks up mob and player damage factors from
 * MobScaling, depending on which side has heat. The event amount is then multiplied by it.
 */
package com.renlerio.theflood.abilities.commander.pawn;

import com.renlerio.theflood.abilities.commander.CommanderManager;
import com.renlerio.theflood.elite.EliteManager;
import com.renlerio.theflood.progression.scaling.MobScaling;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "theflood", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PawnCombatEvents {
    /**
     * Returns the entity itself if it is a Mob, or a projectile's owner when that owner is a Mob.
     * Anything else, null included, gives null.
     */
    private static Mob attacker(Entity entity) {
        if (entity instanceof Mob mob) return mob;
        if (entity instanceof Projectile projectile && projectile.m_19749_() instanceof Mob mob) return mob;
        return null;
    }

    @SubscribeEvent public static void hurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        Mob attacker = attacker(event.getSource().m_7639_());
        // Falls back to the other source entity when the first is not a mob.
        if (attacker == null) attacker = attacker(event.getSource().m_7640_());
        if (attacker == null) return;
        int attackerHeat = CommanderManager.effectiveHeat(attacker);
        Mob victim = event.getEntity() instanceof Mob mob ? mob : null;
        int victimHeat = victim == null ? -1 : CommanderManager.effectiveHeat(victim);
        double multiplier = 1.0D;
        // A heat below 0 means none. An attacker with heat scales its own damage. A victim with no
        // heat that is flagged theflood_controlled also gets the player factor, at a heat chosen
        // by EliteManager.
        if (attackerHeat >= 0) {
            multiplier *= MobScaling.getMobDamageMultiplier(attacker.m_6095_(), attackerHeat);
            if (victim != null && victimHeat < 0 && victim.getPersistentData().m_128471_("theflood_controlled")) {
                multiplier *= MobScaling.getPlayerDamageMultiplier(victim.m_6095_(), EliteManager.getScalingHeat(victim, attackerHeat));
            }
        } else if (victimHeat >= 0 && attacker.getPersistentData().m_128471_("theflood_controlled")) {
            multiplier *= MobScaling.getMobDamageMultiplier(attacker.m_6095_(), EliteManager.getScalingHeat(attacker, victimHeat));
        }
        event.setAmount((float) (event.getAmount() * multiplier));
    }

}
