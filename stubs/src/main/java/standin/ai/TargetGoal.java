// Part of the stand-in for Minecraft and Forge (see README): the base of the host's target goals (keep a living target within follow range).
package standin.ai;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Sets the chosen target on start and clears it on stop. It keeps the target while attackable, in
 * the same level and within follow range.
 */
abstract class TargetGoal extends Goal {
    final Mob mob;
    LivingEntity chosen;

    TargetGoal(Mob mob) { this.mob = mob; m_7021_(EnumSet.of(Flag.TARGET)); }

    static double range(Mob m) { AttributeInstance a = m.m_21051_(Attributes.f_22277_); return a == null ? 16 : a.m_22135_(); }
    boolean valid(LivingEntity t) { return t != null && t.m_9236_() == mob.m_9236_() && mob.m_6779_(t) && mob.m_20280_(t) <= range(mob) * range(mob); }

    @Override public void m_8056_() { mob.m_6710_(chosen); }
    @Override public boolean m_8045_() { return chosen != null && mob.m_5448_() == chosen && valid(chosen); }
    @Override public void m_8041_() { if (mob.m_5448_() == chosen) mob.m_6710_(null); chosen = null; }
}
