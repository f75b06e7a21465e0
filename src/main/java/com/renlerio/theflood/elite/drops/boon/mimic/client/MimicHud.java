/*
 * Draws after the GUI every frame from the client stores alone, without asking the server. The
 * synced mutation picks a layout, and each mutation's client data supplies its status line. Under
 * COMMANDER, drawing is left to CommanderHud, or to nothing in overhead mode.
 */
package com.renlerio.theflood.elite.drops.boon.mimic.client;

import com.renlerio.theflood.abilities.commander.client.ClientRts;
import com.renlerio.theflood.abilities.commander.client.CommanderHud;
import com.renlerio.theflood.elite.drops.boon.mimic.PlayerMimicMutation;
import com.renlerio.theflood.elite.drops.boon.mimic.frenzied.client.ClientFrenziedData;
import com.renlerio.theflood.elite.drops.boon.mimic.shifting.client.ClientShiftingData;
import com.renlerio.theflood.elite.drops.boon.mimic.spiked.client.ClientSpikedData;
import com.renlerio.theflood.elite.drops.boon.mimic.undying.client.ClientUndyingData;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The Mimic HUD above the hotbar: the commander panel under COMMANDER (OverheadHud draws in overhead
 * mode), otherwise the mutation's name, the boon's time left and one status line.
 */
@Mod.EventBusSubscriber(modid = "theflood", value = Dist.CLIENT)
public final class MimicHud {
    private MimicHud() {}

    @SubscribeEvent
    public static void render(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        PlayerMimicMutation mutation = ClientMimicMutationData.getActiveMutation();
        // With no synced mutation nothing is drawn, which is how the HUD disappears after a clear.
        if (mutation == null || mc.f_91074_ == null || mc.f_91066_.f_92062_) return;
        GuiGraphics g = event.getGuiGraphics();
        // The 182-wide hotbar area; with RTS on, CommanderHud moves up so RtsHud sits where
        // OverheadHud puts it (height - 87).
        int left = mc.m_91268_().m_85445_() / 2 - 91, y = mc.m_91268_().m_85446_() - 68;
        String primary = MimicKeyMappings.EFFECT_PRIMARY.m_90863_().getString();
        String secondary = MimicKeyMappings.EFFECT_SECONDARY.m_90863_().getString();
        if (mutation == PlayerMimicMutation.COMMANDER) {
            if (!ClientRts.overhead()) CommanderHud.render(g, mc, left, y, Component.m_237113_("COMMANDER"),
                    Component.m_237113_(primary + " Recruit"), Component.m_237113_(secondary + " Enter RTS"));
            // Returns in both cases, so COMMANDER never shows the timer or a status line here.
            return;
        }
        // Integer division drops partial seconds: 6000 ticks give 300 s and 5:00, and 1219 ticks
        // give 60 s and 1:00.
        long seconds = ClientMimicMutationData.getRemainingTicks() / 20;
        String time = String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
        String status = switch (mutation) {
            // With shield 12 of 20 in RANGED and no cooldown, this reads Shield 12 / 20 | RANGED |
            // followed by the primary key label and Switch. With 50 cooldown ticks left it ends in
            // Switch 2.5s instead.
            case SPIKED -> String.format(Locale.ROOT, "Shield %.0f / %.0f | %s", ClientSpikedData.getShield(),
                    ClientSpikedData.getMaxShield(), ClientSpikedData.getShieldMode().name())
                    + (ClientSpikedData.getSwitchCooldownRemainingTicks() > 0
                    ? " | Switch " + seconds(ClientSpikedData.getSwitchCooldownRemainingTicks()) : " | " + primary + " Switch");
            case SHIFTING -> "Shift " + state(ClientShiftingData.isShiftModeActive(), ClientShiftingData.getShiftCooldownRemainingTicks())
                    + " | Backstab " + state(ClientShiftingData.isBackstabModeActive(), ClientShiftingData.getBackstabCooldownRemainingTicks());
            case UNDYING -> ClientUndyingData.isDowned() ? "DOWNED " + seconds(ClientUndyingData.getRemainingTicks()) : "Ready";
            // Rage is printed rounded with a percent sign, so 75.4 gives Rage 75%. The Berserk
            // hint appears only at full rage.
            case FRENZIED -> ClientFrenziedData.isBerserkActive() ? "BERSERK " + seconds(ClientFrenziedData.getBerserkTicks())
                    : String.format(Locale.ROOT, "Rage %.0f%%", ClientFrenziedData.getRage())
                    + (ClientFrenziedData.hasFullRage() ? " | " + primary + " Berserk" : "");
            // COMMANDER already returned above; default keeps the switch exhaustive.
            default -> "";
        };
        // Colour -1 has every bit set, which is opaque white. The time uses the boon effects'
        // colour with full alpha, and the status line uses a grey.
        g.m_280056_(mc.f_91062_, mutation.name(), left, y + 10, -1, true);
        g.m_280056_(mc.f_91062_, time, left + 182 - mc.f_91062_.m_92895_(time), y + 10, 0xFFAD65E5, true);
        g.m_280056_(mc.f_91062_, status, left, y + 20, 0xFFAAAAAA, true);
    }

    private static String state(boolean armed, long cooldown) {
        // Armed wins over cooldown: armed with 40 ticks left still shows ARMED, unarmed shows
        // 2.0s, and Ready appears only at 0.
        return armed ? "ARMED" : cooldown > 0 ? seconds(cooldown) : "Ready";
    }

    private static String seconds(long ticks) {
        // Tenths of a second: 50 ticks give 2.5s and 30 ticks give 1.5s.
        return String.format(Locale.ROOT, "%.1fs", ticks / 20F);
    }
}
