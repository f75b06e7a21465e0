/*
 * Client-side snapshot of spiked shield visuals for any player, not only the local one, keyed by
 * player UUID. SyncSpikedStatePacket fills it, and entries stay until they are removed or the map
 * is cleared.
 */
package com.renlerio.theflood.elite.drops.boon.mimic.spiked.client;

import com.renlerio.theflood.elite.drops.boon.mimic.spiked.SpikedShieldMode;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class ClientSpikedVisualData {
    private ClientSpikedVisualData() {}

    private static final Map<UUID, SpikedVisualState> STATES = new HashMap<>();

    public record SpikedVisualState(
            SpikedShieldMode mode,
            float shield,
            float maxShield
    ) {
    }

    /**
     * Replaces any earlier entry for the same player; a null mode is stored as RANGED.
     */
    public static void set(UUID playerId, float shield, float maxShield, SpikedShieldMode shieldMode) {
        STATES.put(
                playerId,
                new SpikedVisualState(
                        shieldMode != null ? shieldMode : SpikedShieldMode.RANGED,
                        shield,
                        maxShield
                )
        );
    }

    /**
     * Returns null for a player with no entry.
     */
    public static SpikedVisualState get(UUID playerId) {
        return STATES.get(playerId);
    }

    public static void remove(UUID playerId) {
        STATES.remove(playerId);
    }

    public static void clear() {
        STATES.clear();
    }
}
