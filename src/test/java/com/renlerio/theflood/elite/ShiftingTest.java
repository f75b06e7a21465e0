/*
 * Exercises the Shifting mutation through input and direct PlayerShiftingManager calls. R arms a
 * shift that a left click commits 16 blocks forward, or a right click cancels; the shift stops
 * short of walls and has a 140-tick cooldown. V with a Flood mob in view marks backstab targets on
 * the client. A backstab puts the player behind the mob, doubles the next hit on it and later
 * returns the player to where the backstab began: after that hit, or when its 40-tick window ends.
 * Backstab then waits 160 ticks.
 */
package com.renlerio.theflood.elite;

import static org.junit.jupiter.api.Assertions.*;

import com.renlerio.theflood.elite.drops.boon.mimic.shifting.PlayerShiftingManager;
import com.renlerio.theflood.elite.drops.boon.mimic.shifting.client.ClientShiftingData;
import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.Test;

/** Shift and backstab. */
class ShiftingTest extends MimicTestBase {

    private LivingEntity mob(int id) {
        return (LivingEntity) me.m_9236_().m_6815_(id);
    }

    @Test
    void shiftThenBackstabAFloodMob() {
        // Right after taking the mutation, with no wait: both abilities start ready.
        run("/theflood mimic shifting", "tick 1", "key R", "tick 1");
        String frame = run("render");
        // From z 0.5, 16 blocks ahead is z 16.5, the centre of the outlined box's z range.
        assertTrue(frame.contains("linebox 0.31 64 16.4 to 0.49 64.6 16.6 rgba 1 0.45 0.1 0.85"), "destination outlined 16 blocks ahead:\n" + frame);
        run("click left", "tick 2");
        assertEquals(16.5, me.m_20189_(), 1e-6);
        assertEquals(64, me.m_20186_(), 1e-6);
        assertEquals(0, ClientShiftingData.getBackstabCooldownRemainingTicks(), "server cooldowns synced in order");
        assertEquals(139, ClientShiftingData.getShiftCooldownRemainingTicks());
        // Trying again at once leaves the player where the first shift put them.
        run("key R", "tick 1", "click left", "tick 2");
        assertEquals(16.5, me.m_20189_(), 1e-6, "140-tick cooldown");

        // theflood_controlled=true makes the zombie a Flood mob; the cow stays an ordinary living
        // target.
        int zombie = summon("zombie 0.5 64 24.5 theflood_controlled=true");
        int cow = summon("cow 3 64 21");
        run("lookat Player " + zombie, "key V", "tick 2");
        assertTrue(ClientShiftingData.isFloodBackstabTarget(zombie));
        assertFalse(ClientShiftingData.isFloodBackstabTarget(cow));
        frame = run("render");
        assertTrue(frame.contains("rgba 1 0.75 0.15 1"), "aimed Flood mob in amber");
        // The cow's box spans x 2.51 to 3.49 and z 20.51 to 21.49 around its position at 3, 21.
        assertTrue(frame.contains("linebox 2.51 63.96 20.51 to 3.49 65.44 21.49 rgba 1 0.25 0.1 0.65"), "other living things outlined");

        run("click left", "tick 1");
        // The zombie's z is read after the move, since the expected spot is one block past it.
        double zombieZ = mob(zombie).m_20189_();
        assertEquals(zombieZ + 1, me.m_20189_(), 1e-6, "behind it");
        assertEquals(180, Math.abs(me.m_146908_()), 1e-3, "facing it");
        run("attack Player " + zombie);
        // The plain hit of 1 is doubled, taking the zombie from 20 to 18; the player then returns
        // to z 16.5, where the backstab began.
        assertEquals(18f, mob(zombie).m_21223_(), "double damage");
        assertEquals(16.5, me.m_20189_(), 1e-6, "sent back");
    }

    @Test
    void backstabWindowTargetsAndCooldown() {
        run("/theflood mimic shifting");
        int stand = summon("armor_stand 0.5 64 6 theflood_controlled=true");
        int other = summon("armor_stand 3 64 3 theflood_controlled=true");
        int cow = summon("cow -3 64 3");
        // tryBackstab is called directly, skipping the client's targeting.
        assertFalse(PlayerShiftingManager.tryBackstab(me, cow), "not a Flood mob");
        assertTrue(PlayerShiftingManager.tryBackstab(me, stand));
        run("attack Player " + other);
        assertEquals(19f, mob(other).m_21223_(), "other targets take plain damage");
        // Hitting a different Flood mob does not close the window.
        assertEquals(5, me.m_20189_(), 1e-6, "the window stays open");
        run("tick 39");
        assertEquals(5, me.m_20189_(), 1e-6);
        run("tick 1");
        assertEquals(0.5, me.m_20189_(), 1e-6, "end of the 40-tick window sends it back");
        assertFalse(PlayerShiftingManager.tryBackstab(me, stand), "160-tick cooldown");
        // These 120 ticks plus the 40-tick window make 160 since the backstab, so it is ready
        // again.
        run("tick 120");
        assertTrue(PlayerShiftingManager.tryBackstab(me, stand));

        // Resets position and facing, then puts a stone wall across the path at z 8.
        run("tick 40", "tp Player 0.5 64 0.5 0 0", "fill -2 64 8 2 66 8 stone", "key R", "tick 1", "click right", "tick 1");
        assertFalse(ClientShiftingData.isShiftModeActive(), "right click cancels");
        assertEquals(0.5, me.m_20189_(), 1e-6);
        run("key R", "tick 1", "click left", "tick 2");
        // A shift from 0.5 toward 16.5 halts at 7.5, the last free spot before the wall.
        assertEquals(7.5, me.m_20189_(), 1e-6, "stops short of the wall");
    }
}
