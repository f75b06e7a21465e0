/*
 * Carries the server's downed flag and remaining tick count to the receiving client, where they
 * are stored in ClientUndyingData for the overlay. encode writes a boolean then a long, and decode
 * must read them back in that same order. handle hands the update to the network context's work
 * queue and runs it only on the client side.
 */
package com.renlerio.theflood.elite.drops.boon.mimic.undying.network;

import com.renlerio.theflood.elite.drops.boon.mimic.undying.client.ClientUndyingData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> client packet carrying the authoritative "undying suppression"
 * state of the receiving player, so the client can render the vignette /
 * heartbeat overlay.
 */
public final class SyncUndyingStatePacket {

    private final boolean downed;
    /** Remaining ticks before the player dies. */
    private final long remainingTicks;

    public SyncUndyingStatePacket(boolean downed, long remainingTicks) {
        this.downed = downed;
        this.remainingTicks = remainingTicks;
    }

    public static void encode(SyncUndyingStatePacket packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.downed);
        buffer.writeLong(packet.remainingTicks);
    }

    public static SyncUndyingStatePacket decode(FriendlyByteBuf buffer) {
        // Java evaluates arguments left to right, so the boolean is read before the long, matching
        // encode.
        return new SyncUndyingStatePacket(buffer.readBoolean(), buffer.readLong());
    }

    public static void handle(SyncUndyingStatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // setState clamps a negative tick count to zero, so a decoded negative value cannot go
        // below zero client-side.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ClientUndyingData.setState(packet.downed, packet.remainingTicks)));
        context.setPacketHandled(true);
    }
}
