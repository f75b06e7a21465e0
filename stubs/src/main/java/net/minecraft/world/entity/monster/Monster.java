// Part of the stand-in for Minecraft and Forge (see README): hostile mobs: they target the nearest player they can see and whoever hurts them.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import standin.ai.HurtByTargetGoal;
import standin.ai.NearestPlayerTargetGoal;

/**
 * Every monster here gets both target goals from this constructor, while in Minecraft each
 * subclass registers its own.
 */
public abstract class Monster extends Mob implements Enemy {
    protected Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new NearestPlayerTargetGoal(this));
    }
}
