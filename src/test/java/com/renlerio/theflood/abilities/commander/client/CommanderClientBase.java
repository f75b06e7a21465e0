/*
 * Shared setup for the client-side commander tests. Each test starts with the commander mutation,
 * and recruit summons a Flood zombie, aims at it and presses R. overheadWithTwoPawns builds the
 * fixed two-pawn scene whose screen positions the subclasses click at.
 */
package com.renlerio.theflood.abilities.commander.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerio.theflood.HostTest;
import org.junit.jupiter.api.BeforeEach;

/** A fresh host whose player has the commander mutation; lines run through the console. */
abstract class CommanderClientBase extends HostTest {
    @BeforeEach void start() { run("/theflood mimic commander"); }

    /** Summons a Flood zombie at x 64 z and recruits it with R; it gets the next entity id. */
    void recruit(int id, double x, double z, String... data) {
        assertTrue(run("summon zombie " + x + " 64 " + z + " theflood_controlled=true " + String.join(" ", data), "tick 1",
                "lookat Player #" + id, "key R", "tick 3", "render").contains("Recruited Zombie"), "recruit #" + id);
    }

    /** The two pawns #2 (3, 5) and #3 (-3, 5), in overhead mode; returns the first overhead frame. */
    String overheadWithTwoPawns() {
        recruit(2, 3, 5);
        recruit(3, -3, 5);
        // Pressing V twice, two ticks apart, moves from the normal view through tactical mode into
        // overhead.
        return run("key V", "tick 2", "key V", "tick 2", "render");
    }
}
