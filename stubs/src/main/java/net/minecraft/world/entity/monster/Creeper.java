// Part of the stand-in for Minecraft and Forge (see README): the creeper (swells and explodes).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import standin.ai.MeleeGoal;
import standin.ai.SwellGoal;

/**
 * Swells by swellDir on each server tick and explodes at 30 with radius 3 as in Minecraft, but has
 * no powered state that doubles the radius.
 */
public class Creeper extends Monster {
    private int swell, swellDir = -1;

    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
        f_21345_.m_25352_(1, new SwellGoal(this));
        f_21345_.m_25352_(2, new MeleeGoal(this));
    }

    public void m_32283_(int dir) { swellDir = dir; }
    public int standinSwellDir() { return swellDir; }
    public int standinSwell() { return swell; }
    /** Creepers walk up to their target but never hit it. */
    @Override public boolean standinMeleeHit(LivingEntity t) { return false; }

    @Override
    public void tick() {
        super.tick();
        if (!m_6084_() || m_9236_().m_5776_()) return;
        swell = Math.max(0, swell + swellDir);
        if (swell >= 30) {
            new Explosion(m_9236_(), this, m_20185_(), m_20186_(), m_20189_(), 3f).standinExplode();
            m_146870_();
        }
    }
}
