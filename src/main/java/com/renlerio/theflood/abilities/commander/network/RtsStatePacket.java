/*
 * Carries one int from server to client and hands it to ClientRts.accept on the client's main
 * thread.
 */
package com.renlerio.theflood.abilities.commander.network;

import com.renlerio.theflood.abilities.commander.client.ClientRts;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * The server's answer to an RtsRequestPacket: the mode it accepted, or 0 to force RTS off.
 */
public record RtsStatePacket(int mode) {
    /**
     * The mode is the whole payload, so decode must read back exactly what this writes.
     */
    public static void encode(RtsStatePacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.mode());
    }

    public static RtsStatePacket decode(FriendlyByteBuf buffer) {
        return new RtsStatePacket(buffer.m_130242_());
    }

    public static void handle(RtsStatePacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        // The work is queued instead of run here, and the inner lambda is reached only on a
        // client, so a dedicated server never calls ClientRts.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientRts.accept(packet.mode())));
        ctx.setPacketHandled(true);
    }
}
