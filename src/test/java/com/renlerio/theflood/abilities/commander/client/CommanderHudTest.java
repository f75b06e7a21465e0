/*
 * Checks the HUD drawn in normal view: the title and occupied count, one 44-pixel bar per slot,
 * health fill in occupied bars, an elite's merged bar, and a notification that is gone within 60
 * ticks.
 */
package com.renlerio.theflood.abilities.commander.client;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CommanderHudTest extends CommanderClientBase {
    @Test void hudShowsArmySlotsAndAFadingNotification() {
        recruit(2, 3, 5);
        recruit(3, -3, 5);
        String f = run("render");
        // Two of the four slots are occupied.
        assertTrue(f.contains("\"COMMANDER\"") && f.contains("\"2 / 4\""), f);
        // four bars of 44 pixels, the two occupied ones filled with health
        for (String bar : new String[]{"fill 122 182 166 189", "fill 168 182 212 189", "fill 214 182 258 189", "fill 260 182 304 189"})
            assertTrue(f.contains(bar), bar);
        // The health fill sits one pixel inside each of the first two bars.
        assertTrue(f.contains("fill 123 183 165 188 #FFAD65E5") && f.contains("fill 169 183 211 188 #FFAD65E5"), f);
        assertFalse(f.contains("fill 215 183 257 188 #FFAD65E5"), f);
        assertTrue(f.contains("#FFAD65E5 \"Recruited Zombie | Ready slots: 2\""), f);
        String fading = run("tick 50", "render");
        // The regex accepts any alpha from 00 to FE, so the text must have begun to fade by 50
        // ticks.
        assertTrue(fading.matches("(?s).*#([0-9A-E][0-9A-F]|F[0-E])AD65E5 \"Recruited Zombie.*"), fading);
        assertFalse(run("tick 10", "render").contains("Recruited Zombie"));
    }

    @Test void anEliteFillsOneMergedBarAcrossItsThreeSlots() {
        recruit(2, 3, 5);
        recruit(3, -3, 5, "theflood_elite=true", "theflood_elite_danger=10");
        String f = run("render");
        assertTrue(f.contains("\"4 / 4\""), f);
        // The merged bar runs from 168 to 304, spanning three 44-pixel bars and two gaps: 3 × 44 +
        // 2 × 2 = 136.
        assertTrue(f.contains("fill 122 182 166 189") && f.contains("fill 168 182 304 189 #FF777777"), f);
        assertFalse(f.contains("fill 214 182 258 189"), f);
        // dismissing the elite frees its three slots, which recover one at a time
        run("key V", "tick 2", "key V", "tick 2", "render", "cursor 224 124", "click left", "click left", "tick 2");
        f = run("render");
        assertTrue(f.contains("Recovering") && f.contains("Queued"), f);
    }
}
