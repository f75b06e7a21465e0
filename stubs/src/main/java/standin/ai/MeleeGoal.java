// Part of the stand-in for Minecraft and Forge (see README): the host's melee goal: walk to the target, hit it once a second within reach.
package standin.ai;

import java.util.EnumSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Walks to the target and hits once a second within 2 blocks. Vanilla derives reach from the mobs'
 * widths and repaths at random intervals.
 */
public class MeleeGoal extends Goal {
    final Mob mob;
    int cooldown, repath;
    private LivingEntity chased;

    public MeleeGoal(Mob mob) { this.mob = mob; m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK)); }

    static void face(Mob mob, Entity t) {
        float yaw = (float) Math.toDegrees(Math.atan2(-(t.m_20185_() - mob.m_20185_()), t.m_20189_() - mob.m_20189_()));
        mob.m_146922_(yaw);
        mob.m_5616_(yaw);
    }
    /** Repaths toward the target every 10 ticks, and at once for a new target. */
    void chase(LivingEntity t) {
        if (t != chased) { chased = t; repath = 0; }
        if (--repath <= 0) { repath = 10; mob.m_21573_().m_5624_(t, 1.0); }
    }

    @Override public boolean m_8036_() { LivingEntity t = mob.m_5448_(); return t != null && t.m_6084_(); }
    @Override public void m_8056_() { repath = 0; cooldown = 0; }
    @Override public void m_8041_() { mob.m_21573_().m_26573_(); }
    @Override public void m_8037_() {
        LivingEntity t = mob.m_5448_();
        if (t == null) return;
        face(mob, t);
        double d = mob.m_20280_(t);
        if (d > 2.25) chase(t); else mob.m_21573_().m_26573_();
        if (cooldown > 0) cooldown--;
        if (d <= 4 && cooldown <= 0) { mob.standinMeleeHit(t); cooldown = 20; }
    }
}
