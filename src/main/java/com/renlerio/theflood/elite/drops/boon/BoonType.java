/*
 * Lists the boon kinds, each with its duration in ticks, which BoonManager adds to the current
 * game time.
 */
package com.renlerio.theflood.elite.drops.boon;

public enum BoonType {
    /**
     * 6000 ticks, five minutes.
     */
    MIMIC(6000);

    private final int durationTicks;

    BoonType(int durationTicks) {
        this.durationTicks = durationTicks;
    }

    public int durationTicks() {
        return durationTicks;
    }
}
