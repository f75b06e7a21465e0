/*
 * Has no payload: the client only signals a press. The server decides what the press means from
 * the mutation in the sender's own persistent data, so the action follows server state rather than
 * anything the client sends.
 */
package com.renlerio.theflood.elite.drops.boon.mimic.network;

import com.renlerio.theflood.abilities.commander.CommanderManager;
import com.renlerio.theflood.elite.drops.boon.mimic.PlayerMimicMutation;
import com.renlerio.theflood.elite.drops.boon.mimic.PlayerMimicMutationData;
import com.renlerio.theflood.elite.drops.boon.mimic.frenzied.PlayerFrenziedManager;
import com.renlerio.theflood.elite.drops.boon.mimic.spiked.PlayerSpikedManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Empty client-to-server press of the primary effect key. The server routes it by the sender's
 * mutation: COMMANDER recruits, SPIKED switches the shield mode, FRENZIED starts berserk.
 */
public class MimicEffectPacket {
    /**
     * There is nothing to write, and decode likewise reads nothing.
     */
    public static void encode(MimicEffectPacket packet, FriendlyByteBuf buffer) {
    }

    public static MimicEffectPacket decode(FriendlyByteBuf buffer) {
        return new MimicEffectPacket();
    }

    public static void handle(MimicEffectPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Queued to run on the server's main thread, where the player and game state may be
        // changed.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Without a sending player there is no mutation to read, so the press is dropped.
            if (player == null) {
                return;
            }
            PlayerMimicMutation mutation = PlayerMimicMutationData.getActiveMutation(player);
            if (mutation == PlayerMimicMutation.COMMANDER) {
                CommanderManager.recruit(player);
            } else if (mutation == PlayerMimicMutation.SPIKED) {
                PlayerSpikedManager.switchMode(player);
            } else if (mutation == PlayerMimicMutation.FRENZIED) {
                // SHIFTING, UNDYING and no mutation fall through with no action.
                PlayerFrenziedManager.tryActivateBerserk(player);
            }
        });
        context.setPacketHandled(true);
    }
}
