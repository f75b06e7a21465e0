/*
 * Draws two markers on friendly, living mobs within 32 blocks of the camera, after the mob itself
 * renders. The first is a flat ring at the feet, green when the mob is selected in overhead mode
 * and otherwise HEALTH_COLOR. The second is a health bar above the head that turns to face the
 * camera. Both are built from quads in the same render type, and each is wrapped in its own pose
 * push and pop.
 */
package com.renlerio.theflood.abilities.commander.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "theflood", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PawnHealthBarRenderer {
    private static final double MAX_DISTANCE = 32.0;

    private PawnHealthBarRenderer() {
    }

    @SubscribeEvent
    public static void render(RenderLivingEvent.Post<?, ?> event) {
        if (!(event.getEntity() instanceof Mob mob) || !mob.m_6084_() || !PawnVisuals.isFriendly(mob)) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_ || mob.m_20177_(mc.f_91074_)) {
            return;
        }
        // Squared comparison: 32² = 1024.
        if (mc.f_91063_.m_109153_().m_90583_().m_82557_(mob.m_20182_()) > MAX_DISTANCE * MAX_DISTANCE) {
            return;
        }
        float health = Math.max(0F, mob.m_21223_());
        // The floor of 1 avoids dividing by zero. Example: 7 health out of 20 gives a ratio of
        // 0.35.
        float max = Math.max(1F, mob.m_21233_());
        float ratio = Mth.m_14036_(health / max, 0F, 1F);

        PoseStack pose = event.getPoseStack();
        pose.m_85836_();
        // Raised 0.035 so the ring sits just above the feet instead of in the ground plane.
        pose.m_85837_(0.0, 0.035, 0.0);
        VertexConsumer ring = event.getMultiBufferSource().m_6299_(RenderType.m_269166_());
        Matrix4f mat = pose.m_85850_().m_252922_();
        // Radius is 0.65 × the mob's width, but never under 0.45.
        float radius = Math.max(0.45F, mob.m_20205_() * 0.65F);
        int rgb = ClientRts.overhead() && OverheadSelection.selected(mob.m_20148_()) ? 0x4BFF6E : PawnVisuals.HEALTH_COLOR;
        // 40 segments of π/20 each make a full circle. Each segment is a quad 0.065 deep from the
        // outer edge inward.
        for (int i = 0; i < 40; i++) {
            double a = i * Math.PI / 20.0;
            double b = (i + 1) * Math.PI / 20.0;
            for (double[] v : new double[][]{{a, radius}, {b, radius}, {b, radius - .065}, {a, radius - .065}})
                ring.m_252986_(mat, (float) (Math.cos(v[0]) * v[1]), 0, (float) (Math.sin(v[0]) * v[1]))
                        .m_6122_(rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF, 255).m_5752_();
        }
        pose.m_85849_();

        pose.m_85836_();
        // The bar sits 0.35 above the mob's height and is rotated by the render dispatcher's
        // camera orientation. The negative scale flips x and y into GUI-like units of 0.025
        // blocks, so the 32-unit bar is 0.8 blocks wide.
        pose.m_85837_(0.0, mob.m_20206_() + 0.35, 0.0);
        pose.m_252781_(mc.m_91290_().m_253208_());
        pose.m_85841_(-0.025F, -0.025F, 0.025F);

        Matrix4f matrix = pose.m_85850_().m_252922_();
        VertexConsumer buffer = event.getMultiBufferSource().m_6299_(RenderType.m_269166_());

        // Three layers: grey border, dark trough, and health fill. Each sits at a different z so
        // they stack without fighting.
        quad(buffer, matrix, -16, -2, 16, 2, 0, 0x777777);
        quad(buffer, matrix, -15, -1, 15, 1, -0.02F, 0x3A224D);
        if (ratio > 0) {
            // The fill grows from the left edge. Example: a ratio of 0.5 ends at x = 0.
            quad(buffer, matrix, -15, -1, -15 + 30 * ratio, 1, -0.04F, PawnVisuals.HEALTH_COLOR);
        }

        pose.m_85849_();

    }

    /**
     * Emits four opaque vertices in the order (x1,y1), (x1,y2), (x2,y2), (x2,y1), splitting
     * 0xRRGGBB into its channels.
     */
    public static void quad(
            VertexConsumer buffer,
            Matrix4f matrix,
            float x1,
            float y1,
            float x2,
            float y2,
            float z,
            int rgb
    ) {
        int r = rgb >> 16 & 0xFF;
        int g = rgb >> 8 & 0xFF;
        int b = rgb & 0xFF;

        buffer.m_252986_(matrix, x1, y1, z).m_6122_(r, g, b, 255).m_5752_();
        buffer.m_252986_(matrix, x1, y2, z).m_6122_(r, g, b, 255).m_5752_();
        buffer.m_252986_(matrix, x2, y2, z).m_6122_(r, g, b, 255).m_5752_();
        buffer.m_252986_(matrix, x2, y1, z).m_6122_(r, g, b, 255).m_5752_();
    }

}
