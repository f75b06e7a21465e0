/*
 * Keeps a player-to-team UUID map as saved data. get fetches the instance stored under NAME,
 * building it with load from a saved tag or as an empty map through the constructor, and m_7176_
 * writes the map back as numbered pairs under a count.
 */
package com.renlerio.theflood.team;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The overworld's record of which team each player is on (player UUID to team UUID).
 */
public final class FloodTeamSavedData extends SavedData {
    private static final String NAME = "theflood_teams";
    private final Map<UUID, UUID> playerTeams = new HashMap<>();

    public static FloodTeamSavedData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(FloodTeamSavedData::load, FloodTeamSavedData::new, NAME);
    }

    public Map<UUID, UUID> getPlayerTeams() {
        // Returns the live map itself, so changes made through it are what the next write saves.
        return playerTeams;
    }

    /**
     * Pairs are stored as player_i / team_i under a count.
     */
    private static FloodTeamSavedData load(CompoundTag tag) {
        FloodTeamSavedData data = new FloodTeamSavedData();
        for (int i = 0; i < tag.m_128451_("count"); i++) {
            data.playerTeams.put(tag.m_128342_("player_" + i), tag.m_128342_("team_" + i));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        int i = 0;
        for (Map.Entry<UUID, UUID> entry : playerTeams.entrySet()) {
            tag.m_128362_("player_" + i, entry.getKey());
            // The index advances only after the team key is written, so both keys of a pair share
            // one i. Two entries give player_0/team_0, player_1/team_1 and a count of 2.
            tag.m_128362_("team_" + i++, entry.getValue());
        }
        tag.m_128405_("count", i);
        return tag;
    }
}
