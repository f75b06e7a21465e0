/*
 * Sends an integer mode from a client to the server. On the main thread the handler forwards it,
 * together with the sending player, to RtsSession.request. The mode is passed on as read, and
 * RtsSession decides what each value means.
 */
package com.renlerio.theflood.abilities.commander.network;

import com.renlerio.theflood.abilities.commander.rts.RtsSession;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record RtsRequestPacket(int mode) {
    public static void encode(RtsRequestPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.mode());
    }

    public static RtsRequestPacket decode(FriendlyByteBuf buffer) {
        return new RtsRequestPacket(buffer.m_130242_());
    }

    public static void handle(RtsRequestPacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        ctx.enqueueWork(() -> {
            // When no player sent the packet there is no one to act for, so nothing happens.
            if (ctx.getSender() != null) {
                RtsSession.request(ctx.getSender(), packet.mode());
            }
        });
        ctx.setPacketHandled(true);
    }
}
