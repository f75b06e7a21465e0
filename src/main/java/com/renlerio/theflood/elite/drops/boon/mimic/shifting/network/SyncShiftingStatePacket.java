/*
 * Carries the two remaining shifting cooldowns, in ticks, from server to client, where handle
 * stores both in ClientShiftingData on the client's main thread. The shift cooldown is always
 * written and read first, then the backstab cooldown, each as a long.
 */
package com.renlerio.theflood.elite.drops.boon.mimic.shifting.network;

import com.renlerio.theflood.elite.drops.boon.mimic.shifting.client.ClientShiftingData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncShiftingStatePacket {
    private final long shiftCooldownRemainingTicks;
    private final long backstabCooldownRemainingTicks;

    public SyncShiftingStatePacket(long shiftCooldownRemainingTicks, long backstabCooldownRemainingTicks) {
        this.shiftCooldownRemainingTicks = shiftCooldownRemainingTicks;
        this.backstabCooldownRemainingTicks = backstabCooldownRemainingTicks;
    }

    public static void encode(SyncShiftingStatePacket packet, FriendlyByteBuf buffer) {
        buffer.writeLong(packet.shiftCooldownRemainingTicks);
        buffer.writeLong(packet.backstabCooldownRemainingTicks);
    }

    public static SyncShiftingStatePacket decode(FriendlyByteBuf buffer) {
        // Java evaluates arguments left to right, so the first readLong fills the shift cooldown
        // and the second fills the backstab cooldown, matching encode. Swapping the constructor
        // parameters would silently exchange the two values.
        return new SyncShiftingStatePacket(buffer.readLong(), buffer.readLong());
    }

    public static void handle(SyncShiftingStatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ClientShiftingData.setShiftCooldownRemainingTicks(packet.shiftCooldownRemainingTicks);
            ClientShiftingData.setBackstabCooldownRemainingTicks(packet.backstabCooldownRemainingTicks);
        });
        context.setPacketHandled(true);
    }
}
