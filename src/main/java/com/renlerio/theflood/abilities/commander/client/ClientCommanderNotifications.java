/*
 * Shows a single commander notification above the HUD; each new packet replaces the previous one
 * and clear() removes it.
 */
package com.renlerio.theflood.abilities.commander.client;

import com.renlerio.theflood.abilities.commander.network.CommanderNotificationPacket;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;

public final class ClientCommanderNotifications {
    private static CommanderNotificationPacket notification;
    private static long expiresAt;

    private ClientCommanderNotifications() {}

    public static void accept(CommanderNotificationPacket packet) {
        notification = packet;
        // The message expires 3000 past the current Util.m_137550_() reading.
        expiresAt = Util.m_137550_() + 3000L;
    }
    public static void clear() {
        notification = null;
        expiresAt = 0L;
    }

    public static void render(GuiGraphics graphics, Minecraft mc, int centerX, int y) {
        if (notification == null) return;
        long remaining = expiresAt - Util.m_137550_();
        if (remaining <= 0) {
            clear();
            return;
        }
        // Fades out during the last 500 ms
        int alpha = Mth.m_14045_(Math.round(255F * remaining / 500F), 0, 255);
        // Very small alpha values are skipped, so the message is not drawn for roughly its last 14
        // before expiry.
        if (alpha < 8) return;
        int color = switch (notification.kind()) {
            case INFO -> 0xFFFFFF;
            case SUCCESS -> 0xAD65E5;
            case ERROR -> 0xFF5555;
        };
        String text = notification.message();
        int width = mc.f_91062_.m_92895_(text);
        // Shrinks the text so it fits in m_280182_() minus 12 and never enlarges it: with 188
        // available and a width of 376 the scale is 0.5. The max(1, …) calls guard against zero or
        // negative values.
        float scale = Math.min(1F, (float)Math.max(1, graphics.m_280182_() - 12) / Math.max(1, width));
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(centerX, y, 0F);
        graphics.m_280168_().m_85841_(scale, scale, 1F);
        // The alpha goes into the top byte above the RGB color, and x = -width / 2 splits the text
        // evenly on either side of x = 0.
        graphics.m_280056_(mc.f_91062_, text, -width / 2, 0, alpha << 24 | color, true);
        graphics.m_280168_().m_85849_();
    }
}
