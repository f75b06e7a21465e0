/*
 * Reads the heat a player carries under theflood_heat in its persistent data, with a null player
 * and any stored value below zero both giving 0.
 */
package com.renlerio.theflood.progression;

import net.minecraft.server.level.ServerPlayer;

/**
 * A player's heat, kept in its persistent data.
 */
public final class HeatManager {
    private static final String HEAT_KEY = "theflood_heat";

    private HeatManager() {}

    /**
     * 0 for a missing player; a stored negative heat also reads as 0.
     */
    public static int getEffectiveHeat(ServerPlayer player) {
        return player == null ? 0 : Math.max(0, player.getPersistentData().m_128451_(HEAT_KEY));
    }
}
