/*
 * Holds the client's copy of the latest commander state packet, starting from a default state with
 * a null army id.
 */
package com.renlerio.theflood.abilities.commander.client;

import com.renlerio.theflood.abilities.commander.network.SyncCommanderStatePacket;

import java.util.List;
import java.util.Objects;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "theflood", value = Dist.CLIENT)
public final class ClientCommanderData {
    private static SyncCommanderStatePacket state = new SyncCommanderStatePacket(null, 60, List.of());

    public static void accept(SyncCommanderStatePacket packet) {
        // Notifications are cleared only when the army id changes to null; a change to a different
        // army keeps them.
        if (!Objects.equals(state.armyId(), packet.armyId()) && packet.armyId() == null) ClientCommanderNotifications.clear();
        state = packet;
    }
    public static SyncCommanderStatePacket state(){return state;}
    /**
     * The client counts as active whenever the stored state has an army id.
     */
    public static boolean active(){return state.armyId() != null;}

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientCommanderNotifications.clear();
        // Logging out resets the state to the same default as at start-up.
        state = new SyncCommanderStatePacket(null, 60, List.of());
    }
}
