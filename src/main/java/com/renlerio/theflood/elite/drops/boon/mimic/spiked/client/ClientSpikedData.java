/*
 * Client-side store for the local player's spiked shield: current and maximum shield, shield mode
 * and the mode-switch cooldown, all held in static fields. SyncSpikedStatePacket overwrites all
 * four through set, tick counts the cooldown down between syncs, and clear resets everything to
 * defaults.
 */
package com.renlerio.theflood.elite.drops.boon.mimic.spiked.client;

import com.renlerio.theflood.elite.drops.boon.mimic.spiked.SpikedShieldMode;

public final class ClientSpikedData {
    private ClientSpikedData() {}

    private static float shield = 0.0f;
    private static float maxShield = 0.0f;
    private static SpikedShieldMode shieldMode = SpikedShieldMode.RANGED;
    private static long switchCooldownRemainingTicks = 0L;

    public static float getShield() { return shield; }
    public static float getMaxShield() { return maxShield; }
    public static SpikedShieldMode getShieldMode() { return shieldMode; }
    public static long getSwitchCooldownRemainingTicks() { return switchCooldownRemainingTicks; }

    public static void set(float currentShield, float currentMaxShield, SpikedShieldMode currentMode, long cooldownTicks) {
        shield = currentShield;
        maxShield = currentMaxShield;
        switchCooldownRemainingTicks = cooldownTicks;
        // A null mode falls back to RANGED, so getShieldMode never returns null.
        shieldMode = currentMode != null ? currentMode : SpikedShieldMode.RANGED;
    }

    public static void tick() {
        // The guard stops the count at zero, so it never goes negative; a cooldown of 3 reaches 0
        // after three ticks and stays there.
        if (switchCooldownRemainingTicks > 0L) {
            switchCooldownRemainingTicks--;
        }
    }

    public static void clear() {
        set(0.0f, 0.0f, SpikedShieldMode.RANGED, 0L);
    }
}
