/*
 * Exposes a Mimic-boon commander army as a CommanderSource whose only stored state is armyId, the
 * owning player's UUID. Activity, control, anchor and heat are worked out on each call by
 * resolving the owner through owner(server), while isFriendly works only from UUIDs and team data.
 */
package com.renlerio.theflood.elite.drops.boon.mimic;

import com.renlerio.theflood.abilities.commander.source.CommanderRules;
import com.renlerio.theflood.abilities.commander.source.CommanderSource;
import com.renlerio.theflood.elite.drops.boon.BoonData;
import com.renlerio.theflood.elite.drops.boon.BoonType;
import com.renlerio.theflood.progression.HeatManager;
import com.renlerio.theflood.team.FloodTeamSavedData;

import java.util.Map;
import java.util.UUID;

import net.minecraft.core.GlobalPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Commander source backed by the Mimic boon. It is active while the owning
 * player is alive and wears the Commander mutation of an unexpired Mimic boon.
 */
public record MimicCommanderSource(UUID armyId) implements CommanderSource {

    /**
     * Resolves armyId to a ServerPlayer through the server; the result may be null, which isActive
     * and anchor check before use.
     */
    private ServerPlayer owner(MinecraftServer server) {
        return server.m_6846_().m_11259_(armyId);
    }

    @Override
    public CommanderRules rules() {
        return CommanderRules.MIMIC;
    }

    @Override
    public boolean isActive(MinecraftServer server) {
        ServerPlayer player = owner(server);
        return player != null
                && player.m_6084_()
                && BoonData.hasBoon(player, BoonType.MIMIC)
                && BoonData.getRemainingTicks(player) > 0
                && PlayerMimicMutationData.getActiveMutation(player)
                == PlayerMimicMutation.COMMANDER;
    }

    @Override
    public boolean canControl(ServerPlayer player) {
        // Only the owner can control the army, and only while the source is still active on that
        // player's server.
        return armyId.equals(player.m_20148_()) && isActive(player.f_8924_);
    }

    @Override
    public boolean isFriendly(MinecraftServer server, UUID armyId) {
        if (this.armyId.equals(armyId)) return true;

        Map<UUID, UUID> teams = FloodTeamSavedData.get(server).getPlayerTeams();
        UUID ownerTeam = teams.get(this.armyId);
        // Example: owner and other id both in team T gives true; an owner with no team gives false
        // even if the other id has none, because a null ownerTeam is rejected first.
        return ownerTeam != null && ownerTeam.equals(teams.get(armyId));
    }

    @Override
    public GlobalPos anchor(MinecraftServer server) {
        ServerPlayer player = owner(server);
        // Null when the owner cannot be resolved, so callers must handle a missing anchor.
        return player == null
                ? null
                : GlobalPos.m_122643_(player.m_9236_().m_46472_(), player.m_20183_());
    }

    @Override
    public int currentHeat(MinecraftServer server) {
        return HeatManager.getEffectiveHeat(owner(server));
    }
}
