/*
 * Runs at the end of each client tick while a player and a level exist. First the local countdowns
 * advance, then key presses are turned into client toggles or server packets according to the
 * synced mutation. On logout every client mimic store is reset, so no state carries into the next
 * world.
 */
package com.renlerio.theflood.elite.drops.boon.mimic.client;

import com.renlerio.theflood.abilities.commander.client.ClientRts;
import com.renlerio.theflood.elite.drops.boon.mimic.PlayerMimicMutation;
import com.renlerio.theflood.elite.drops.boon.mimic.frenzied.client.ClientFrenziedData;
import com.renlerio.theflood.elite.drops.boon.mimic.network.MimicEffectPacket;
import com.renlerio.theflood.elite.drops.boon.mimic.shifting.client.ClientShiftingData;
import com.renlerio.theflood.elite.drops.boon.mimic.shifting.network.RequestBackstabTargetsPacket;
import com.renlerio.theflood.elite.drops.boon.mimic.spiked.client.ClientSpikedData;
import com.renlerio.theflood.elite.drops.boon.mimic.spiked.client.ClientSpikedVisualData;
import com.renlerio.theflood.elite.drops.boon.mimic.undying.client.ClientUndyingData;
import com.renlerio.theflood.network.FloodNetwork;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client side of the Mimic keys. The primary key toggles shift mode under SHIFTING and otherwise
 * asks the server for the mutation's effect; the secondary key toggles RTS under COMMANDER and
 * backstab mode under SHIFTING. It also counts the client cooldowns down and clears the mimic
 * client data on logout.
 */
@Mod.EventBusSubscriber(modid = "theflood", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class MimicClientEvents {
    private MimicClientEvents() {}

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        // Before a world is joined nothing ticks, so the countdowns pause while no player or level
        // is loaded.
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            return;
        }
        ClientMimicMutationData.tick();
        ClientSpikedData.tick();
        ClientShiftingData.tick();
        // Read once for both key loops. With no mutation, neither key does anything.
        PlayerMimicMutation mutation = ClientMimicMutationData.getActiveMutation();
        while (MimicKeyMappings.EFFECT_PRIMARY.m_90859_()) {
            // Under SHIFTING the primary key only toggles client state and sends no packet.
            // ShiftingActionPacket is the separate request to shift.
            if (mutation == PlayerMimicMutation.SHIFTING) {
                ClientShiftingData.toggleShiftMode();
            } else if (mutation != null) {
                // The server routes this by its own stored mutation and acts only on COMMANDER,
                // SPIKED and FRENZIED, so an UNDYING press has no effect there.
                FloodNetwork.CHANNEL.sendToServer(new MimicEffectPacket());
            }
        }
        while (MimicKeyMappings.EFFECT_SECONDARY.m_90859_()) {
            if (mutation == PlayerMimicMutation.COMMANDER) {
                // Under any mutation other than COMMANDER and SHIFTING, the secondary key is
                // ignored.
                ClientRts.toggle();
            } else if (mutation == PlayerMimicMutation.SHIFTING) {
                ClientShiftingData.toggleBackstabMode();
                // The target list is asked for each time backstab mode turns on.
                if (ClientShiftingData.isBackstabModeActive()) {
                    FloodNetwork.CHANNEL.sendToServer(new RequestBackstabTargetsPacket());
                }
            }
        }
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Clearing sets the mutation to null and the ticks to 0, which hides MimicHud until the
        // next sync.
        ClientMimicMutationData.clear();
        ClientSpikedData.clear();
        ClientSpikedVisualData.clear();
        ClientShiftingData.clear();
        ClientFrenziedData.clear();
        ClientUndyingData.clear();
    }
}
