// Part of the stand-in for Minecraft and Forge (see README): the host's goal "target the nearest player within follow range that it can see".
package standin.ai;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

/**
 * Picks the nearest seen player on every check, without vanilla's random 1-in-10 delay.
 */
public class NearestPlayerTargetGoal extends TargetGoal {
    public NearestPlayerTargetGoal(Mob mob) { super(mob); }

    @Override public boolean m_8036_() {
        chosen = null;
        if (mob.m_5448_() != null) return false;
        for (Player p : mob.m_9236_().m_6907_())
            if (valid(p) && mob.m_142582_(p) && (chosen == null || mob.m_20280_(p) < mob.m_20280_(chosen))) chosen = p;
        return chosen != null;
    }
}
