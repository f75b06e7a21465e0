/*
 * Keeps the client's copy of the frenzied state in static fields. setState is fed values decoded
 * from the server and clamps rage and the two tick counts before storing them. The getters read
 * the stored values back, and clear resets everything through setState.
 */
package com.renlerio.theflood.elite.drops.boon.mimic.frenzied.client;

import com.renlerio.theflood.elite.drops.boon.mimic.frenzied.PlayerFrenziedManager;

import net.minecraft.util.Mth;

public final class ClientFrenziedData {
    private static float rage = 0.0F;
    private static boolean inCombat = false;
    private static int graceTicks = 0;
    private static boolean berserkActive = false;
    private static int berserkTicks = 0;

    private ClientFrenziedData() {}

    public static void setState(float newRage, boolean newInCombat, int newGraceTicks, boolean newBerserkActive, int newBerserkTicks) {
        // Rage is clamped to the 0 to MAX_RAGE range, so a value above the cap is stored as
        // exactly MAX_RAGE and hasFullRage then returns true.
        rage = Mth.m_14036_(newRage, 0.0F, PlayerFrenziedManager.MAX_RAGE);
        inCombat = newInCombat;
        // Negative tick counts are stored as 0, and berserkTicks gets the same floor below.
        graceTicks = Math.max(0, newGraceTicks);
        berserkActive = newBerserkActive;
        berserkTicks = Math.max(0, newBerserkTicks);
    }

    public static float getRage() {
        return rage;
    }

    /**
     * Full rage counts from exactly MAX_RAGE, the upper bound passed to Mth.m_14036_ in setState.
     */
    public static boolean hasFullRage() {
        return rage >= PlayerFrenziedManager.MAX_RAGE;
    }

    public static boolean isInCombat() {
        return inCombat;
    }

    public static int getGraceTicks() {
        return graceTicks;
    }

    public static boolean isBerserkActive() {
        return berserkActive;
    }

    public static int getBerserkTicks() {
        return berserkTicks;
    }

    public static void clear() {
        // Going through setState keeps the reset under the same clamping as synced values.
        setState(0.0F, false, 0, false, 0);
    }
}
