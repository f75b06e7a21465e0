/*
 * Tests the Undying mutation. A lethal hit leaves the player downed at 1 HP, slowed, with a
 * 200-tick timer; the client shows this with a heartbeat, a red vignette and a countdown. Killing
 * a hostile mob revives the player at half health; a passive kill does not. If the timer runs out,
 * the player dies and the mutation and its client state are cleared. When not downed the player
 * regains 1 HP every 40 ticks. While downed, damage stops at 1 HP, a second lethal hit keeps the
 * first timer and there is no regeneration.
 */
package com.renlerio.theflood.elite;

import static org.junit.jupiter.api.Assertions.*;

import com.renlerio.theflood.elite.drops.boon.effect.BoonEffects;
import com.renlerio.theflood.elite.drops.boon.mimic.PlayerMimicMutationData;
import com.renlerio.theflood.elite.drops.boon.mimic.client.ClientMimicMutationData;
import com.renlerio.theflood.elite.drops.boon.mimic.undying.PlayerUndyingData;
import com.renlerio.theflood.elite.drops.boon.mimic.undying.client.ClientUndyingData;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.Test;

/** Downed, revived by a kill, or dead when the time runs out. */
class UndyingTest extends MimicTestBase {

    @Test
    void downedRevivedByAKillElseDies() {
        run("/theflood mimic undying");
        int zombie = summon("zombie 0.5 64 40");
        int cow = summon("cow 3 64 3");
        run("hurt Player 30 mob " + zombie);
        assertEquals(1f, me.m_21223_(), "downed at 1 HP");
        assertTrue(PlayerUndyingData.isDowned(me));
        // Base speed 0.1 at 35% is 0.035; revival restores 0.1.
        assertEquals(0.035, attr(me, Attributes.f_22279_), 1e-9, "slowed to 35%");
        String log = run("tick 20");
        assertTrue(log.contains("client sound heartbeat"), log);
        assertTrue(ClientUndyingData.isDowned());
        String frame = run("render");
        assertTrue(frame.contains("fill 0 0 427 1 #") && frame.contains("990000"), "red vignette");
        // After 20 of the 200 ticks, 180 are left, shown as 9.0s.
        assertTrue(frame.contains("\"DOWNED 9.0s\""), frame);

        run("hurt " + cow + " 20 player Player");
        assertTrue(PlayerUndyingData.isDowned(me), "a passive kill does not revive");
        run("hurt " + zombie + " 30 player Player");
        assertFalse(PlayerUndyingData.isDowned(me));
        assertEquals(10f, me.m_21223_(), "revived at half health");
        assertEquals(0.1, attr(me, Attributes.f_22279_), 1e-9);

        // Downed again: 199 ticks leave the player alive at 1 HP, and the next one ends it.
        run("hurt Player 30 generic", "tick 199");
        assertTrue(me.m_6084_());
        assertEquals(1f, me.m_21223_());
        run("tick 1");
        assertFalse(me.m_6084_(), "dies when the 200 ticks end");
        assertNull(PlayerMimicMutationData.getActiveMutation(me));
        assertEquals(-1, effect(me, BoonEffects.BOON_MIMIC_UNDYING.get()), "the mutation's effect ends");
        run("tick 1");
        assertNull(ClientMimicMutationData.getActiveMutation(), "the client is told");
        assertFalse(ClientUndyingData.isDowned());
        assertTrue(frameText().isEmpty(), "HUD gone");
    }

    @Test
    void downedDamageCapAndRegeneration() {
        // 5 damage leaves 15, and the first point of regeneration lands on the 40th tick.
        run("/theflood mimic undying", "hurt Player 5 generic", "tick 39");
        assertEquals(15f, me.m_21223_());
        run("tick 1");
        assertEquals(16f, me.m_21223_(), "1 HP every 40 ticks");
        run("tick 40");
        assertEquals(17f, me.m_21223_());

        // 17 damage at 17 health is lethal and downs the player.
        run("hurt Player 17 generic");
        long expires = PlayerUndyingData.getDownedExpiresAt(me);
        run("tick 50", "hurt Player 5 generic");
        assertEquals(1f, me.m_21223_(), "downed damage is capped at 1 HP left");
        run("hurt Player 40 generic");
        assertEquals(expires, PlayerUndyingData.getDownedExpiresAt(me), "a second lethal hit keeps the first timer");
        run("tick 80");
        assertEquals(1f, me.m_21223_(), "no regeneration while downed");
    }
}
