// Part of the stand-in for Minecraft and Forge (see README): the enderman (melee; teleports toward far targets and away from hits).
package net.minecraft.world.entity.monster;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTeleportEvent;
import standin.Host;
import standin.Log;
import standin.ai.MeleeGoal;

/**
 * Teleport offsets match Minecraft's enderman, but here a cancelled teleport event ends the whole
 * run of tries, where Minecraft's loops move on to the next spot.
 */
public class EnderMan extends Monster {
    public EnderMan(EntityType<? extends EnderMan> type, Level level) {
        super(type, level);
        f_21345_.m_25352_(2, new MeleeGoal(this));
    }

    @Override
    public void tick() {
        super.tick();
        LivingEntity t = m_5448_();
        if (t != null && m_6084_() && !m_9236_().m_5776_() && f_19797_ % 20 == 0 && m_20280_(t) > 256) {
            Vec3 v = new Vec3(m_20185_() - t.m_20185_(), m_20186_() + m_20206_() / 2 - t.m_146892_().f_82480_, m_20189_() - t.m_20189_()).m_82541_();
            for (int i = 0; i < 10; i++) {
                if (standinTry(m_20185_() + (m_217043_().m_188500_() - 0.5) * 8 - v.f_82479_ * 16,
                        m_20186_() + Math.floor(m_217043_().m_188500_() * 16) - 8 - v.f_82480_ * 16,
                        m_20189_() + (m_217043_().m_188500_() - 0.5) * 8 - v.f_82481_ * 16) >= 0) break;
            }
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        boolean hurt = super.m_6469_(source, amount);
        // Every hit that lands starts up to 10 tries. Minecraft's enderman instead dodges
        // projectiles unharmed, and after other damage it teleports only when no living entity
        // dealt it.
        if (hurt && m_6084_()) for (int i = 0; i < 10; i++) {
            if (standinTry(m_20185_() + (m_217043_().m_188500_() - 0.5) * 64, m_20186_() + Math.floor(m_217043_().m_188500_() * 64) - 32,
                    m_20189_() + (m_217043_().m_188500_() - 0.5) * 64) >= 0) break;
        }
        return hurt;
    }

    /** One teleport try: 1 done, 0 cancelled by a handler, -1 no room there. */
    private int standinTry(double x, double y, double z) {
        EntityTeleportEvent.EnderEntity e = new EntityTeleportEvent.EnderEntity(this, x, y, z);
        if (MinecraftForge.EVENT_BUS.post(e)) { Log.out("teleport of " + standinLabel() + " cancelled"); return 0; }
        Vec3 from = m_20182_();
        if (!m_20984_(e.getTargetX(), e.getTargetY(), e.getTargetZ(), true)) return -1;
        Log.out(standinLabel() + " teleported from " + Host.xyz(from) + " to " + Host.xyz(m_20182_()));
        return 1;
    }
}
