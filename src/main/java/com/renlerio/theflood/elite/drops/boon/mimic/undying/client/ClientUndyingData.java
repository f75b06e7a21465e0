package com.renlerio.theflood.elite.drops.boon.mimic.undying.client;

/**
 * Client-side mirror of the player's "undying" suppression state, kept in sync
 * by {@link com.renlerio.theflood.elite.drops.boon.mimic.undying.network.SyncUndyingStatePacket}.
 *
 * <p>Drives the vignette / heartbeat overlay. Purely cosmetic and local;
 * nothing here ever affects server game state.
 */
public final class ClientUndyingData {

    private static boolean downed = false;
    /** Ticks remaining before the player dies. Counts down by 1/tick client-side. */
    private static long remainingTicks = 0L;

    private ClientUndyingData() {
    }

    public static boolean isDowned() {
        return downed;
    }

    public static long getRemainingTicks() {
        return remainingTicks;
    }

    public static float getRemainingSeconds() {
        // Ticks convert at 20 per second, so 50 remaining ticks reads as 2.5 seconds.
        return remainingTicks / 20.0F;
    }

    /** Applied from an incoming sync packet (server is authoritative). */
    public static void setState(boolean isDowned, long ticks) {
        downed = isDowned;
        // Negative counts from a packet are clamped to zero, so the countdown and urgency never go
        // below zero.
        remainingTicks = Math.max(0L, ticks);
    }

    /** Called once per client tick to advance the local countdown. */
    public static void clientTick() {
        // The countdown stops at zero and holds still while not downed.
        if (downed && remainingTicks > 0L) {
            remainingTicks -= 1L;
        }
    }

    public static void clear() {
        downed = false;
        remainingTicks = 0L;
    }
}
