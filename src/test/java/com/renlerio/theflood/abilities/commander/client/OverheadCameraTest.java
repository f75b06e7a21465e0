/*
 * Checks the overhead camera. cameraY pulls the camera's y from a frame's camera line. The test
 * follows the move marker and cursor drawing, a too-far aim, panning with W, zoom heights under
 * scrolling, and a ceiling pressing the camera down.
 */
package com.renlerio.theflood.abilities.commander.client;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class OverheadCameraTest extends CommanderClientBase {
    static double cameraY(String frame) { return Double.parseDouble(frame.replaceAll("(?s).*frame camera \\S+ (\\S+) .*", "$1")); }

    @Test void keysPanScrollZoomsBlocksStopItAndTheCursorIsDrawn() {
        overheadWithTwoPawns();
        // the Move marker sits on the ground block under the cursor, the arrow at the cursor
        String f = run("key ctrl+A", "key 1", "cursor 427 300", "render");
        // Window pixel (427, 300) maps to GUI (213, 150) at half scale, where the dark and white
        // cursor pixels are drawn.
        assertTrue(f.contains("linebox 0.02 64.04 2.02 to 0.98 64.05 2.98") && f.contains("fill 213 150 214 151 #FF111111")
                && f.contains("fill 214 152 215 153 #FFFFFFFF"), f);
        // zoomed out, the ground at the top of the screen lies beyond the command range
        run("scroll -10", "tick 1", "cursor 427 2", "render");
        f = run("render");
        // A red square with no linebox marks the aimed point as invalid.
        assertTrue(f.contains("fill 110 173 142 205 #FFFF5555") && !f.contains("linebox"), f);
        run("click right", "scroll 4", "tick 1");
        f = run("hold W 10", "render", "status Player");
        // W moved the camera to z 6 while the player stays at (0.5, 64, 0.5).
        assertTrue(f.contains("frame camera 0.5 81.62 6 ") && f.contains("at (0.50, 64.00, 0.50)"), f);
        // Measured above the eye height of 65.62, the camera sits 16 up, then 14 after one notch
        // in, 8 after five more, and 24 after ten out.
        assertEquals(79.62, cameraY(run("scroll 1", "tick 1", "render")), 1e-6);
        assertEquals(73.62, cameraY(run("scroll 5", "tick 1", "render")), 1e-6);
        assertEquals(89.62, cameraY(run("scroll -10", "tick 1", "render")), 1e-6);
        double y = cameraY(run("fill -5 70 -5 5 70 5 stone", "tick 1", "render"));
        // A stone layer at y 70 keeps the camera below it, between 68 and 70.
        assertTrue(y > 68 && y < 70, "" + y);
    }
}
