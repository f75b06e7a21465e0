// Part of the stand-in for Minecraft and Forge (see README): the host's skeleton goal: shoot every 2 seconds within 15 blocks and in sight.
package standin.ai;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Skeleton;

/**
 * Shoots every 40 ticks within 15 blocks, without vanilla's bow draw or strafing.
 */
public class BowGoal extends MeleeGoal {
    public BowGoal(Mob mob) { super(mob); }

    @Override public void m_8056_() { repath = 0; cooldown = 20; }
    @Override public void m_8037_() {
        LivingEntity t = mob.m_5448_();
        if (t == null) return;
        if (mob.m_20280_(t) > 225 || !mob.m_142582_(t)) { chase(t); return; }
        mob.m_21573_().m_26573_();
        repath = 0;
        face(mob, t);
        if (--cooldown <= 0) { ((Skeleton) mob).standinShoot(t); cooldown = 40; }
    }
}
