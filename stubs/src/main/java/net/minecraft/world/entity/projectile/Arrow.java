// Part of the stand-in for Minecraft and Forge (see README): the arrow: flies with a little gravity, hits the first living entity on its way for 4, or sticks in a block.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Deals a flat 4 and vanishes on a block hit or after 100 ticks, while Minecraft's arrow scales
 * its damage with speed, slows by drag and sticks in blocks.
 */
public class Arrow extends Projectile {
    public Arrow(EntityType<? extends Arrow> type, Level level) { super(type, level); }

    @Override
    public void tick() {
        super.tick();
        if (m_9236_().m_5776_()) return;
        Vec3 from = m_20182_(), v = getDeltaMovement(), to = from.m_82549_(v);
        HitResult block = m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (block.m_6662_() != HitResult.Type.MISS) to = block.m_82450_();
        EntityHitResult hit = ProjectileUtil.m_37287_(this, from, to, m_20191_().m_82369_(v).m_82400_(1),
                e -> e instanceof LivingEntity l && l.m_6084_() && e != m_19749_(), Double.MAX_VALUE);
        if (hit != null) {
            hit.m_82443_().m_6469_(m_269291_().arrow(this, m_19749_()), 4);
            m_146870_();
        } else if (block.m_6662_() != HitResult.Type.MISS || f_19797_ > 100) m_146870_();
        else {
            m_6034_(to.f_82479_, to.f_82480_, to.f_82481_);
            m_20256_(v.m_82520_(0, -0.05, 0));
        }
    }
}
