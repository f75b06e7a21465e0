/*
 * Draws the RTS HUD: a mode line, a row of ability slots from ClientRts.NAMES with key labels and
 * names, and hint lines that change with the mode and the prepared ability. Slot 5 is drawn as a
 * plus icon with a cooldown display. Every other slot shows a texture.
 */
package com.renlerio.theflood.abilities.commander.client;

import java.util.Locale;

import net.minecraft.util.Mth;

public final class RtsHud {
    public static void render(net.minecraft.client.gui.GuiGraphics g, net.minecraft.client.Minecraft mc, int left, int y) {
        // The mode line, centred at left + 91, includes the live selection count while overhead.
        g.m_280137_(mc.f_91062_, ClientRts.confirmed() ? (ClientRts.overhead() ? "OVERHEAD | " + OverheadSelection.selectedIds().size() + " SELECTED | 80% MITIGATION" : "FIRST PERSON") : "Entering RTS...", left + 91, y, 0xFFFFFFFF);
        for (int i = 0; i < ClientRts.NAMES.length; i++) {
            // Slots are 32 pixels wide and spaced 35 apart, starting 12 pixels left of left.
            int x = left - 12 + i * 35, top = y + 20;
            boolean selected = ClientRts.prepared() == i;
            // A prepared slot gets a light border when ClientRts.validTarget accepts it and a red
            // border otherwise.
            g.m_280509_(x, top, x + 32, top + 32, selected ? ClientRts.validTarget(i) ? 0xFFE0B6FF : 0xFFFF5555 : 0xFF86639E);
            g.m_280509_(x + 1, top + 1, x + 31, top + 31, selected ? 0xFF633B83 : 0xFF30213D);
            if (i == 5) {
                int cd = ClientCommanderData.state().healCooldown();
                if (cd > 0) {
                    g.m_280509_(x, top, x + 32, top + 32, 0xFF666666); g.m_280509_(x + 1, top + 1, x + 31, top + 31, 0xFF303030);
                    g.m_280509_(x + 13, top + 6, x + 19, top + 26, 0xFF777777); g.m_280509_(x + 6, top + 13, x + 26, top + 19, 0xFF777777);
                    // Cooldown progress reveals the ready icon from the bottom up
                    int fill = Math.round(32F * Mth.m_14036_(1F - cd / 60F, 0F, 1F));
                    // The scissor limits drawHeal to the bottom fill rows, and finally turns it
                    // off even if drawing throws. Example: cd = 30 gives 1 − 30/60 = 0.5, so fill
                    // is 16; cd of 60 or more gives 0.
                    if (fill > 0) { g.m_280588_(x, top + 32 - fill, x + 32, top + 32); try { drawHeal(g, x, top); } finally { g.m_280618_(); } }
                    g.m_280137_(mc.f_91062_, cd + "s", x + 16, top + 12, 0xFFFFFFFF);
                } else {
                    g.m_280509_(x + 13, top + 6, x + 19, top + 26, 0xFFE0B6FF); g.m_280509_(x + 6, top + 13, x + 26, top + 19, 0xFFE0B6FF);
                }
            } else g.m_280163_(new net.minecraft.resources.ResourceLocation("theflood", "textures/gui/commander/" + ClientRts.NAMES[i].toLowerCase(Locale.ROOT) + ".png"), x + 4, top + 4, 0, 0, 24, 24, 24, 24);
            // Resets the shader colour to white after drawing the icon.
            g.m_280246_(1, 1, 1, 1);
            g.m_280653_(mc.f_91062_, ClientRts.KEYS[i].m_90863_(), x + 16, top - 9, 0xFFFFFFFF);
            // The slot name is drawn at 0.75 scale, centred two pixels below the slot.
            g.m_280168_().m_85836_(); g.m_280168_().m_252880_(x + 16, top + 34, 0); g.m_280168_().m_85841_(.75F, .75F, 1);
            g.m_280137_(mc.f_91062_, ClientRts.NAMES[i], 0, 0, 0xFFCCCCCC);
            g.m_280168_().m_85849_();

        }
        g.m_280137_(mc.f_91062_, ClientRts.overhead() ? ClientRts.prepared() < 0 ? "LMB Select | Drag Box | Ctrl+A" : "LMB Confirm | RMB Cancel"
                : ClientRts.prepared() < 0 ? "RMB Exit RTS" : ClientRts.prepared() == 2 ? "Aim at player or empty space to guard self" : "LMB Confirm | RMB Cancel", left + 91, y + 65, 0xFFFFFFFF);
        // The label shows the key bound to MimicKeyMappings.EFFECT_SECONDARY, which this line
        // presents as the key that switches between views.
        String modeKey = com.renlerio.theflood.elite.drops.boon.mimic.client.MimicKeyMappings.EFFECT_SECONDARY.m_90863_().getString();
        g.m_280137_(mc.f_91062_, modeKey + (ClientRts.overhead() ? " Exit RTS" : " Enter Overhead"), left + 91, y + 76, 0xFFE0B6FF);
    }

    /**
     * The ready form of the heal slot: normal frame and a lit plus, revealed through the scissor
     * while the cooldown runs.
     */
    private static void drawHeal(net.minecraft.client.gui.GuiGraphics g, int x, int top) {
        g.m_280509_(x, top, x + 32, top + 32, 0xFF86639E); g.m_280509_(x + 1, top + 1, x + 31, top + 31, 0xFF30213D);
        g.m_280509_(x + 13, top + 6, x + 19, top + 26, 0xFFE0B6FF); g.m_280509_(x + 6, top + 13, x + 26, top + 19, 0xFFE0B6FF);
    }
}
