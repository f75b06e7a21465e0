/*
 * Every query except armyId, rules and canControl takes the running server, so each answer is
 * worked out against that server at the moment of the call.
 */
package com.renlerio.theflood.abilities.commander.source;

import java.util.UUID;

import net.minecraft.core.GlobalPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Whatever grants a commander army: its id, its rules, who controls it and where its command range
 * is centred.
 */
public interface CommanderSource {
    UUID armyId();

    CommanderRules rules();

    boolean isActive(MinecraftServer server);

    boolean canControl(ServerPlayer player);

    boolean isFriendly(MinecraftServer server, UUID playerId);

    /**
     * Null when the anchor cannot be found.
     */
    GlobalPos anchor(MinecraftServer server);

    int currentHeat(MinecraftServer server);
}
