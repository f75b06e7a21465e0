// Part of the stand-in for Minecraft and Forge (see README): fired when the first-person hand would be drawn.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraftforge.eventbus.api.Event;

public class RenderHandEvent extends Event {
    private final PoseStack pose;
    private final MultiBufferSource buffers;
    private final float partialTick;
    public RenderHandEvent(PoseStack pose, MultiBufferSource buffers, float partialTick) { this.pose = pose; this.buffers = buffers; this.partialTick = partialTick; }
    public PoseStack getPoseStack() { return pose; }
    public MultiBufferSource getMultiBufferSource() { return buffers; }
    public float getPartialTick() { return partialTick; }
}
