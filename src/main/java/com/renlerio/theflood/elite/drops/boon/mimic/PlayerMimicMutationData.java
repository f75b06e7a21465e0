/*
 * Keeps the server's record of a player's mutation. MimicEffectPacket reads it to route the
 * primary key, and BoonManager's deactivate path reads it before the boon is cleared.
 */
package com.renlerio.theflood.elite.drops.boon.mimic;

import net.minecraft.server.level.ServerPlayer;

/**
 * The mutation a player wears, stored by name in its persistent data.
 */
public final class PlayerMimicMutationData {
    private static final String MUTATION_KEY = "theflood_mimic_mutation";

    private PlayerMimicMutationData() {}

    /**
     * Null when none is stored or the stored name matches no mutation.
     */
    public static PlayerMimicMutation getActiveMutation(ServerPlayer player) {
        try {
            return PlayerMimicMutation.valueOf(player.getPersistentData().m_128461_(MUTATION_KEY));
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    public static void setActiveMutation(ServerPlayer player, PlayerMimicMutation mutation) {
        // Stored by constant name, so renaming a constant makes values already stored under the
        // old name read back as null.
        player.getPersistentData().m_128359_(MUTATION_KEY, mutation.name());
    }

    public static void clear(ServerPlayer player) {
        player.getPersistentData().m_128473_(MUTATION_KEY);
    }
}
