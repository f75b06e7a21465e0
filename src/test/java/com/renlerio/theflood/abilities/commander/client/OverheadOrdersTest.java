/*
 * Drives overhead selection and orders with the mouse at fixed window pixels: drag boxes, plain
 * and shift clicks, and Ctrl+A, then Move and Attack orders confirmed by left click, with net on
 * logging the packet the client sends. selected pulls the count out of the "OVERHEAD | n SELECTED"
 * header, and a frame without that header comes back whole.
 */
package com.renlerio.theflood.abilities.commander.client;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Pawn #2 is drawn around window pixel (379, 243), pawn #3 around (489, 250); (700, 120) is empty ground. */
class OverheadOrdersTest extends CommanderClientBase {
    static String selected(String frame) { return frame.replaceAll("(?s).*OVERHEAD \\| (\\d+) SELECTED.*", "$1"); }

    @Test void selectThenOrderMoveAndAttack() {
        overheadWithTwoPawns();
        // The box from (340, 200) to (530, 290) holds both pawns' pixels.
        assertEquals("2", selected(run("drag 340 200 530 290", "render")));
        // A plain click replaces the selection with #2 alone.
        assertEquals("1", selected(run("cursor 379 243", "click left", "render")));
        run("net on");
        // Move at the ground under the cursor: block (0, 64, 2)
        String f = run("key ctrl+A", "key 1", "cursor 427 300", "render");
        assertEquals("2", selected(f));
        assertTrue(f.contains("linebox 0.02 64.04 2.02 to 0.98 64.05 2.98"), f);
        // Confirming sends an IssuePawnOrderPacket from the player.
        assertTrue(run("click left").contains("<- Player: IssuePawnOrderPacket"));
        f = run("tick 40", "render");
        assertTrue(f.contains("MOVE: 2 / 2"), f);
        for (String p : run("list").split("\n"))
            if (p.contains("#2 zombie") || p.contains("#3 zombie")) {
                String[] xyz = p.replaceAll(".*at \\(([^)]*)\\).*", "$1").split(", ");
                // Each pawn must end within 2 blocks horizontally of (0.5, 2.5), the centre of
                // block (0, 64, 2).
                assertTrue(Math.hypot(Double.parseDouble(xyz[0]) - 0.5, Double.parseDouble(xyz[2]) - 2.5) < 2, p);
            }
        // Attack the Flood zombie #4 under the cursor
        f = run("summon zombie 0.5 64 8 theflood_controlled=true", "tick 1", "key 2", "cursor 427 200", "render");
        // The aimed zombie is tinted red, rgba 1 0.25 0.25 1.
        assertTrue(f.contains("rgba 1 0.25 0.25 1"), f);
        assertTrue(run("click left", "tick 3", "render").contains("ATTACK: 2 / 2 pawns accepted"));
        // Both pawns now target #4.
        assertTrue(run("status #2").contains("target Zombie #4") && run("status #3").contains("target Zombie #4"));
    }

    @Test void withoutASelectionTheOrderIsInvalidAndRightClicksBackOut() {
        overheadWithTwoPawns();
        run("net on");
        String f = run("key 1", "cursor 427 300", "render");
        // With nothing selected, the aim draws the red square and no linebox.
        assertTrue(f.contains("fill 110 173 142 205 #FFFF5555") && !f.contains("linebox"), f);
        // No packet is sent for the invalid order.
        assertFalse(run("click left", "tick 2").contains("IssuePawnOrderPacket"));
        // The first right click drops the armed order back to plain selection, whose hint is
        // shown.
        assertTrue(run("click right", "render").contains("\"LMB Select | Drag Box | Ctrl+A\""));
        // The second right click leaves overhead, and the camera returns to 65.62, the eye height
        // above y 64.
        assertTrue(run("click right", "tick 2", "render").contains("frame camera 0.5 65.62"));
    }

    @Test void selectionByBoxAndByClick() {
        overheadWithTwoPawns();
        // a box dragged up and left, and one that holds neither pawn
        assertEquals("2", selected(run("drag 530 290 340 200", "render")));
        // A box over empty ground selects no pawn.
        assertEquals("0", selected(run("drag 600 100 700 150", "render")));
        // shift-click adds and removes; a plain click on empty ground clears
        assertEquals("1", selected(run("cursor 489 250", "click shift+left", "render")));
        assertEquals("2", selected(run("cursor 379 243", "click shift+left", "render")));
        // Shift-clicking #2 again removes it, leaving #3.
        assertEquals("1", selected(run("click shift+left", "render")));
        String f = run("render");
        // Selected #3 is drawn in #4BFF6E, while unselected #2 keeps the pawn colour #AD65E5.
        assertTrue(f.matches("(?s).*Zombie #2 [^\n]*colours #AD65E5.*") && f.matches("(?s).*Zombie #3 [^\n]*colours #4BFF6E.*"), f);
        assertEquals("0", selected(run("cursor 700 120", "click left", "render")));
        // a shift-box adds to the selection; a pawn behind a block cannot be picked
        run("cursor 379 243", "click left");
        // The shift box around #3 adds it to the #2 already selected.
        assertEquals("2", selected(run("drag 460 220 520 280 shift", "render")));
        run("fill 1 67 3 4 67 6 stone", "render", "cursor 379 243", "click left");
        // Stone at y 67 over the pawns hides #2 from the click, so the plain click leaves none
        // selected.
        assertEquals("0", selected(run("render")));
    }
}
