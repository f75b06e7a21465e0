// Part of the stand-in for Minecraft and Forge (see README): fired at each stage of drawing the level.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;
import org.joml.Matrix4f;

public class RenderLevelStageEvent extends Event {
    /**
     * This is an enum in the stub, but in Forge, Stage is a class, and the event also carries the
     * level renderer, render tick and frustum.
     */
    public enum Stage { AFTER_SKY, AFTER_SOLID_BLOCKS, AFTER_CUTOUT_BLOCKS, AFTER_ENTITIES, AFTER_BLOCK_ENTITIES, AFTER_TRANSLUCENT_BLOCKS, AFTER_PARTICLES, AFTER_WEATHER, AFTER_LEVEL }
    private final Stage stage;
    private final PoseStack pose;
    private final Matrix4f projection;
    private final float partialTick;
    private final Camera camera;
    public RenderLevelStageEvent(Stage stage, PoseStack pose, Matrix4f projection, float partialTick, Camera camera) { this.stage = stage; this.pose = pose; this.projection = projection; this.partialTick = partialTick; this.camera = camera; }
    public Stage getStage() { return stage; }
    public PoseStack getPoseStack() { return pose; }
    public Matrix4f getProjectionMatrix() { return projection; }
    public float getPartialTick() { return partialTick; }
    public Camera getCamera() { return camera; }
}
