// Part of the stand-in for Minecraft and Forge (see README): fired when the first-person hand would be drawn.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraftforge.eventbus.api.Event;

public class RenderHandEvent extends Event {
    /**
     * None of the arguments are kept; Forge's event exposes them through getters.
     */
    public RenderHandEvent(PoseStack pose, MultiBufferSource buffers, float partialTick) {}
}
