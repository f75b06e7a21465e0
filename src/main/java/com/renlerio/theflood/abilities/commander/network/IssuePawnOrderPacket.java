/*
 * Sends a pawn order from a client to the server, together with the chosen pawn ids, an optional
 * block position and a target entity id. The wire layout is the order, the id count, each id, a
 * presence flag with the position, and then the target id. decode reads these back in the same
 * order. handle passes every field, with the sending player, to CommanderManager.issueOrder.
 */
package com.renlerio.theflood.abilities.commander.network;

import com.renlerio.theflood.abilities.commander.CommanderManager;
import com.renlerio.theflood.abilities.commander.pawn.PawnOrder;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record IssuePawnOrderPacket(PawnOrder order, Set<UUID> selected, BlockPos pos, int targetId) {
    /**
     * Short form for orders with no selection, position or target: an empty set, a null position
     * and -1 as the target id.
     */
    public IssuePawnOrderPacket(PawnOrder order) { this(order, Set.of(), null, -1); }

    public static void encode(IssuePawnOrderPacket packet, FriendlyByteBuf buf) {
        buf.m_130068_(packet.order); buf.m_130130_(packet.selected.size());
        for (UUID id : packet.selected) buf.m_130077_(id);
        buf.writeBoolean(packet.pos != null); if (packet.pos != null) buf.m_130064_(packet.pos); buf.writeInt(packet.targetId);
    }

    public static IssuePawnOrderPacket decode(FriendlyByteBuf buf) {
        PawnOrder order = buf.m_130066_(PawnOrder.class); int n = buf.m_130242_();
        // The count is checked before any id is read, so a count of 5 or -1 fails decoding instead
        // of driving the loop.
        if (n < 0 || n > 4) throw new IllegalArgumentException("Invalid pawn selection");
        // LinkedHashSet keeps the sent order and drops repeated ids, so the set can hold fewer
        // than n entries.
        Set<UUID> ids = new LinkedHashSet<>();
        for (int i = 0; i < n; i++) ids.add(buf.m_130259_());
        return new IssuePawnOrderPacket(order, ids, buf.readBoolean() ? buf.m_130135_() : null, buf.readInt());
    }

    public static void handle(IssuePawnOrderPacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        ctx.enqueueWork(() -> { if (ctx.getSender() != null) CommanderManager.issueOrder(ctx.getSender(), packet.order, packet.selected, packet.pos, packet.targetId); });
        ctx.setPacketHandled(true);
    }
}
