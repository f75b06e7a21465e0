/*
 * Lists the two attack kinds a spiked shield can be set to block.
 */
package com.renlerio.theflood.elite.drops.boon.mimic.spiked;

public enum SpikedShieldMode {
    MELEE,
    RANGED,
}
