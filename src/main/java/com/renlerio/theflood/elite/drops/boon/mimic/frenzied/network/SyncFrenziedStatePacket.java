/*
 * Carries the five frenzied values from the server to one client. encode writes them in a fixed
 * order and decode reads them back in that same order, so the two methods must change together.
 * handle then applies the decoded values to ClientFrenziedData on the client's main thread.
 */
package com.renlerio.theflood.elite.drops.boon.mimic.frenzied.network;

import com.renlerio.theflood.elite.drops.boon.mimic.frenzied.client.ClientFrenziedData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public final class SyncFrenziedStatePacket {
    private final float rage;
    private final boolean inCombat;
    private final int graceTicks;
    private final boolean berserkActive;
    private final int berserkTicks;

    public SyncFrenziedStatePacket(float rage, boolean inCombat, int graceTicks, boolean berserkActive, int berserkTicks) {
        this.rage = rage;
        this.inCombat = inCombat;
        this.graceTicks = graceTicks;
        this.berserkActive = berserkActive;
        this.berserkTicks = berserkTicks;
    }

    public static void encode(SyncFrenziedStatePacket packet, FriendlyByteBuf buffer) {
        // The write order here (float, boolean, tick count, boolean, tick count) must match the
        // read order in decode, or every later field is read from the wrong bytes.
        buffer.writeFloat(packet.rage);
        buffer.writeBoolean(packet.inCombat);
        // Tick counts go through m_130130_, which must stay paired with m_130242_ in decode.
        buffer.m_130130_(packet.graceTicks);
        buffer.writeBoolean(packet.berserkActive);
        buffer.m_130130_(packet.berserkTicks);
    }

    public static SyncFrenziedStatePacket decode(FriendlyByteBuf buffer) {
        return new SyncFrenziedStatePacket(
                buffer.readFloat(),
                buffer.readBoolean(),
                buffer.m_130242_(),
                buffer.readBoolean(),
                buffer.m_130242_()
        );
    }

    public static void handle(SyncFrenziedStatePacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // enqueueWork defers the update to the main thread, and DistExecutor runs it only on the
        // client dist, so a server receiving this packet changes nothing.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientFrenziedData.setState(
                packet.rage,
                packet.inCombat,
                packet.graceTicks,
                packet.berserkActive,
                packet.berserkTicks
        )));
        // The packet is marked handled right away, before the queued work has run.
        context.setPacketHandled(true);
    }
}
