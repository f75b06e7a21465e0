/*
 * Heals commander pawns using counters kept in each mob's persistent data. Hurt events reset the
 * quiet counter of registered victims and attackers. Each tick call counts one more quiet step,
 * then either advances the heal pulses begun by start or grants a small heal after a long quiet
 * spell. A mob marked absent has all counters cleared.
 */
package com.renlerio.theflood.abilities.commander.pawn;

import com.renlerio.theflood.abilities.commander.CommanderManager;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "theflood", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PawnHealing {
    private static final String QUIET="theflood_heal_quiet"; private static final String PULSES="theflood_heal_pulses"; private static final String NEXT="theflood_heal_next";
    /**
     * LOWEST priority runs after other handlers have adjusted the amount, so a hit reduced to zero
     * or below does not reset the quiet counter.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void hurt(LivingHurtEvent event) {
        if (event.getAmount() <= 0 || event.getEntity().m_9236_().m_5776_()) return;
        if (event.getEntity() instanceof Mob target && CommanderManager.registered(target)) target.getPersistentData().m_128405_(QUIET, 0);
        if (event.getSource().m_7639_() instanceof Mob attacker && CommanderManager.registered(attacker)) attacker.getPersistentData().m_128405_(QUIET, 0);
    }
    public static boolean start(Mob mob) {
        // While pulses remain, a second call returns false and does not restart the heal.
        CompoundTag tag = mob.getPersistentData(); if (tag.m_128451_(PULSES) > 0) return false;
        // Sets up five pulses, the first after 20 tick calls.
        tag.m_128405_(PULSES, 5); tag.m_128405_(NEXT, 20); return true;
    }
    public static void tick(Mob mob, boolean absent) {
        if (!(mob.m_9236_() instanceof ServerLevel level) || !mob.m_6084_()) return;
        CompoundTag tag = mob.getPersistentData();
        // While absent, the quiet counter and any running pulses are cleared.
        if (absent) {
            tag.m_128405_(QUIET, 0);
            tag.m_128473_(PULSES);
            tag.m_128473_(NEXT);
            return;
        }
        boolean engaged = mob.m_5448_() != null && mob.m_5448_().m_6084_();
        // quiet counts up to 320 while the mob has no live target, and drops to 0 whenever it has
        // one.
        int quiet = engaged ? 0 : Math.min(320, tag.m_128451_(QUIET) + 1); tag.m_128405_(QUIET, quiet);
        int pulses = tag.m_128451_(PULSES);
        // Each pulse heals 5% of max health, so 5 pulses at 20 calls each give 25% over 100 calls.
        // Pulses take precedence over the quiet heal. The quiet heal gives 1% at 320 quiet calls
        // and resets quiet to 300, so another 1% follows every 20 calls while the quiet lasts.
        if (pulses > 0) { int next = tag.m_128451_(NEXT) - 1; tag.m_128405_(NEXT, next); if (next <= 0) { tag.m_128405_(PULSES, pulses - 1); tag.m_128405_(NEXT, 20); heal(mob, level, 0.05F); } }
        else if (quiet >= 320) { tag.m_128405_(QUIET, 300); heal(mob, level, 0.01F); }
    }
    private static void heal(Mob mob, ServerLevel level, float fraction) {
        // A mob at full health gets neither healing nor particles.
        if (mob.m_21223_() >= mob.m_21233_()) return;
        mob.m_5634_(mob.m_21233_() * fraction);
        level.m_8767_(ParticleTypes.f_123771_, mob.m_20185_(), mob.m_20186_() + mob.m_20206_() * 0.5D, mob.m_20189_(), 8, 0.3D, 0.4D, 0.3D, 0.02D);
    }
}
