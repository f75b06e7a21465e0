/*
 * Carries one entity id from the client to the server as a request for the sending player to
 * backstab that entity. The id travels as a single int, written by encode and read back by decode.
 * On receipt the work is queued onto the server thread and skipped when the context has no sending
 * player. Otherwise the id is handed to PlayerShiftingManager.tryBackstab.
 */
package com.renlerio.theflood.elite.drops.boon.mimic.shifting.network;

import com.renlerio.theflood.elite.drops.boon.mimic.shifting.PlayerShiftingManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class BackstabActionPacket {
    private final int targetEntityId;

    public BackstabActionPacket(int targetEntityId) {
        this.targetEntityId = targetEntityId;
    }

    public static void encode(BackstabActionPacket packet, FriendlyByteBuf buffer) {
        buffer.writeInt(packet.targetEntityId);
    }

    public static BackstabActionPacket decode(FriendlyByteBuf buffer) {
        return new BackstabActionPacket(buffer.readInt());
    }

    public static void handle(BackstabActionPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }
            PlayerShiftingManager.tryBackstab(player, packet.targetEntityId);
        });
        context.setPacketHandled(true);
    }
}
