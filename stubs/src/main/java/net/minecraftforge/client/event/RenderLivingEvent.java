// Part of the stand-in for Minecraft and Forge (see README): fired around drawing a living entity.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public abstract class RenderLivingEvent<T extends LivingEntity, M> extends Event {
    private final T entity;
    private final PoseStack pose;
    private final MultiBufferSource buffers;
    /**
     * Partial tick, renderer and packed light are dropped, although Forge's event exposes them.
     */
    protected RenderLivingEvent(T entity, float partialTick, PoseStack pose, MultiBufferSource buffers) { this.entity = entity; this.pose = pose; this.buffers = buffers; }
    public T getEntity() { return entity; }
    public PoseStack getPoseStack() { return pose; }
    public MultiBufferSource getMultiBufferSource() { return buffers; }
    public static class Pre<T extends LivingEntity, M> extends RenderLivingEvent<T, M> { public Pre(T e, float p, PoseStack s, MultiBufferSource b) { super(e, p, s, b); } }
    public static class Post<T extends LivingEntity, M> extends RenderLivingEvent<T, M> { public Post(T e, float p, PoseStack s, MultiBufferSource b) { super(e, p, s, b); } }
}
