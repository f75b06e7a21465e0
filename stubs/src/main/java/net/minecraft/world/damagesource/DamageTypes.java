// Part of the stand-in for Minecraft and Forge (see README): the damage type keys.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;

public final class DamageTypes {
    public static final ResourceKey<DamageType> f_268724_ = key("fell_out_of_world"), f_286979_ = key("generic_kill"),
            f_268441_ = key("starve"), f_268722_ = key("drown"), GENERIC = key("generic"), MOB_ATTACK = key("mob_attack"),
            ARROW = key("arrow"), PLAYER_ATTACK = key("player_attack"), EXPLOSION = key("explosion");

    /**
     * These keys are made in no registry, unlike Minecraft's, which belong to the damage type
     * registry.
     */
    private static ResourceKey<DamageType> key(String name) { return ResourceKey.standinOf("minecraft:" + name); }
    private DamageTypes() {}
}
