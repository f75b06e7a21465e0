/*
 * Describes one army slot: its index, the pawn data in it, its state and the recovery remaining.
 */
package com.renlerio.theflood.abilities.commander.pawn;

public record PawnSlot(int index, PawnData pawn, State state, int recoveryRemaining) { public enum State { READY, OCCUPIED, QUEUED, RECOVERING } }
