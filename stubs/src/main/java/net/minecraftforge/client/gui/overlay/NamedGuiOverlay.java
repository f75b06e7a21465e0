// Part of the stand-in for Minecraft and Forge (see README): a named GUI overlay.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

/**
 * This holds only an id, without Forge's overlay renderer.
 */
public record NamedGuiOverlay(ResourceLocation id) {}
