// Part of the stand-in for Minecraft and Forge (see README): the zombie (melee).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import standin.ai.MeleeGoal;

/**
 * Melee only, with no door breaking or villager targeting as Minecraft's zombie has.
 */
public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
        f_21345_.m_25352_(2, new MeleeGoal(this));
    }
}
