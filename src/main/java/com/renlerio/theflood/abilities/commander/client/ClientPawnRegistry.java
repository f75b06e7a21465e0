/*
 * Keeps on the client the latest server list of commanded mobs and their friendly flags, tied to
 * the level that was current when the list arrived.
 */
package com.renlerio.theflood.abilities.commander.client;

import com.renlerio.theflood.abilities.commander.network.SyncPawnVisualsPacket;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "theflood", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ClientPawnRegistry {
    private static Map<UUID, Boolean> pawns = Map.of();
    private static ClientLevel level;
    private ClientPawnRegistry() {}

    /**
     * Each packet is a full list that replaces the old map instead of updating it, and it also
     * records the client's level at the moment it arrives. If an entity id is listed twice, the
     * later entry wins.
     */
    public static void accept(SyncPawnVisualsPacket packet) {
        level = Minecraft.m_91087_().f_91073_;
        Map<UUID, Boolean> next = new HashMap<>();
        for (SyncPawnVisualsPacket.Entry entry : packet.pawns()) next.put(entry.entityId(), entry.friendly());
        pawns = Map.copyOf(next);
    }
    /**
     * An entity matches only if it is in the recorded level, so ids from a list received in
     * another level do not match.
     */
    public static boolean isCommanded(Entity entity){return level != null && entity.m_9236_() == level && pawns.containsKey(entity.m_20148_());}
    /**
     * A missing or false flag counts as not friendly.
     */
    public static boolean isFriendly(Entity entity){return isCommanded(entity) && Boolean.TRUE.equals(pawns.get(entity.m_20148_()));}
    public static void clear(){ pawns = Map.of(); level = null; }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event){clear();}

    @SubscribeEvent
    public static void unload(LevelEvent.Unload event){if (event.getLevel() == level) clear();}
}
