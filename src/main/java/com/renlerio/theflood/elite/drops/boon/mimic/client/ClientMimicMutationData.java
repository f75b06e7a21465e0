/*
 * Static client fields written by SyncMimicMutationPacket and read by MimicHud and
 * MimicClientEvents. They are counted down once per client tick and reset on logout.
 */
package com.renlerio.theflood.elite.drops.boon.mimic.client;

import com.renlerio.theflood.elite.drops.boon.mimic.PlayerMimicMutation;

/**
 * Client copy of the local player's mutation and the boon's ticks left, counted down locally
 * between syncs.
 */
public final class ClientMimicMutationData {
    private static PlayerMimicMutation activeMutation;
    private static long remainingTicks;

    private ClientMimicMutationData() {}

    public static PlayerMimicMutation getActiveMutation() {
        return activeMutation;
    }

    public static long getRemainingTicks() {
        return remainingTicks;
    }

    public static void set(PlayerMimicMutation mutation, long ticks) {
        activeMutation = mutation;
        // Negative input is clamped, so a sync of -5 stores 0.
        remainingTicks = Math.max(0L, ticks);
    }

    public static void tick() {
        // Stops at zero: a sync of 3 ticks reads 0 after three client ticks and stays there.
        if (remainingTicks > 0L) {
            remainingTicks--;
        }
    }

    public static void clear() {
        set(null, 0L);
    }
}
