/*
 * Runs after each living entity renders. It looks up that player's synced shield in
 * ClientSpikedVisualData by UUID and draws three stacked quads through PawnHealthBarRenderer: a
 * frame, a dark background and a fill sized to the shield fraction.
 */
package com.renlerio.theflood.elite.drops.boon.mimic.spiked.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.renlerio.theflood.abilities.commander.client.PawnHealthBarRenderer;
import com.renlerio.theflood.elite.drops.boon.mimic.spiked.SpikedShieldMode;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Draws the shield of spiked players seen on this client as a bar over their heads, blue in RANGED
 * mode and orange in MELEE mode.
 */
@Mod.EventBusSubscriber(modid = "theflood", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SpikedShieldRenderer {
    private SpikedShieldRenderer() {}

    @SubscribeEvent
    public static void render(RenderLivingEvent.Post<?, ?> event) {
        if (!(event.getEntity() instanceof Player player) || !player.m_6084_()) {
            return;
        }
        // No entry means no synced shield for that player, so nothing is drawn.
        ClientSpikedVisualData.SpikedVisualState state = ClientSpikedVisualData.get(player.m_20148_());
        Minecraft mc = Minecraft.m_91087_();
        // A cleared shield has max 0 and is not drawn.
        if (state == null || state.maxShield() <= 0F || mc.f_91074_ == null || mc.f_91066_.f_92062_ || player.m_20177_(mc.f_91074_)) {
            return;
        }
        // Clamped so that over-full or negative values stay on the bar: 5 of 20 gives 0.25, and 30
        // of 20 gives 1.
        float ratio = Mth.m_14036_(state.shield() / state.maxShield(), 0F, 1F);
        // Any mode other than MELEE, RANGED included, gets the blue.
        int rgb = state.mode() == SpikedShieldMode.MELEE ? 0xFF8A3D : 0x5EC8FF;

        PoseStack pose = event.getPoseStack();
        pose.m_85836_();
        pose.m_85837_(0.0, player.m_20206_() + 0.5, 0.0);
        pose.m_252781_(mc.m_91290_().m_253208_());
        pose.m_85841_(-0.025F, -0.025F, 0.025F);
        Matrix4f matrix = pose.m_85850_().m_252922_();
        VertexConsumer buffer = event.getMultiBufferSource().m_6299_(RenderType.m_269166_());
        // The frame spans 32 by 4 units and the background 30 by 2. Each layer sits at its own
        // depth, so the quads never share a plane.
        PawnHealthBarRenderer.quad(buffer, matrix, -16, -2, 16, 2, 0, 0x777777);
        PawnHealthBarRenderer.quad(buffer, matrix, -15, -1, 15, 1, -0.02F, 0x1E2A33);
        // An empty shield emits no fill quad at all.
        if (ratio > 0) {
            // The fill grows rightward from -15 by 30 times the ratio, so a ratio of 0.25 ends at
            // -7.5.
            PawnHealthBarRenderer.quad(buffer, matrix, -15, -1, -15 + 30 * ratio, 1, -0.04F, rgb);
        }
        pose.m_85849_();
    }
}
