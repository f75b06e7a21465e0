/*
 * Drives the /theflood mimic command, ticks, death and rejoining, then compares the server records
 * (the active mutation, BoonData's timer, the mutation's MobEffect and its persistent keys) with
 * the client copy. One tick after a mutation is taken, each timer reads 5999. Replacing a mutation
 * tears down the old effect and state and restarts the time. An unknown name changes nothing.
 * Death or the timer running out clears the mutation on both sides. A player who rejoins gets the
 * mutation and an effect for the time that is left.
 */
package com.renlerio.theflood.elite;

import static com.renlerio.theflood.elite.drops.boon.mimic.PlayerMimicMutation.*;
import static org.junit.jupiter.api.Assertions.*;

import com.renlerio.theflood.elite.drops.boon.BoonData;
import com.renlerio.theflood.elite.drops.boon.effect.BoonEffects;
import com.renlerio.theflood.elite.drops.boon.mimic.PlayerMimicMutationData;
import com.renlerio.theflood.elite.drops.boon.mimic.client.ClientMimicMutationData;
import com.renlerio.theflood.elite.drops.boon.mimic.spiked.PlayerSpikedData;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** Taking, replacing, refusing, losing and restoring a Mimic mutation. */
class MimicBoonTest extends MimicTestBase {

    @Test
    void takeReplaceAndRefuseAMutation() {
        assertTrue(run("/theflood mimic spiked", "tick 1").contains("success: Mimic mutation: SPIKED"));
        assertEquals(SPIKED, PlayerMimicMutationData.getActiveMutation(me));
        // One tick after the command, the effect, the boon timer's client copy and the 60-point
        // Spiked shield are all in place.
        assertEquals(5999, effect(me, BoonEffects.BOON_MIMIC_SPIKED.get()));
        assertEquals(60f, PlayerSpikedData.getShield(me));
        assertEquals(SPIKED, ClientMimicMutationData.getActiveMutation());
        assertEquals(5999, ClientMimicMutationData.getRemainingTicks());

        // The 5899 ticks left on Spiked after 100 more ticks are not carried over: the new
        // mutation reads 5999 after its first tick.
        run("tick 100", "/theflood mimic frenzied", "tick 1");
        assertEquals(FRENZIED, PlayerMimicMutationData.getActiveMutation(me));
        assertEquals(-1, effect(me, BoonEffects.BOON_MIMIC_SPIKED.get()), "old effect torn down");
        assertFalse(me.getPersistentData().m_128441_("theflood_spiked_shield"), "old state torn down");
        assertEquals(5999, effect(me, BoonEffects.BOON_MIMIC_FRENZIED.get()), "full time again");
        assertEquals(5999, BoonData.getRemainingTicks(me));
        assertEquals(FRENZIED, ClientMimicMutationData.getActiveMutation());
        assertEquals(5999, ClientMimicMutationData.getRemainingTicks());

        // An unknown name fails and leaves both the mutation and the timer as they were.
        assertTrue(run("/theflood mimic nonsense").contains("failure: Unknown mutation: nonsense"));
        assertEquals(FRENZIED, PlayerMimicMutationData.getActiveMutation(me));
        assertEquals(5999, BoonData.getRemainingTicks(me));
    }

    @Test
    void deathClearsTheMutationAndItsState() {
        run("/theflood mimic spiked", "tick 1", "hurt Player 100 generic", "tick 1");
        assertNull(PlayerMimicMutationData.getActiveMutation(me));
        assertFalse(me.getPersistentData().m_128441_("theflood_spiked_shield"));
        // After respawning, a second mutation is also cleared by death, including Shifting's
        // backstab key.
        run("respawn", "/theflood mimic shifting", "hurt Player 100 generic", "tick 1");
        assertFalse(me.getPersistentData().m_128441_("theflood_shifting_last_backstab"));
        assertNull(ClientMimicMutationData.getActiveMutation());
    }

    @Test
    void theBoonRunningOutEndsTheMutation() {
        // After 5999 ticks the client still shows Shifting; two more ticks end it and remove the
        // HUD.
        run("/theflood mimic shifting", "tick 5999");
        assertEquals(SHIFTING, ClientMimicMutationData.getActiveMutation());
        assertTrue(frameText().contains("\"SHIFTING\""));
        run("tick 2");
        assertNull(PlayerMimicMutationData.getActiveMutation(me));
        assertEquals(-1, effect(me, BoonEffects.BOON_MIMIC_SHIFTING.get()));
        assertFalse(me.getPersistentData().m_128441_("theflood_shifting_last_shift"), "shift state torn down");
        assertEquals(0, BoonData.getRemainingTicks(me));
        assertNull(ClientMimicMutationData.getActiveMutation());
        assertTrue(frameText().isEmpty(), "HUD gone");
    }

    @Test
    void loggingBackInRestoresTheMutation() {
        // Bob spends 40 ticks online and 10 offline; on rejoining, his effect is restored at 5950.
        run("join Bob 3 64 3", "as Bob /theflood mimic undying", "tick 40", "leave Bob", "tick 10", "join Bob 3 64 3");
        ServerPlayer bob = host.server().m_6846_().getPlayerByName("Bob");
        assertEquals(UNDYING, PlayerMimicMutationData.getActiveMutation(bob));
        assertEquals(5950, effect(bob, BoonEffects.BOON_MIMIC_UNDYING.get()), "effect for the time left");
    }
}
