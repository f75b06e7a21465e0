/*
 * Draws a small figure of six outlined boxes at the previewed shift destination, marking where a
 * shift would put the player. It draws only at AFTER_TRANSLUCENT_BLOCKS, only when the active
 * mutation is SHIFTING and shift mode is on, and only when ClientShiftingData holds a non-null
 * preview, which ShiftingInputHandler refreshes every client tick. The pose stack is moved from
 * the camera to the destination and rotated by the player's negated angle, then restored before
 * the render type's batch is ended.
 */
package com.renlerio.theflood.elite.drops.boon.mimic.shifting.client;

import com.renlerio.theflood.elite.drops.boon.mimic.PlayerMimicMutation;
import com.renlerio.theflood.elite.drops.boon.mimic.client.ClientMimicMutationData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "theflood", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ShiftingDestinationRenderer {

    private ShiftingDestinationRenderer() {}

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            return;
        }

        if (ClientMimicMutationData.getActiveMutation() != PlayerMimicMutation.SHIFTING) {
            return;
        }

        if (!ClientShiftingData.isShiftModeActive()) {
            return;
        }

        Vec3 destination = ClientShiftingData.getPreviewDestination();
        if (destination == null) {
            return;
        }

        Camera camera = minecraft.f_91063_.m_109153_();
        Vec3 cameraPosition = camera.m_90583_();

        PoseStack poseStack = event.getPoseStack();
        // This call and its counterpart after the boxes must stay paired. No early return may sit
        // between them, or the translation and rotation would carry over into later drawing.
        poseStack.m_85836_();
        // Destination minus camera position gives the camera-relative offset. For example,
        // destination (100.5, 64, 200.5) and camera (98.5, 65.62, 200.5) give (2.0, -1.62, 0.0).
        poseStack.m_85837_(
                destination.f_82479_ - cameraPosition.f_82479_,
                destination.f_82480_ - cameraPosition.f_82480_,
                destination.f_82481_ - cameraPosition.f_82481_
        );
        // Rotating by the negated player angle about this axis turns the figure with the player,
        // so its parts keep the same orientation relative to the player.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-minecraft.f_91074_.m_146908_()));

        VertexConsumer consumer = minecraft.m_91269_().m_110104_().m_6299_(RenderType.m_110504_());
        // Coordinates are in blocks relative to the destination point, with y 0 at the figure's
        // base. The body spans y 0.6 to 1.4 and the head 1.4 to 1.8. Two legs span y 0 to 0.6 with
        // a 0.02 gap at x 0, and the arms run from x ±0.2 to ±0.32, for a total height of 1.8.
        renderBox(poseStack, consumer, -0.2D, 0.6D, -0.1D, 0.2D, 1.4D, 0.1D);
        renderBox(poseStack, consumer, -0.2D, 1.4D, -0.2D, 0.2D, 1.8D, 0.2D);
        renderBox(poseStack, consumer, -0.19D, 0.0D, -0.1D, -0.01D, 0.6D, 0.1D);
        renderBox(poseStack, consumer, 0.01D, 0.0D, -0.1D, 0.19D, 0.6D, 0.1D);
        renderBox(poseStack, consumer, -0.32D, 0.6D, -0.09D, -0.2D, 1.38D, 0.09D);
        renderBox(poseStack, consumer, 0.2D, 0.6D, -0.09D, 0.32D, 1.38D, 0.09D);

        poseStack.m_85849_();

        minecraft.m_91269_().m_110104_().m_109912_(RenderType.m_110504_());
    }

    /**
     * Every part shares one colour, so the figure reads as a single outline. Coordinates are taken
     * in the current pose, which is already translated and rotated.
     */
    private static void renderBox(PoseStack poseStack, VertexConsumer consumer,
                                  double minX, double minY, double minZ,
                                  double maxX, double maxY, double maxZ) {
        AABB box = new AABB(minX, minY, minZ, maxX, maxY, maxZ);
        LevelRenderer.m_109646_(poseStack, consumer, box, 1.00F, 0.45F, 0.10F, 0.85F);
    }
}
