/*
 * Carries nothing. On arrival the sender is looked up on the server thread and passed to
 * PlayerShiftingManager.tryShift, and this class adds no check of its own beyond a sender being
 * present.
 */
package com.renlerio.theflood.elite.drops.boon.mimic.shifting.network;

import com.renlerio.theflood.elite.drops.boon.mimic.shifting.PlayerShiftingManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Empty client-to-server request to shift. The server finds the destination itself.
 */
public class ShiftingActionPacket {
    public static void encode(ShiftingActionPacket packet, FriendlyByteBuf buffer) {
    }

    public static ShiftingActionPacket decode(FriendlyByteBuf buffer) {
        return new ShiftingActionPacket();
    }

    public static void handle(ShiftingActionPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Runs on the server's main thread, where an entity may be moved.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Without a sender there is no player to shift.
            if (player == null) {
                return;
            }
            PlayerShiftingManager.tryShift(player);
        });
        context.setPacketHandled(true);
    }
}
