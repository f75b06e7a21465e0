// Part of the stand-in for Minecraft and Forge (see README): the host's creeper goal: swell while the target is within 3 blocks.
package standin.ai;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Creeper;

/**
 * Swells within 3 blocks with no sight check; vanilla SwellGoal swells to 7 blocks while the
 * target is in sight.
 */
public class SwellGoal extends Goal {
    private final Creeper creeper;

    public SwellGoal(Mob mob) { creeper = (Creeper) mob; m_7021_(EnumSet.of(Flag.MOVE)); }

    private boolean near() { LivingEntity t = creeper.m_5448_(); return t != null && t.m_6084_() && creeper.m_20280_(t) < 9; }
    @Override public boolean m_8036_() { return creeper.standinSwellDir() > 0 || near(); }
    @Override public void m_8056_() { creeper.m_21573_().m_26573_(); }
    @Override public void m_8037_() { creeper.m_32283_(near() ? 1 : -1); }
}
