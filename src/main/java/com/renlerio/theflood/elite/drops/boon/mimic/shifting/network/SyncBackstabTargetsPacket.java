/*
 * Sends the server's set of backstab target entity ids to a client, which stores them through
 * ClientShiftingData on its main thread. The wire form is a count followed by that many ids.
 * Encode and decode must keep the same write and read methods in the same order, or the count and
 * the ids will be misread.
 */
package com.renlerio.theflood.elite.drops.boon.mimic.shifting.network;

import com.renlerio.theflood.elite.drops.boon.mimic.shifting.client.ClientShiftingData;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncBackstabTargetsPacket {
    private final Set<Integer> entityIds;

    public SyncBackstabTargetsPacket(Set<Integer> entityIds) {
        this.entityIds = entityIds;
    }

    public static void encode(SyncBackstabTargetsPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.entityIds.size());
        for (int entityId : packet.entityIds) {
            buffer.m_130130_(entityId);
        }
    }

    public static SyncBackstabTargetsPacket decode(FriendlyByteBuf buffer) {
        int count = buffer.m_130242_();
        // The HashSet drops any repeated id, so the stored set may be smaller than the count.
        Set<Integer> entityIds = new HashSet<>();
        for (int i = 0; i < count; i++) {
            entityIds.add(buffer.m_130242_());
        }
        return new SyncBackstabTargetsPacket(entityIds);
    }

    public static void handle(SyncBackstabTargetsPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> ClientShiftingData.setFloodBackstabTargets(packet.entityIds));
        context.setPacketHandled(true);
    }
}
