/*
 * Stores a player's single boon as two persistent-data entries, a type name and an absolute end
 * time in game ticks, which BoonManager reads every tick.
 */
package com.renlerio.theflood.elite.drops.boon;

import net.minecraft.server.level.ServerPlayer;

/**
 * The player's boon, kept in its persistent data: the type's name and the game time it ends.
 */
public final class BoonData {
    private static final String TYPE_KEY = "theflood_boon_type";
    private static final String END_KEY = "theflood_boon_end";

    private BoonData() {}

    public static boolean hasBoon(ServerPlayer player, BoonType type) {
        // Compares by name only, so a boon still counts as present after its end time has passed,
        // until clear removes it.
        return type.name().equals(player.getPersistentData().m_128461_(TYPE_KEY));
    }

    public static boolean hasActiveBoon(ServerPlayer player) {
        return getRemainingTicks(player) > 0;
    }

    /**
     * Never below 0: a boon ending at 7000 has 0 left at game time 7500.
     */
    public static long getRemainingTicks(ServerPlayer player) {
        return Math.max(0L, player.getPersistentData().m_128454_(END_KEY) - player.m_9236_().m_46467_());
    }

    /**
     * Overwrites both entries, so only one boon can be stored at a time.
     */
    public static void setActiveBoon(ServerPlayer player, BoonType type, long endTime) {
        player.getPersistentData().m_128359_(TYPE_KEY, type.name());
        player.getPersistentData().m_128356_(END_KEY, endTime);
    }

    public static void clear(ServerPlayer player) {
        player.getPersistentData().m_128473_(TYPE_KEY);
        player.getPersistentData().m_128473_(END_KEY);
    }
}
