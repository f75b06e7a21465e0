/*
 * Snapshots a commander's army for the client: an optional army id, a heal cooldown, a recovery
 * tick count and one record per slot. Each slot record holds the pawn's state, health, timers,
 * distance and current order. encode writes these fields in a fixed order that decode must mirror
 * exactly, or every later field is read wrongly. The handler gives the decoded packet to
 * ClientCommanderData on the client.
 */
package com.renlerio.theflood.abilities.commander.network;

import com.renlerio.theflood.abilities.commander.client.ClientCommanderData;
import com.renlerio.theflood.abilities.commander.pawn.PawnOrder;
import com.renlerio.theflood.abilities.commander.pawn.PawnSlot;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record SyncCommanderStatePacket(UUID armyId, int recoveryTicks, List<Slot> slots, int healCooldown) {
    /**
     * pawnId may be null. On the wire it is carried by a boolean flag followed by the id only when
     * present.
     */
    public record Slot(PawnSlot.State state, UUID pawnId, int entityId, float health, float maxHealth,
                       int remaining, int expirationTicks, int distanceBlocks, PawnOrder order) {}

    /**
     * Leaves the heal cooldown at 0.
     */
    public SyncCommanderStatePacket(UUID armyId, int recoveryTicks, List<Slot> slots) {
        this(armyId, recoveryTicks, slots, 0);
    }

    /**
     * The packet gets its own unmodifiable copy, so later changes to the caller's list do not
     * alter it. List.copyOf also throws on a null list or a null slot.
     */
    public SyncCommanderStatePacket {
        slots = List.copyOf(slots);
    }

    public static void encode(SyncCommanderStatePacket packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.armyId != null);
        if (packet.armyId != null) buffer.m_130077_(packet.armyId);
        // healCooldown is written before recoveryTicks even though the record declares it last.
        // decode reads it in this same position.
        buffer.m_130130_(packet.healCooldown);
        buffer.m_130130_(packet.recoveryTicks); buffer.m_130130_(packet.slots.size());
        for (Slot slot : packet.slots) {
            buffer.m_130068_(slot.state); buffer.writeBoolean(slot.pawnId != null);
            if (slot.pawnId != null) buffer.m_130077_(slot.pawnId);
            buffer.m_130130_(slot.entityId); buffer.writeFloat(slot.health); buffer.writeFloat(slot.maxHealth);
            buffer.m_130130_(slot.remaining); buffer.m_130130_(slot.expirationTicks); buffer.m_130130_(slot.distanceBlocks); buffer.m_130068_(slot.order);
        }
    }

    public static SyncCommanderStatePacket decode(FriendlyByteBuf buffer) {
        UUID id = buffer.readBoolean() ? buffer.m_130259_() : null;
        int healCooldown = buffer.m_130242_();
        int recovery = buffer.m_130242_(); int count = buffer.m_130242_();
        // The count is capped at 64 before the loop, so a negative count or a count of 65 fails
        // decoding.
        if (count < 0 || count > 64) throw new IllegalArgumentException("Invalid Commander slot count");
        List<Slot> slots = new ArrayList<>();
        // Java evaluates arguments left to right, which matches the per-slot write order: state,
        // id flag and id, entity id, health, max health, remaining, expiration, distance, order.
        for (int i = 0; i < count; i++) slots.add(new Slot(buffer.m_130066_(PawnSlot.State.class), buffer.readBoolean() ? buffer.m_130259_() : null,
                buffer.m_130242_(), buffer.readFloat(), buffer.readFloat(), buffer.m_130242_(), buffer.m_130242_(), buffer.m_130242_(), buffer.m_130066_(PawnOrder.class)));
        return new SyncCommanderStatePacket(id, recovery, slots, healCooldown);
    }

    public static void handle(SyncCommanderStatePacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientCommanderData.accept(packet)));
        ctx.setPacketHandled(true);
    }
}
