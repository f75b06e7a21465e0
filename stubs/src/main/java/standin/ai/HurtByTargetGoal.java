// Part of the stand-in for Minecraft and Forge (see README): the host's goal "target whoever hurt it".
package standin.ai;

import net.minecraft.world.entity.Mob;

/**
 * Targets the last attacker once per hurt, with no vanilla setAlertOthers.
 */
public class HurtByTargetGoal extends TargetGoal {
    private int handled = Integer.MIN_VALUE;

    public HurtByTargetGoal(Mob mob) { super(mob); }

    @Override public boolean m_8036_() {
        chosen = mob.getLastHurtByMob();
        return mob.getLastHurtByMobTimestamp() != handled && chosen != mob && valid(chosen);
    }
    @Override public void m_8056_() { handled = mob.getLastHurtByMobTimestamp(); super.m_8056_(); }
}
