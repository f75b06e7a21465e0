/*
 * Builds one SimpleChannel when the class loads and fills it when register is called from the mod
 * constructor. Each message gets its encoder, decoder and handler plus a fixed direction. Its
 * numeric id comes from the order of the calls in register, so client and server must run the same
 * list in the same order. The protocol string is what the two sides compare when a connection
 * opens.
 */
package com.renlerio.theflood.network;

import com.renlerio.theflood.abilities.commander.network.CommanderNotificationPacket;
import com.renlerio.theflood.abilities.commander.network.DismissPawnPacket;
import com.renlerio.theflood.abilities.commander.network.IssuePawnOrderPacket;
import com.renlerio.theflood.abilities.commander.network.RtsRequestPacket;
import com.renlerio.theflood.abilities.commander.network.RtsStatePacket;
import com.renlerio.theflood.abilities.commander.network.SyncCommanderStatePacket;
import com.renlerio.theflood.abilities.commander.network.SyncPawnVisualsPacket;
import com.renlerio.theflood.elite.drops.boon.mimic.frenzied.network.SyncFrenziedStatePacket;
import com.renlerio.theflood.elite.drops.boon.mimic.network.MimicEffectPacket;
import com.renlerio.theflood.elite.drops.boon.mimic.network.SyncMimicMutationPacket;
import com.renlerio.theflood.elite.drops.boon.mimic.shifting.network.BackstabActionPacket;
import com.renlerio.theflood.elite.drops.boon.mimic.shifting.network.RequestBackstabTargetsPacket;
import com.renlerio.theflood.elite.drops.boon.mimic.shifting.network.ShiftingActionPacket;
import com.renlerio.theflood.elite.drops.boon.mimic.shifting.network.SyncBackstabTargetsPacket;
import com.renlerio.theflood.elite.drops.boon.mimic.shifting.network.SyncShiftingStatePacket;
import com.renlerio.theflood.elite.drops.boon.mimic.spiked.network.SyncSpikedStatePacket;
import com.renlerio.theflood.elite.drops.boon.mimic.undying.network.SyncUndyingStatePacket;

import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's one channel. Every message is registered with the direction it travels in.
 */
public final class FloodNetwork {
    /**
     * Both sides accept only this exact string, so a peer reporting any other value fails the
     * equals checks and is refused.
     */
    private static final String PROTOCOL = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("theflood", "main"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);
    /**
     * The next free message id. It only grows and is never reset.
     */
    private static int id;

    private FloodNetwork() {}

    /**
     * A second call would register every message again under ids 17 to 33, since id is not reset.
     */
    public static void register() {
        // The order below fixes the ids. CommanderNotificationPacket is 0, the ten client-bound
        // messages take 0 to 9, and the seven server-bound ones take 10 to 16, with
        // MimicEffectPacket last.
        NetworkDirection client = NetworkDirection.PLAY_TO_CLIENT, server = NetworkDirection.PLAY_TO_SERVER;
        // Inserting a message anywhere but the end shifts every later id, which works only if both
        // sides change together.
        message(CommanderNotificationPacket.class, CommanderNotificationPacket::encode, CommanderNotificationPacket::decode, CommanderNotificationPacket::handle, client);
        message(SyncCommanderStatePacket.class, SyncCommanderStatePacket::encode, SyncCommanderStatePacket::decode, SyncCommanderStatePacket::handle, client);
        message(SyncPawnVisualsPacket.class, SyncPawnVisualsPacket::encode, SyncPawnVisualsPacket::decode, SyncPawnVisualsPacket::handle, client);
        message(RtsStatePacket.class, RtsStatePacket::encode, RtsStatePacket::decode, RtsStatePacket::handle, client);
        message(SyncMimicMutationPacket.class, SyncMimicMutationPacket::encode, SyncMimicMutationPacket::decode, SyncMimicMutationPacket::handle, client);
        message(SyncFrenziedStatePacket.class, SyncFrenziedStatePacket::encode, SyncFrenziedStatePacket::decode, SyncFrenziedStatePacket::handle, client);
        message(SyncShiftingStatePacket.class, SyncShiftingStatePacket::encode, SyncShiftingStatePacket::decode, SyncShiftingStatePacket::handle, client);
        message(SyncBackstabTargetsPacket.class, SyncBackstabTargetsPacket::encode, SyncBackstabTargetsPacket::decode, SyncBackstabTargetsPacket::handle, client);
        message(SyncSpikedStatePacket.class, SyncSpikedStatePacket::encode, SyncSpikedStatePacket::decode, SyncSpikedStatePacket::handle, client);
        message(SyncUndyingStatePacket.class, SyncUndyingStatePacket::encode, SyncUndyingStatePacket::decode, SyncUndyingStatePacket::handle, client);
        // From here on, each message travels from client to server.
        message(IssuePawnOrderPacket.class, IssuePawnOrderPacket::encode, IssuePawnOrderPacket::decode, IssuePawnOrderPacket::handle, server);
        message(DismissPawnPacket.class, DismissPawnPacket::encode, DismissPawnPacket::decode, DismissPawnPacket::handle, server);
        message(RtsRequestPacket.class, RtsRequestPacket::encode, RtsRequestPacket::decode, RtsRequestPacket::handle, server);
        message(ShiftingActionPacket.class, ShiftingActionPacket::encode, ShiftingActionPacket::decode, ShiftingActionPacket::handle, server);
        message(BackstabActionPacket.class, BackstabActionPacket::encode, BackstabActionPacket::decode, BackstabActionPacket::handle, server);
        message(RequestBackstabTargetsPacket.class, RequestBackstabTargetsPacket::encode, RequestBackstabTargetsPacket::decode, RequestBackstabTargetsPacket::handle, server);
        message(MimicEffectPacket.class, MimicEffectPacket::encode, MimicEffectPacket::decode, MimicEffectPacket::handle, server);
    }

    /**
     * Generic over the message type, so every method reference is checked against the class passed
     * in.
     */
    private static <T> void message(Class<T> type, BiConsumer<T, FriendlyByteBuf> encode, Function<FriendlyByteBuf, T> decode,
                                    BiConsumer<T, Supplier<NetworkEvent.Context>> handle, NetworkDirection direction) {
        // The Optional direction ties each message to one way, so a message arriving the other way
        // is not handled.
        CHANNEL.registerMessage(id++, type, encode, decode, handle, Optional.of(direction));
    }
}
