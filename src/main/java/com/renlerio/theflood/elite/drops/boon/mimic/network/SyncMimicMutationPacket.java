/*
 * Sent by the server to mirror the boon into ClientMimicMutationData. On the client the received
 * values overwrite the stored ones rather than add to them.
 */
package com.renlerio.theflood.elite.drops.boon.mimic.network;

import com.renlerio.theflood.elite.drops.boon.mimic.PlayerMimicMutation;
import com.renlerio.theflood.elite.drops.boon.mimic.client.ClientMimicMutationData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-to-client: the player's mutation (null after a clear) and the boon's ticks left.
 */
public record SyncMimicMutationPacket(PlayerMimicMutation mutation, long remainingTicks) {
    public static void encode(SyncMimicMutationPacket packet, FriendlyByteBuf buffer) {
        // A presence flag comes first because the mutation can be null. Decode reads the flag,
        // then the enum, then the long, in the same order.
        buffer.writeBoolean(packet.mutation() != null);
        if (packet.mutation() != null) buffer.m_130068_(packet.mutation());
        buffer.writeLong(packet.remainingTicks());
    }

    public static SyncMimicMutationPacket decode(FriendlyByteBuf buffer) {
        // When the flag is false no enum is read, so the long follows the flag directly.
        PlayerMimicMutation mutation = buffer.readBoolean() ? buffer.m_130066_(PlayerMimicMutation.class) : null;
        return new SyncMimicMutationPacket(mutation, buffer.readLong());
    }

    public static void handle(SyncMimicMutationPacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        // Queued to the client's main thread; the inner lambda runs only on a client.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ClientMimicMutationData.set(packet.mutation(), packet.remainingTicks())));
        ctx.setPacketHandled(true);
    }
}
