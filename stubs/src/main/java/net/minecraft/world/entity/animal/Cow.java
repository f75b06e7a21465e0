// Part of the stand-in for Minecraft and Forge (see README): the cow (passive).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * Adds no goals, so unlike Minecraft's cow it never wanders.
 */
public class Cow extends Mob {
    public Cow(EntityType<? extends Cow> type, Level level) { super(type, level); }
}
