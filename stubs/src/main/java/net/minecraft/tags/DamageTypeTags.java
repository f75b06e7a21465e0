// Part of the stand-in for Minecraft and Forge (see README): the damage type tags.
package net.minecraft.tags;

import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

public final class DamageTypeTags {
    /**
     * Holds only arrow, unlike Minecraft's projectile tag, which has more damage types.
     */
    public static final TagKey<DamageType> f_268524_ = new TagKey<>("minecraft:is_projectile", DamageTypes.ARROW);
    private DamageTypeTags() {}
}
