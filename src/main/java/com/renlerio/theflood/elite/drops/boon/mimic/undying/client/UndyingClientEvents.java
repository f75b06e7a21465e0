package com.renlerio.theflood.elite.drops.boon.mimic.undying.client;

import com.renlerio.theflood.elite.drops.boon.mimic.undying.PlayerUndyingManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-only rendering of the undying suppression: the blood-tinted vignette,
 * which closes in and flutters as the remaining ticks run out, plus the
 * heartbeat sound that quickens toward death.
 *
 * <p>The overlay is a screen-edge vignette whose border grows from a thinner
 * ring when just downed to a wider, more intense one as the ticks run out.
 */
@Mod.EventBusSubscriber(modid = "theflood", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class UndyingClientEvents {

    /** Total downed duration in ticks, used to derive urgency. */
    private static final float DOWNED_DURATION = PlayerUndyingManager.DOWNED_DURATION_TICKS;

    /** Heartbeat interval at "just downed" urgency (ticks between beats). */
    private static final int HEARTBEAT_SLOW_INTERVAL = 18;
    /** Heartbeat interval at "face down" urgency. */
    private static final int HEARTBEAT_FAST_INTERVAL = 8;
    /** Volume of each heartbeat. */
    private static final float HEARTBEAT_VOLUME = 0.8F;

    private static int ticksUntilHeartbeat = 0;
    private static int ticksSinceHeartbeat = 0;
    private static boolean wasDowned = false;

    private UndyingClientEvents() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase runs, so the countdown advances exactly once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        // With either of these null, the state and effects are dropped, so a stale downed state
        // does not carry over.
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            ClientUndyingData.clear();
            resetEffects();
            return;
        }
        // While this returns true, the countdown and heartbeat hold still.
        if (minecraft.m_91104_()) {
            return;
        }

        ClientUndyingData.clientTick();

        // Resetting here means the next downing starts with an immediate first beat.
        if (!ClientUndyingData.isDowned() || !minecraft.f_91074_.m_6084_()) {
            resetEffects();
            return;
        }

        if (!wasDowned) {
            wasDowned = true;
            // Play the first beat immediately.
            ticksUntilHeartbeat = 0;
            ticksSinceHeartbeat = 0;
        }

        tickHeartbeat(minecraft);
    }

    private static void tickHeartbeat(Minecraft minecraft) {
        float urgency = getUrgency();

        // This counter rises even while waiting for the next beat, so the render-side flutter
        // fades between beats.
        ticksSinceHeartbeat++;

        if (ticksUntilHeartbeat > 0) {
            ticksUntilHeartbeat--;
            return;
        }

        // The interval shrinks from 18 ticks at urgency 0 to 8 at urgency 1; urgency 0.5 gives 13.
        int interval = Math.round(Mth.m_14179_(urgency, HEARTBEAT_SLOW_INTERVAL, HEARTBEAT_FAST_INTERVAL));

        // Beat pitch rises with urgency.
        float pitch = Mth.m_14179_(urgency, 0.9F, 1.2F);

        minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_215762_, pitch, HEARTBEAT_VOLUME));

        // This tick counts as the first of the interval: with interval 13, twelve ticks are
        // skipped and the next beat plays on the thirteenth.
        ticksUntilHeartbeat = interval - 1;
        ticksSinceHeartbeat = 0;
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Pre event) {
        // Hooks only the hotbar's Pre event, so the vignette draws once per frame, before the
        // hotbar.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || !minecraft.f_91074_.m_6084_() || !ClientUndyingData.isDowned()) {
            return;
        }

        renderVignette(event.getGuiGraphics(), minecraft, event.getPartialTick());
    }

    private static void renderVignette(GuiGraphics graphics, Minecraft minecraft, float partialTick) {
        int width = minecraft.m_91268_().m_85445_();
        int height = minecraft.m_91268_().m_85446_();
        float urgency = getUrgency();

        // Brief flutter after each beat, fading out over 6 ticks.
        float pulse = Mth.m_14036_(1.0F - ((ticksSinceHeartbeat + partialTick) / 6.0F), 0.0F, 1.0F);
        pulse *= pulse;

        float baseIntensity = Mth.m_14179_(urgency, 0.20F, 0.55F);
        // The cap keeps the centre-facing edge translucent even at full urgency plus a fresh
        // pulse.
        float intensity = Mth.m_14036_(baseIntensity + (pulse * 0.25F), 0.0F, 0.85F);

        // The border "closes in": a 16% ring when just downed widening to a
        // 25% ring at zero ticks.
        float edgeFraction = Mth.m_14179_(urgency, 0.16F, 0.25F);
        // At least one row and column are always drawn, even on a tiny window.
        int edgeWidth = Math.max(1, (int) (width * edgeFraction));
        int edgeHeight = Math.max(1, (int) (height * edgeFraction));

        renderVignetteEdges(graphics, width, height, edgeWidth, edgeHeight, intensity);
    }

    private static void renderVignetteEdges(GuiGraphics graphics, int width, int height, int edgeWidth, int edgeHeight, float intensity) {
        for (int i = 0; i < edgeHeight; i++) {
            // Opacity falls off quadratically from the outer edge inward. Corners are drawn by
            // both loops, so they come out darker.
            float progress = 1.0F - ((float) i / edgeHeight);
            float opacity = progress * progress * intensity;
            int color = getVignetteColor(opacity);

            graphics.m_280509_(0, i, width, i + 1, color);
            graphics.m_280509_(0, height - i - 1, width, height - i, color);
        }

        for (int i = 0; i < edgeWidth; i++) {
            float progress = 1.0F - ((float) i / edgeWidth);
            float opacity = progress * progress * intensity;
            int color = getVignetteColor(opacity);

            graphics.m_280509_(i, 0, i + 1, height, color);
            graphics.m_280509_(width - i - 1, 0, width - i, height, color);
        }
    }

    private static int getVignetteColor(float opacity) {
        int alpha = (int) (Mth.m_14036_(opacity, 0.0F, 1.0F) * 255.0F);
        // Alpha goes in the top byte over a fixed red; the clamp keeps it within 0–255.
        return (alpha << 24) | 0x990000;
    }

    private static float getUrgency() {
        // Urgency is 0 at 200 or more remaining ticks and 1 at zero; 50 ticks gives 0.75.
        float remaining = Mth.m_14036_(ClientUndyingData.getRemainingTicks() / DOWNED_DURATION, 0.0F, 1.0F);
        return 1.0F - remaining;
    }

    private static void resetEffects() {
        wasDowned = false;
        ticksUntilHeartbeat = 0;
        ticksSinceHeartbeat = 0;
    }
}
