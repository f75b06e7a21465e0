// Part of the stand-in for Minecraft and Forge (see README): network events and the packet handling context.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    /**
     * Unlike Forge's Context, enqueueWork here returns nothing rather than a CompletableFuture.
     */
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private boolean handled;

        public Context(NetworkDirection direction, ServerPlayer sender) { this.direction = direction; this.sender = sender; }

        /** The player who sent it; null on the client. */
        public ServerPlayer getSender() { return sender; }
        /** Queues work on the receiving side, run at the start of its next tick. */
        public void enqueueWork(Runnable work) { standin.Net.enqueue(direction, work); }
        public void setPacketHandled(boolean handled) { this.handled = handled; }
        public boolean getPacketHandled() { return handled; }
    }
}
