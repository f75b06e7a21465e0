/*
 * Tests the Spiked shield: a 60-point pool that absorbs hits from mobs of the guarded kind (RANGED
 * at first, MELEE after R) and sends 35% of what it absorbs back to the attacker. A switch works
 * at most once per 200 ticks. After 100 quiet ticks the pool refills 0.1 a tick. Hits with no mob
 * source, hits of the other kind and hits on an empty shield reach health, and a hit larger than
 * the shield passes the rest through. Another player's shield is drawn on this client too.
 */
package com.renlerio.theflood.elite;

import static com.renlerio.theflood.elite.drops.boon.mimic.spiked.SpikedShieldMode.*;
import static org.junit.jupiter.api.Assertions.*;

import com.renlerio.theflood.elite.drops.boon.mimic.spiked.PlayerSpikedData;
import com.renlerio.theflood.elite.drops.boon.mimic.spiked.client.ClientSpikedData;
import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.Test;

/** The Spiked shield. */
class SpikedTest extends MimicTestBase {

    private float health(int id) {
        return ((LivingEntity) me.m_9236_().m_6815_(id)).m_21223_();
    }

    @Test
    void shieldAbsorbsReflectsSwitchesRefillsAndShows() {
        run("/theflood mimic spiked");
        int skeleton = summon("skeleton 0.5 64 8.5");
        // Within 45 ticks the skeleton's 4-damage arrow lands: the shield goes from 60 to 56, and
        // 35% of 4, 1.4, takes the skeleton from 20 to 18.6.
        run("tick 45");
        assertEquals(56f, PlayerSpikedData.getShield(me), 1e-4, "the 4-damage arrow is absorbed");
        assertEquals(20f, me.m_21223_());
        assertEquals(18.6f, health(skeleton), 1e-4, "35% goes back to the skeleton");
        run("hurt " + skeleton + " 100 kill");
        int zombie = summon("zombie 0.5 64 40");
        run("hurt Player 3 mob " + zombie);
        assertEquals(17f, me.m_21223_(), "RANGED lets melee through");

        run("key R", "tick 1");
        assertEquals(MELEE, PlayerSpikedData.getShieldMode(me));
        long switched = PlayerSpikedData.getLastSwitchTime(me);
        run("tick 10", "key R", "tick 1");
        assertEquals(MELEE, PlayerSpikedData.getShieldMode(me), "second switch within 200 ticks does nothing");
        assertEquals(switched, PlayerSpikedData.getLastSwitchTime(me));
        // The 3 melee points are absorbed, so the shield goes from 56 to 53, and the 1.05 sent
        // back takes the zombie to 18.95.
        run("hurt Player 3 mob " + zombie);
        assertEquals(17f, me.m_21223_(), "MELEE blocks it");
        assertEquals(53f, PlayerSpikedData.getShield(me), 1e-4);
        assertEquals(18.95f, health(zombie), 1e-4);

        run("tick 99");
        assertEquals(53f, PlayerSpikedData.getShield(me), 1e-4, "no refill before 100 quiet ticks");
        // Quiet ticks 100 through 110 each add 0.1, so 53 becomes 54.1.
        run("tick 11");
        assertEquals(54.1f, PlayerSpikedData.getShield(me), 1e-3, "0.1 a tick after");
        run("tick 1");
        assertEquals(MELEE, ClientSpikedData.getShieldMode());
        // The shield shows 54.1 as 54.
        assertTrue(frameText().contains("\"Shield 54 / 60 | MELEE | Switch 3.8s\""), frameText().toString());

        // Bob takes the mutation too; his shield must render here as debug quads.
        run("join Bob 3 64 5", "as Bob /theflood mimic spiked", "tick 1");
        assertTrue(run("render").lines().anyMatch(l -> l.startsWith("living Bob") && l.contains("debug_quads")),
                "Bob's shield is drawn on this client");
    }

    @Test
    void absorptionRulesByModeAndAmount() {
        run("/theflood mimic spiked");
        String skeleton = " " + summon("skeleton 3 64 40");
        // A generic hit has no mob source, so the full shield is left untouched.
        run("hurt Player 5 generic");
        assertEquals(15f, me.m_21223_(), "no mob behind it: passes");
        assertEquals(60f, PlayerSpikedData.getShield(me));

        PlayerSpikedData.setShield(me, 10f);
        // The 10-point shield takes 10 of the 14, so the 4 left take health from 15 to 11, and 3.5
        // goes back to the skeleton, taking it from 20 to 16.5.
        run("hurt Player 14 arrow" + skeleton);
        assertEquals(0f, PlayerSpikedData.getShield(me));
        assertEquals(11f, me.m_21223_(), "4 of 14 goes through");
        assertEquals(16.5f, health(Integer.parseInt(skeleton.trim())), 1e-4, "35% of the 10 absorbed");

        run("tick 1");
        long lastHit = PlayerSpikedData.getLastDamageTime(me);
        run("hurt Player 4 arrow" + skeleton);
        assertEquals(7f, me.m_21223_(), "empty shield passes");
        assertEquals(lastHit, PlayerSpikedData.getLastDamageTime(me), "and does not restart the refill delay");

        PlayerSpikedData.setShield(me, 30f);
        // With the shield at 30 it is not empty, so after the switch to MELEE the arrow's 4 reach
        // health, taking it from 7 to 3.
        run("key R", "tick 1", "hurt Player 4 arrow" + skeleton);
        assertEquals(MELEE, PlayerSpikedData.getShieldMode(me));
        assertEquals(3f, me.m_21223_(), "MELEE lets arrows through");
        run("tick 200", "key R", "tick 1");
        assertEquals(RANGED, PlayerSpikedData.getShieldMode(me), "switch again after 200 ticks");
    }
}
