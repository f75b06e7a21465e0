// Part of the stand-in for Minecraft and Forge (see README): a status effect.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
    /**
     * Category and colour are dropped in this stub; Minecraft's MobEffect keeps both.
     */
    public MobEffect(MobEffectCategory category, int colour) {}
    /** The registered name, e.g. theflood:boon_mimic_spiked. */
    public String standinName() { ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(this); return id == null ? "effect" : id.toString(); }
    @Override public String toString() { return standinName(); }
}
