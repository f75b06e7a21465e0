/*
 * Draws an ally panel at the top-left of the overhead view, with one row per distinct pawn showing
 * its state, order, health and a dismiss mark, plus the ability bar and notifications above the
 * hotbar. click is called by the camera's mouse handler and maps the cursor onto the same
 * geometry: a row selects its pawn, the dismiss corner needs two clicks, and a bar slot prepares
 * that ability. armedDismiss holds the pawn awaiting its second click and is cleared whenever the
 * HUD hides or another area is clicked.
 */
package com.renlerio.theflood.abilities.commander.client;

import com.renlerio.theflood.abilities.commander.network.DismissPawnPacket;
import com.renlerio.theflood.abilities.commander.network.SyncCommanderStatePacket;
import com.renlerio.theflood.abilities.commander.pawn.PawnSlot;
import com.renlerio.theflood.network.FloodNetwork;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "theflood", value = Dist.CLIENT)
public final class OverheadHud {
    /**
     * Panel origin and width; each row is H = 34 pixels tall below a 14-pixel header.
     */
    private static final int X = 8, Y = 8, W = 118;
    private static UUID armedDismiss;
    private static final int H = 34;

    private static boolean visible(Minecraft mc) {
        // Hidden outside overhead mode, while a screen is open, or while the GUI is hidden.
        return ClientRts.overhead() && mc.f_91074_ != null && mc.f_91073_ != null && mc.f_91080_ == null && !mc.f_91066_.f_92062_;
    }

    private static List<SyncCommanderStatePacket.Slot> rows() {
        ArrayList<SyncCommanderStatePacket.Slot> result = new ArrayList<>();
        HashSet<UUID> seen = new HashSet<>();
        for (SyncCommanderStatePacket.Slot s : ClientCommanderData.state().slots())
            if (s.pawnId() == null || seen.add(s.pawnId())) result.add(s);
        return result;
    }

    private static Mob mob(Minecraft mc, SyncCommanderStatePacket.Slot s) {
        // The entity found by id must also carry the slot's UUID; otherwise null is returned and
        // the row shows Unavailable.
        return mc.f_91073_.m_6815_(s.entityId()) instanceof Mob m && m.m_20148_().equals(s.pawnId()) ? m : null;
    }
    private static int left(Minecraft mc) {
        // Left edge of the 182-pixel hotbar, and a point 87 pixels above the screen bottom.
        return mc.m_91268_().m_85445_() / 2 - 91;
    }
    private static int top(Minecraft mc) {
        return mc.m_91268_().m_85446_() - 87;
    }

    @SubscribeEvent
    public static void render(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        if (!visible(mc)) {
            armedDismiss = null;
            return;
        }
        GuiGraphics graphics = event.getGuiGraphics();
        List<SyncCommanderStatePacket.Slot> rows = rows();
        RtsHud.render(graphics, mc, left(mc), top(mc));
        ClientCommanderNotifications.render(graphics, mc, left(mc) + 91, top(mc) - 16);
        // Background height grows with the rows: three rows give 14 + 3*34 = 116 pixels.
        graphics.m_280509_(X, Y, X + W, Y + 14 + H * rows.size(), 0xDD17121E);
        graphics.m_280056_(mc.f_91062_, "ACTIVE ALLIES", X + 4, Y + 3, 0xFFE0B6FF, true);
        for (int i = 0; i < rows.size(); i++) {
            SyncCommanderStatePacket.Slot s = rows.get(i);
            int y = Y + 14 + i * H;
            boolean used = s.state() == PawnSlot.State.OCCUPIED;
            // Red for a pawn away on an expiry timer wins over green for a selected pawn;
            // otherwise the border is purple.
            int border = s.expirationTicks() > 0 ? 0xFFFF5555 : OverheadSelection.selected(s.pawnId()) ? 0xFF4BFF6E : 0xFF86639E;
            graphics.m_280509_(X + 2, y, X + W - 2, y + H - 2, border);
            graphics.m_280509_(X + 3, y + 1, X + W - 3, y + H - 3, 0xFF30213D);
            if (!used) {
                // Ticks become seconds at 20 per second: 50 remaining shows Recovering 2.5s.
                String label = s.state() == PawnSlot.State.READY ? "Ready" : s.state() == PawnSlot.State.QUEUED ? "Queued" : String.format(Locale.ROOT, "Recovering %.1fs", s.remaining() / 20F);
                graphics.m_280056_(mc.f_91062_, label, X + 7, y + 10, 0xFFCCCCCC, true);
                continue;
            }
            Mob m = mob(mc, s);
            String name = m == null ? "Unavailable" : m.m_7755_().getString();
            // Model scale is 21 divided by entity height, floored to 2: a height of 1.8 gives 11.
            if (m != null) InventoryScreen.m_274545_(graphics, X + 17, y + 28, Math.max(2, (int) (21F / Math.max(1F, m.m_20206_()))), 0.0F, 0.0F, m);
            graphics.m_280056_(mc.f_91062_, mc.f_91062_.m_92834_(name, W - 51), X + 32, y + 3, 0xFFFFFFFF, true);
            graphics.m_280056_(mc.f_91062_, s.expirationTicks() > 0 ? String.format(Locale.ROOT, "Away %.1fs", s.expirationTicks() / 20F) : s.order().name(), X + 32, y + 13, 0xFFCCCCCC, true);
            // Bar width is 78 pixels times the clamped health ratio: 10 of 20 gives 39, and a
            // maximum below 1 counts as 1.
            int hp = Math.round((W - 40) * Mth.m_14036_(s.health() / Math.max(1F, s.maxHealth()), 0F, 1F));
            graphics.m_280509_(X + 32, y + 24, X + W - 8, y + 29, 0xFF17121E);
            graphics.m_280509_(X + 32, y + 24, X + 32 + hp, y + 29, 0xFFAD65E5);
            graphics.m_280137_(mc.f_91062_, Objects.equals(armedDismiss, s.pawnId()) ? "!" : "X", X + W - 10, y + 3, 0xFFFF7777);
        }
    }

    static boolean click(int modifiers) {
        Minecraft mc = Minecraft.m_91087_();
        if (!visible(mc) || !ClientRts.confirmed()) return false;
        // Converts window pixels to scaled GUI pixels: a cursor at 800 in a 1920-wide window with
        // a 480-wide GUI gives 200.
        double x = mc.f_91067_.m_91589_() * mc.m_91268_().m_85445_() / mc.m_91268_().m_85443_();
        double y = mc.f_91067_.m_91594_() * mc.m_91268_().m_85446_() / mc.m_91268_().m_85444_();
        List<SyncCommanderStatePacket.Slot> rows = rows();
        if (x >= X && x < X + W && y >= Y && y < Y + 14 + H * rows.size()) {
            // Header clicks are swallowed without effect.
            if (y < Y + 14) return true;
            // Row index is (y - 22) / 34, so y = 60 hits row 1.
            SyncCommanderStatePacket.Slot s = rows.get((int) (y - Y - 14) / H);
            if (s.state() != PawnSlot.State.OCCUPIED) { armedDismiss = null; return true; }
            // Dismiss button: first click arms it, second click sends the dismissal
            if (x >= X + W - 20 && y < Y + 14 + (int) (y - Y - 14) / H * H + 14) {
                if (Objects.equals(armedDismiss, s.pawnId())) { FloodNetwork.CHANNEL.sendToServer(new DismissPawnPacket(s.pawnId())); armedDismiss = null; }
                else armedDismiss = s.pawnId();
            } else { armedDismiss = null; OverheadSelection.selectProfile(s.pawnId(), (modifiers & GLFW.GLFW_MOD_SHIFT) != 0); }
            return true;
        }
        armedDismiss = null;
        int l = left(mc), t = top(mc);
        // The whole ability bar area is consumed even when no slot is hit; slot i is 32 pixels
        // wide at 35-pixel steps.
        if (x >= l - 12 && x < l + 195 && y >= t && y < t + 87) {
            for (int i = 0; i < ClientRts.NAMES.length; i++) if (x >= l - 12 + i * 35 && x < l - 12 + i * 35 + 32 && y >= t + 11 && y < t + 62) { ClientRts.prepare(i); break; }
            return true;
        }
        // False lets the camera's mouse handler pass the click on.
        return false;
    }
}
