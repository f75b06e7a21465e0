/*
 * Covers the ACTIVE ALLIES panel's two-click dismissal and the world overlays. The first click on
 * a row's X arms it, a click on the row body selects the pawn and disarms, and two clicks in a row
 * dismiss. Only friendly pawns gain extra drawing.
 */
package com.renlerio.theflood.abilities.commander.client;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The ACTIVE ALLIES panel: row 0's X at window pixel (224, 56), its body at (120, 80). */
class DismissAndVisualsTest extends CommanderClientBase {
    @Test void xTwiceDismissesThePawnAndItsSlotRecovers() {
        overheadWithTwoPawns();
        String f = run("cursor 224 56", "click left", "render");
        // "!" in place of "X" marks the row's dismissal as armed.
        assertTrue(f.contains("text 113 25 #FFFF7777 \"!\""), f);
        // a click elsewhere on the row selects the pawn and disarms
        f = run("cursor 120 80", "click left", "render");
        assertTrue(f.contains("text 113 25 #FFFF7777 \"X\"") && f.contains("OVERHEAD | 1 SELECTED"), f);
        f = run("cursor 224 56", "click left", "click left", "tick 2", "render");
        // 3.0s is the 60-tick recovery at 20 ticks a second, which the tick 60 below runs out.
        assertTrue(f.contains("\"Dismissed Zombie\"") && f.contains("\"Recovering 3.0s\""), f);
        assertFalse(run("list").contains("#2 zombie"));
        assertTrue(run("tick 60", "render").contains("text 15 32 #FFCCCCCC \"Ready\""));
    }

    @Test void ringsAndBarsOverFriendlyPawnsOnly() {
        recruit(2, 0.5, 5);
        run("summon zombie 1.5 64 8 theflood_controlled=true", "summon cow -1 64 6", "tick 20");
        String f = run("render");
        // Only pawn #2 gets extra debug quads in the pawn colours, while the Flood zombie #3 and
        // the cow are drawn plainly.
        assertTrue(f.matches("(?s).*living Zombie #2 [^\n]* \\+172 debug_quads colours #AD65E5 #777777 #3A224D\n.*"), f);
        assertTrue(f.matches("(?s).*living Zombie #3 [^\n]* drawn\n.*") && f.matches("(?s).*living Cow #4 [^\n]* drawn\n.*"), f);
    }
}
