/*
 * Outlines every nearby living entity that PlayerShiftingManager.isValidBackstabTarget accepts,
 * but only while backstab mode is on and the active mutation is SHIFTING. Candidates come from a
 * box around the player sized by BACKSTAB_MAX_DISTANCE. The entity whose id matches
 * ClientShiftingData's selected target gets a distinct, fully opaque colour. All boxes go into one
 * consumer, and that consumer's render type is ended after the loop.
 */
package com.renlerio.theflood.elite.drops.boon.mimic.shifting.client;

import com.renlerio.theflood.elite.drops.boon.mimic.PlayerMimicMutation;
import com.renlerio.theflood.elite.drops.boon.mimic.client.ClientMimicMutationData;
import com.renlerio.theflood.elite.drops.boon.mimic.shifting.PlayerShiftingManager;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "theflood", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ShiftingBackstabTargetRenderer {

    private ShiftingBackstabTargetRenderer() {}

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires for several stages, so drawing at only one of them keeps the outlines
        // from being drawn more than once per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            return;
        }

        if (!ClientShiftingData.isBackstabModeActive()) {
            return;
        }

        if (ClientMimicMutationData.getActiveMutation() != PlayerMimicMutation.SHIFTING) {
            return;
        }

        Camera camera = minecraft.f_91063_.m_109153_();
        Vec3 cameraPos = camera.m_90583_();

        PoseStack poseStack = event.getPoseStack();
        VertexConsumer consumer = minecraft.m_91269_().m_110104_().m_6299_(RenderType.m_110504_());
        // This box limits the candidates. Unlike target selection in ShiftingInputHandler, the
        // filter below does not consult the flood backstab id set, so outlined entities can
        // include ones that can never be selected.
        AABB searchBox = minecraft.f_91074_.m_20191_().m_82400_(PlayerShiftingManager.BACKSTAB_MAX_DISTANCE);
        int selectedId = ClientShiftingData.getBackstabTargetEntityId();

        for (LivingEntity target : minecraft.f_91073_.m_45976_(LivingEntity.class, searchBox)) {
            if (!PlayerShiftingManager.isValidBackstabTarget(minecraft.f_91074_, target)) {
                continue;
            }

            // Subtracting the camera coordinates makes the box camera-relative, matching the pose
            // stack at this stage. For example, an entity box starting at x 10 with the camera at
            // x 8 starts at x 2. The 0.04 argument adjusts the box slightly so the outline does
            // not coincide with the entity's own bounds.
            AABB box = target.m_20191_()
                    .m_82386_(-cameraPos.f_82479_, -cameraPos.f_82480_, -cameraPos.f_82481_)
                    .m_82400_(0.04D);

            // The selected target uses final colour value 1.0 and the others 0.65, so the chosen
            // entity stands out among several candidates.
            boolean selected = target.m_19879_() == selectedId;
            if (selected) {
                LevelRenderer.m_109646_(poseStack, consumer, box, 1.00F, 0.75F, 0.15F, 1.0F);
            } else {
                LevelRenderer.m_109646_(poseStack, consumer, box, 1.00F, 0.25F, 0.10F, 0.65F);
            }
        }

        // Ends the batch for the same render type the consumer came from. This runs even when the
        // loop drew nothing.
        minecraft.m_91269_().m_110104_().m_109912_(RenderType.m_110504_());
    }
}
