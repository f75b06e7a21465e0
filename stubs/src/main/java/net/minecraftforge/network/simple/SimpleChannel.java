// Part of the stand-in for Minecraft and Forge (see README): a channel whose messages really go through their codecs.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import standin.Log;
import standin.Net;

public class SimpleChannel {
    private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {}

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byClass = new HashMap<>();
    private final Map<Integer, Message<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
            Optional<NetworkDirection> direction) {
        Message<M> m = new Message<>(id, encoder, decoder, handler, direction);
        if (byId.putIfAbsent(id, m) != null || byClass.putIfAbsent(type, m) != null)
            throw new IllegalStateException(name + ": message id " + id + " or " + type.getSimpleName() + " registered twice");
    }

    public <M> void send(PacketDistributor.PacketTarget target, M msg) {
        Message<M> m = find(msg, NetworkDirection.PLAY_TO_CLIENT);
        for (ServerPlayer p : target.standinPlayers()) {
            String who = p.m_7755_().getString();
            // Only the player in Net.local receives anything, while Forge sends to every player
            // the target names.
            if (p != Net.local) {
                if (Net.log) Log.out("[net] dropped " + msg.getClass().getSimpleName() + " -> " + who + " (no client)");
                continue;
            }
            if (Net.log) Log.out("[net] -> " + who + ": " + msg.getClass().getSimpleName());
            deliver(m, msg, NetworkDirection.PLAY_TO_CLIENT, null);
        }
    }

    public <M> void sendToServer(M msg) {
        Message<M> m = find(msg, NetworkDirection.PLAY_TO_SERVER);
        ServerPlayer sender = Net.local;
        // With no local player the message is dropped and logged instead of sent to a server.
        if (sender == null) {
            if (Net.log) Log.out("[net] dropped " + msg.getClass().getSimpleName() + " (no server)");
            return;
        }
        if (Net.log) Log.out("[net] <- " + sender.m_7755_().getString() + ": " + msg.getClass().getSimpleName());
        deliver(m, msg, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    @SuppressWarnings("unchecked")
    private <M> Message<M> find(M msg, NetworkDirection direction) {
        Message<M> m = (Message<M>) byClass.get(msg.getClass());
        if (m == null) throw new IllegalStateException(name + ": " + msg.getClass().getName() + " is not registered");
        if (m.direction.isPresent() && m.direction.get() != direction)
            throw new IllegalStateException(name + ": " + msg.getClass().getSimpleName() + " is not registered for " + direction);
        return m;
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(Message<M> m, M msg, NetworkDirection direction, ServerPlayer sender) {
        // The message goes through its encoder and the decoder found by the id read back, and the
        // handler runs at once on this thread, while Forge sends the bytes over a connection.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(m.id);
        m.encoder.accept(msg, buf);
        Message<M> r = (Message<M>) byId.get(buf.m_130242_());
        M copy = r.decoder.apply(buf);
        NetworkEvent.Context ctx = new NetworkEvent.Context(direction, sender);
        r.handler.accept(copy, () -> ctx);
        if (!ctx.getPacketHandled() && Net.log) Log.out("[net] " + msg.getClass().getSimpleName() + " was not marked handled");
    }
}
