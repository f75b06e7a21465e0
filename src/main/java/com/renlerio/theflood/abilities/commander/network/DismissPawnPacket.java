/*
 * Asks the server to dismiss one pawn, named by its UUID, for the player who sent the packet. The
 * handler queues the work on the main thread and passes the sender and the id to
 * CommanderManager.dismiss.
 */
package com.renlerio.theflood.abilities.commander.network;

import com.renlerio.theflood.abilities.commander.CommanderManager;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record DismissPawnPacket(UUID id) {
    public static void encode(DismissPawnPacket packet, FriendlyByteBuf buffer) { buffer.m_130077_(packet.id()); }
    public static DismissPawnPacket decode(FriendlyByteBuf buffer) { return new DismissPawnPacket(buffer.m_130259_()); }
    public static void handle(DismissPawnPacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        // getSender is null when no server-side player sent the packet, and then the dismissal is
        // skipped.
        ctx.enqueueWork(() -> { if (ctx.getSender() != null) CommanderManager.dismiss(ctx.getSender(), packet.id()); });
        ctx.setPacketHandled(true);
    }
}
