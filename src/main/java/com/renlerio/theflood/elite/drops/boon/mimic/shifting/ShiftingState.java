/*
 * Lists the two shifting states, IDLE and BACKSTAB.
 */
package com.renlerio.theflood.elite.drops.boon.mimic.shifting;

public enum ShiftingState {
    IDLE,
    BACKSTAB
}
