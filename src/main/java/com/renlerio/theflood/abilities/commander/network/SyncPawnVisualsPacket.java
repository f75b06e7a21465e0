/*
 * Tells the client which pawn entities count as friendly, as a list of entity UUIDs each paired
 * with a flag. The count is written first, then each UUID with its flag. decode checks the count
 * and rebuilds the list, and the handler passes the packet to ClientPawnRegistry on the client.
 */
package com.renlerio.theflood.abilities.commander.network;

import com.renlerio.theflood.abilities.commander.client.ClientPawnRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record SyncPawnVisualsPacket(List<Entry> pawns) {
    public record Entry(UUID entityId, boolean friendly) {}

    /**
     * Takes an unmodifiable copy, so the list that gets encoded cannot change after the packet is
     * built.
     */
    public SyncPawnVisualsPacket {
        pawns = List.copyOf(pawns);
    }

    public static void encode(SyncPawnVisualsPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.pawns.size());
        for (Entry pawn : packet.pawns) {
            buffer.m_130077_(pawn.entityId());
            buffer.writeBoolean(pawn.friendly());
        }
    }

    public static SyncPawnVisualsPacket decode(FriendlyByteBuf buffer) {
        int count = buffer.m_130242_();
        // The bound is checked before the ArrayList is sized, so a count above 65536 cannot
        // request a huge allocation.
        if (count < 0 || count > 65536) {
            throw new IllegalArgumentException("Invalid pawn visual count");
        }
        List<Entry> pawns = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            pawns.add(new Entry(buffer.m_130259_(), buffer.readBoolean()));
        }
        return new SyncPawnVisualsPacket(pawns);
    }

    public static void handle(SyncPawnVisualsPacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPawnRegistry.accept(packet)));
        ctx.setPacketHandled(true);
    }
}
