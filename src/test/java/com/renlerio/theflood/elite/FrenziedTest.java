/*
 * Checks the Frenzied mutation through console input, reading the server values from
 * PlayerFrenziedData and attributes and the client copy from ClientFrenziedData after a tick.
 * Hostile hits are cut by a share that grows with rage, and each hit adds rage at 100 per 18
 * damage taken. At 40 rage attack goes from 1.0 to 1.2 and speed from 0.1 to 0.11. At full rage R
 * starts a berserk that ends after 200 ticks, clearing rage and healing. The second test shows
 * that a passive attacker gives no rage and that rage waits out a grace period before it decays.
 */
package com.renlerio.theflood.elite;

import static org.junit.jupiter.api.Assertions.*;

import com.renlerio.theflood.elite.drops.boon.mimic.frenzied.PlayerFrenziedData;
import com.renlerio.theflood.elite.drops.boon.mimic.frenzied.client.ClientFrenziedData;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.Test;

/** Rage from hostile hits, its bonuses and decay, and berserk. */
class FrenziedTest extends MimicTestBase {

    @Test
    void rageFillsThenBerserk() {
        run("tick 5", "/theflood mimic frenzied");
        String zombie = " " + summon("zombie 0.5 64 40");
        // Cut by 20%, the 9 becomes 7.2, so health drops from 20 to 12.8, and 7.2 of 18 gives 40
        // rage.
        run("hurt Player 9 mob" + zombie);
        assertEquals(12.8f, me.m_21223_(), 1e-4, "cut by 20%");
        assertEquals(40f, PlayerFrenziedData.getRage(me), 1e-3);
        assertEquals(1.2, attr(me, Attributes.f_22281_), 1e-6);
        assertEquals(0.11, attr(me, Attributes.f_22279_), 1e-6);
        run("key R", "tick 1");
        assertFalse(PlayerFrenziedData.isBerserkActive(me), "no berserk below full rage");

        // At 40 rage the cut is 28%: 15 becomes 10.8, so health drops from 12.8 to 2, and 10.8 of
        // 18 adds 60 rage, reaching 100.
        run("hurt Player 15 mob" + zombie);
        assertEquals(2f, me.m_21223_(), 1e-4, "cut by 28% at 40 rage");
        assertEquals(100f, PlayerFrenziedData.getRage(me));
        run("tick 1");
        assertEquals(100f, ClientFrenziedData.getRage());
        assertTrue(frameText().contains("\"Rage 100% | R Berserk\""));

        assertTrue(run("key R", "tick 1").contains("sound roar"));
        assertTrue(PlayerFrenziedData.isBerserkActive(me));
        assertEquals(2.0, attr(me, Attributes.f_22281_), 1e-6, "attack doubled");
        assertEquals(0.15, attr(me, Attributes.f_22279_), 1e-6, "speed +50%");
        // With 60% cut, 2.5 becomes 1, taking health from 2 to 1.
        run("hurt Player 2.5 mob" + zombie, "tick 1");
        assertEquals(1f, me.m_21223_(), 1e-4, "60% mitigation");
        // Two ticks into the 200-tick berserk, 198 ticks are left, shown as 9.9s.
        assertTrue(frameText().contains("\"BERSERK 9.9s\""), frameText().toString());

        // Counting the key tick, 1 + 1 + 197 ticks leave berserk on; the 200th tick ends it.
        run("tick 197");
        assertTrue(PlayerFrenziedData.isBerserkActive(me));
        run("tick 1");
        assertFalse(PlayerFrenziedData.isBerserkActive(me), "200 ticks");
        assertEquals(0f, PlayerFrenziedData.getRage(me));
        assertEquals(7f, me.m_21223_(), 1e-4, "6 health restored");
        assertEquals(1.0, attr(me, Attributes.f_22281_), 1e-6);
    }

    @Test
    void rageDecayAndWhatFeedsIt() {
        run("tick 5", "/theflood mimic frenzied");
        String zombie = " " + summon("zombie 0.5 64 40"), cow = " " + summon("cow 3 64 40");
        // The cow's hit is still cut by 20%, so 5 costs 4.
        run("hurt Player 5 mob" + cow);
        assertEquals(16f, me.m_21223_(), 1e-4, "mitigated");
        assertEquals(0f, PlayerFrenziedData.getRage(me), "a passive attacker gives no rage");
        run("hurt Player 5 outofworld");
        assertEquals(11f, me.m_21223_(), 1e-4, "falling out of the world is not mitigated");

        run("hurt Player 9 mob" + zombie, "tp" + zombie + " 200 64 200");
        assertEquals(40f, PlayerFrenziedData.getRage(me), 1e-3, "7.2 / 18 of the rage");
        run("tick 5");
        assertFalse(PlayerFrenziedData.isInCombat(me), "no mob on it: out of combat at the next scan");
        run("tick 99");
        assertEquals(40f, PlayerFrenziedData.getRage(me), 1e-3, "100-tick grace");
        // 20 more ticks at 0.25 take 5 rage off, from 40 to 35.
        run("tick 20");
        assertEquals(35f, PlayerFrenziedData.getRage(me), 1e-3, "then 0.25 a tick");
    }
}
