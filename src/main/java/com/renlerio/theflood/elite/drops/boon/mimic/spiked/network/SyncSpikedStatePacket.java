/*
 * Network message carrying one player's spiked shield state to a client. encode and decode
 * serialize the five fields. handle applies them on the client: every message updates the
 * per-player visual map, but only a message about the local player also updates ClientSpikedData,
 * which is the only place the switch cooldown is kept.
 */
package com.renlerio.theflood.elite.drops.boon.mimic.spiked.network;

import com.renlerio.theflood.elite.drops.boon.mimic.spiked.SpikedShieldMode;
import com.renlerio.theflood.elite.drops.boon.mimic.spiked.client.ClientSpikedData;
import com.renlerio.theflood.elite.drops.boon.mimic.spiked.client.ClientSpikedVisualData;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public final class SyncSpikedStatePacket {
    private final float shield;
    private final float maxShield;
    private final SpikedShieldMode shieldMode;
    private final long switchCooldownRemainingTicks;
    private final UUID playerId;

    public SyncSpikedStatePacket(UUID playerId, float shield, float maxShield, SpikedShieldMode shieldMode, long switchCooldownRemainingTicks) {
        this.playerId = playerId;
        this.shield = shield;
        this.maxShield = maxShield;
        this.shieldMode = shieldMode;
        this.switchCooldownRemainingTicks = switchCooldownRemainingTicks;
    }

    /**
     * The write order here must match the read order in decode exactly, so adding or reordering a
     * field means changing both methods together.
     */
    public static void encode(SyncSpikedStatePacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.playerId);
        buf.writeFloat(msg.shield);
        buf.writeFloat(msg.maxShield);
        buf.m_130068_(msg.shieldMode);
        buf.writeLong(msg.switchCooldownRemainingTicks);
    }

    public static SyncSpikedStatePacket decode(FriendlyByteBuf buf) {
        // Java evaluates constructor arguments left to right, which is what lines these reads up
        // with the write order in encode.
        return new SyncSpikedStatePacket(
                buf.m_130259_(),
                buf.readFloat(),
                buf.readFloat(),
                buf.m_130066_(SpikedShieldMode.class),
                buf.readLong()
        );
    }

    public static void handle(SyncSpikedStatePacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The updates run through enqueueWork, so the static client stores are written on the
        // game's main thread rather than the network thread.
        context.enqueueWork(() -> {
            ClientSpikedVisualData.set(
                    msg.playerId,
                    msg.shield,
                    msg.maxShield,
                    msg.shieldMode
            );

            Minecraft mc = Minecraft.m_91087_();
            // The null check covers the case where no local player exists yet. The UUID match
            // keeps other players' values out of the local player's store.
            if (mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(msg.playerId)) {
                ClientSpikedData.set(
                        msg.shield,
                        msg.maxShield,
                        msg.shieldMode,
                        msg.switchCooldownRemainingTicks
                );
            }
        });
        // The message is marked handled at once; the queued work runs later.
        context.setPacketHandled(true);
    }
}
