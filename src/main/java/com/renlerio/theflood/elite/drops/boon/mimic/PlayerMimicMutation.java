/*
 * The mutations a Mimic boon can grant. Persistent data and the command refer to them by constant
 * name.
 */
package com.renlerio.theflood.elite.drops.boon.mimic;

public enum PlayerMimicMutation {
    SPIKED,
    SHIFTING,
    UNDYING,
    FRENZIED,
    COMMANDER
}
