// Part of the stand-in for Minecraft and Forge (see README): the registries the mod adds to.
package net.minecraftforge.registries;

import net.minecraft.world.effect.MobEffect;

public final class ForgeRegistries {
    /**
     * Only MOB_EFFECTS, of Forge's many registries.
     */
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = new IForgeRegistry<>("mob_effect");

    private ForgeRegistries() {}
}
