/*
 * Lists the orders a commander can give its pawns. Packets carry these values by constant.
 */
package com.renlerio.theflood.abilities.commander.pawn;

public enum PawnOrder {
    AGGRO,
    MOVE,
    ATTACK,
    GUARD,
    HOLD,
    FOLLOW,
    RECONSTITUTE
}
