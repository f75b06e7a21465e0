/*
 * Carries a text message and an INFO, SUCCESS or ERROR kind from the server to the client, where
 * ClientCommanderNotifications shows it. encode writes the message and then the kind, and decode
 * must read them back in that same order. handle queues the decoded packet onto the main thread.
 */
package com.renlerio.theflood.abilities.commander.network;

import com.renlerio.theflood.abilities.commander.client.ClientCommanderNotifications;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record CommanderNotificationPacket(String message, Kind kind) {
    public enum Kind { INFO, SUCCESS, ERROR }

    public static void encode(CommanderNotificationPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130070_(packet.message());
        buffer.m_130068_(packet.kind());
    }

    public static CommanderNotificationPacket decode(FriendlyByteBuf buffer) {
        return new CommanderNotificationPacket(buffer.m_130277_(), buffer.m_130066_(Kind.class));
    }

    public static void handle(CommanderNotificationPacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        // The nested supplier means ClientCommanderNotifications is only referenced when running
        // on the CLIENT dist, so a dedicated server never touches the client-only class.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientCommanderNotifications.accept(packet)));
        ctx.setPacketHandled(true);
    }
}
