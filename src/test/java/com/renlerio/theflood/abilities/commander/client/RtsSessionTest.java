/*
 * Drives a commander client through RTS mode with scripted input and checks the rendered frame
 * text and the command replies. From off, V enters a tactical first-person mode, a second V moves
 * to an overhead camera and a third turns RTS off; each change shows only after ticks that carry
 * the server's reply. While RTS is on, attacks, clicks and item use come back cancelled. The tests
 * also check that digit keys arm orders, that late replies for another mode are ignored, and that
 * a hit taken overhead, uncut damage, opening the inventory or a dimension change ends the
 * session.
 */
package com.renlerio.theflood.abilities.commander.client;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class RtsSessionTest extends CommanderClientBase {
    @Test void vCyclesTacticalOverheadAndOff() {
        recruit(2, 3, 5);
        run("summon cow 0.5 64 2.5", "tick 1");
        // The first V shows the RTS title and the first-person label, and hides only the hotbar
        // overlay.
        String f = run("key V", "tick 2", "render");
        assertTrue(f.contains("\"COMMANDER // RTS\"") && f.contains("\"FIRST PERSON\"") && f.contains("overlays cancelled: hotbar\n"), f);
        assertTrue(run("lookat Player #3", "click left").contains("attack cancelled"));
        assertTrue(run("attack Player #3").contains("cancelled") && run("use").contains("cancelled"));
        // The second V moves to the overhead camera, which also hides the crosshair and the hand.
        f = run("key V", "tick 2", "render");
        // the camera is 16 blocks above the player's eyes (65.62), looking down at 75 degrees
        assertTrue(f.contains("frame camera 0.5 81.62 0.5 yaw 0 pitch 75") && f.contains("hand cancelled"), f);
        assertTrue(f.contains("overlays cancelled: hotbar crosshair") && f.contains("\"OVERHEAD | 0 SELECTED | 80% MITIGATION\""), f);
        // overhead a 10-point hit costs 2 and ends RTS
        assertTrue(run("hurt Player 10 mob #3").contains("health 18/20"));
        f = run("tick 2", "render");
        assertTrue(f.contains("frame camera 0.5 65.62") && f.contains("\"V Enter RTS\"") && !f.contains("COMMANDER // RTS"), f);
        // From off, three presses go tactical, overhead and then off again, and no overlay is left
        // hidden.
        f = run("key V", "tick 2", "key V", "tick 2", "key V", "tick 2", "render");
        assertTrue(f.contains("\"V Enter RTS\"") && f.contains("overlays cancelled: none"), f);
        // Opening the inventory while tactical ends the session, so the HUD offers V again and
        // item use goes through.
        run("key V", "tick 2", "open inventory", "tick 2", "close");
        assertTrue(run("render").contains("\"V Enter RTS\"") && run("use").contains("went through"));
    }

    @Test void modesWaitForTheServersAnswerAndTheHotbarStaysPut() {
        recruit(2, 3, 5);
        // the reply arrives on the next client tick; until then the HUD waits
        assertTrue(run("key V", "tick 1", "render").contains("\"Entering RTS...\""));
        assertTrue(run("tick 1", "render").contains("\"FIRST PERSON\""));
        // digit keys arm orders instead of switching the hotbar slot
        String f = run("key 2", "tick 1", "render", "status Player");
        assertTrue(f.contains("fill 145 173 177 205 #FFFF5555") && f.contains("slot 0"), f);
        run("key V", "tick 2");
        // a late reply for another mode is ignored
        ClientRts.accept(1);
        assertTrue(run("render").contains("\"OVERHEAD | 0 SELECTED"));
        run("key V", "tick 2");
        assertTrue(run("key 3", "tick 1", "status Player").contains("slot 2"));
    }

    @Test void uncutDamageAndADimensionChangeEndTheSession() {
        recruit(2, 3, 5);
        run("key V", "tick 2", "key V", "tick 2");
        // falling out of the world is not cut to 20%, and still ends overhead mode
        assertTrue(run("hurt Player 4 outofworld").contains("health 16/20"));
        assertTrue(run("tick 2", "render").contains("frame camera 0.5 65.62"));
        run("key V", "tick 2", "tp Player 0.5 64 0.5 nether", "tick 2");
        assertTrue(run("render").contains("\"V Enter RTS\"") && run("use").contains("went through"));
    }
}
