// Part of the stand-in for Minecraft and Forge (see README): the skeleton (shoots arrows).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import standin.Log;
import standin.ai.BowGoal;

/**
 * Shoots with the aim and the 1.6 speed of Minecraft's skeleton, but without the random spread
 * that Minecraft sets by difficulty.
 */
public class Skeleton extends Monster {
    public Skeleton(EntityType<? extends Skeleton> type, Level level) {
        super(type, level);
        f_21345_.m_25352_(2, new BowGoal(this));
    }

    /** Spawns an arrow owned by this skeleton, flying at 1.6 blocks a tick toward the target's body. */
    public void standinShoot(LivingEntity target) {
        Arrow arrow = EntityType.ARROW.create(m_9236_());
        arrow.setOwner(this);
        Vec3 from = m_146892_().m_82520_(0, -0.1, 0);
        arrow.standinMoveTo(from.f_82479_, from.f_82480_, from.f_82481_);
        Vec3 d = new Vec3(target.m_20185_(), target.m_20186_() + target.m_20206_() / 3, target.m_20189_()).m_82546_(from);
        // aimed a little high (0.2 per block of horizontal distance) against the arrow's drop
        arrow.m_20256_(d.m_82520_(0, Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_) * 0.2, 0).m_82541_().m_82490_(1.6));
        Log.out(standinLabel() + " shoots at " + target.standinLabel());
        m_9236_().standinAdd(arrow);
    }
}
