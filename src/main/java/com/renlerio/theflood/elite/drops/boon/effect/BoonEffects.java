/*
 * Defers the registration of five mob effects to the mod event bus. TheFlood attaches EFFECTS to
 * that bus, and each RegistryObject resolves only after registration has run.
 */
package com.renlerio.theflood.elite.drops.boon.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The status effects that show which Mimic mutation a player wears. They do nothing themselves.
 */
public final class BoonEffects {
    /**
     * The namespace is the mod id, so these register as theflood:boon_mimic_spiked and so on.
     */
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "theflood");

    public static final RegistryObject<MobEffect> BOON_MIMIC_SPIKED = register("boon_mimic_spiked");
    public static final RegistryObject<MobEffect> BOON_MIMIC_SHIFTING = register("boon_mimic_shifting");
    public static final RegistryObject<MobEffect> BOON_MIMIC_UNDYING = register("boon_mimic_undying");
    public static final RegistryObject<MobEffect> BOON_MIMIC_FRENZIED = register("boon_mimic_frenzied");
    public static final RegistryObject<MobEffect> BOON_MIMIC_COMMANDER = register("boon_mimic_commander");

    private BoonEffects() {}

    private static RegistryObject<MobEffect> register(String name) {
        // Each effect is an anonymous beneficial MobEffect subclass with colour 0xAD65E5, the same
        // RGB that MimicHud uses for the time left.
        return EFFECTS.register(name, () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0xAD65E5) {});
    }
}
