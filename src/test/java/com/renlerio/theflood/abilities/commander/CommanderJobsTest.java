/*
 * Drives the commander ability end to end through the Host console at heat 50, covering recruiting
 * by aim or nearness, slot recovery, tactical orders, heal, pawn combat rules, command range and
 * cleanup. Helpers chain commands: recruit summons a controlled Flood mob and presses R on it, and
 * order arms a key in tactical mode and clicks. shown waits three ticks, draws a frame and keeps
 * only its text lines, which carry the notifications the assertions look for.
 */
package com.renlerio.theflood.abilities.commander;

import static org.junit.jupiter.api.Assertions.*;

import com.renlerio.theflood.abilities.commander.client.ClientCommanderData;
import com.renlerio.theflood.abilities.commander.pawn.PawnSlot.State;
import com.renlerio.theflood.abilities.commander.network.SyncCommanderStatePacket.Slot;
import java.util.List;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import com.renlerio.theflood.HostTest;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The commander's server jobs, driven as a user drives them: commands, keys, the mouse and ticks. */
class CommanderJobsTest extends HostTest {
    @BeforeEach void start() {
        // Heat 50 is the value every multiplier and cap below is checked against. It gives x1.5
        // mob health and damage, and elite dangers up to 50 are accepted.
        run("/theflood mimic commander", "data Player theflood_heat 50");
    }

    /** Runs the lines, lets the reply reach the client and returns the frame drawn then. */
    String shown(String... lines) {
        run(lines);
        return text(run("tick 3", "render"));
    }

    static String text(String frame) {
        // Only lines starting with "text" survive, so fills and entity lines drop out of the
        // returned frame.
        return String.join("\n", frame.lines().filter(l -> l.startsWith("text")).toList());
    }

    /**
     * Returns null once the entity is gone, which the expiry and cleanup checks rely on.
     */
    Mob mob(int id) { return (Mob) host.server().m_129783_().m_6815_(id); }

    /**
     * Reads slot states from the client's copy, so it reflects only what has already been synced.
     */
    List<State> states() { return ClientCommanderData.state().slots().stream().map(Slot::state).toList(); }

    /** Summons a Flood mob that gets id `id`, aims at it and presses R. */
    String recruit(int id, String type, double x, double z, String... data) {
        run("summon " + type + " " + x + " 64 " + z + " theflood_controlled=true " + String.join(" ", data));
        return shown("lookat Player #" + id, "key R");
    }

    /** Left click in tactical mode after arming order key `key` while aiming at `aim`. */
    String order(String key, String aim) {
        // An empty aim ticks instead of looking, so the order takes no aim point, as FOLLOW needs.
        return shown("key " + key, aim.isEmpty() ? "tick" : "lookat Player " + aim, "tick", "click left");
    }

    @Test void recruitTakesTheAimedOrNearestFloodMobOrSaysWhyNot() {
        assertTrue(shown("key R").contains("\"No eligible Flood mob nearby\""));
        // not aiming at any: the nearest Flood mob in sight is taken
        run("summon zombie 0.5 64 6.5 theflood_controlled=true", "summon skeleton 8.5 64 0.5 theflood_controlled=true");
        // The zombie about 6 blocks away is nearer than the skeleton about 8 away, so the zombie
        // is taken, and one of four slots used leaves 3 ready.
        assertTrue(shown("look Player 180 0", "key R").contains("\"Recruited Zombie | Ready slots: 3\""));
        assertTrue(CommanderManager.isPawn(mob(2)) && CommanderManager.registered(mob(2)) && !CommanderManager.isPawn(mob(3)));
        // 30 is a zombie's base 20 scaled by 1.5 at heat 50, as MobScaling computes.
        assertEquals(30, mob(2).m_21233_(), 1e-4);
        // an aimed elite beats the nearer skeleton: refused past the heat's danger cap, else it takes 3 slots
        String refused = recruit(4, "zombie", -6.5, 9.5, "theflood_elite=true", "theflood_elite_danger=60");
        assertTrue(refused.contains("\"Cannot recruit this Flood mob\""), refused);
        assertFalse(CommanderManager.isPawn(mob(4)));
        run("data #4 theflood_elite_danger 40");
        // At danger 40 the same elite, still aimed at, takes three slots, and with the zombie's
        // one slot that leaves 0 ready.
        assertTrue(shown("key R").contains("\"Recruited Zombie | Ready slots: 0\""));
        // The skeleton gets a different message from the one above, so it is refused for want of
        // slots, not for eligibility.
        assertTrue(shown("lookat Player #3", "key R").contains("\"No Commander slots ready\""));
        assertTrue(CommanderManager.isPawn(mob(4)) && !CommanderManager.isPawn(mob(3)));
    }

    @Test void armyStateListsSlotsAndFreedSlotsRecoverOneAtATime() {
        recruit(2, "zombie", 0.5, 6.5);
        // The list is indexed by slot, and the first slot is filled first.
        assertEquals(List.of(State.OCCUPIED, State.READY, State.READY, State.READY), states());
        recruit(3, "zombie", 3.5, 6.5, "theflood_elite=true", "theflood_elite_danger=10");
        // The elite's three slots plus the zombie's one fill all four.
        assertEquals(List.of(State.OCCUPIED, State.OCCUPIED, State.OCCUPIED, State.OCCUPIED), states());
        run("hurt #3 100 generic", "tick 2");
        // Killing the elite frees its three slots. Only the first of them recovers while the other
        // two wait queued.
        assertEquals(List.of(State.OCCUPIED, State.RECOVERING, State.QUEUED, State.QUEUED), states());
        int left = ClientCommanderData.state().slots().get(1).remaining();
        // A full countdown is 60 ticks, as the check below shows, and some ticks have passed since
        // the kill, so left falls between 50 and 60.
        assertTrue(left > 50 && left < 60, "" + left);
        run("tick " + left);
        assertEquals(List.of(State.OCCUPIED, State.READY, State.RECOVERING, State.QUEUED), states());
        // Each queued slot starts its own full countdown only when the one ahead is ready, and the
        // two remaining countdowns fit in the 120 ticks below.
        assertEquals(60, ClientCommanderData.state().slots().get(2).remaining(), 1);
        run("tick 120");
        assertEquals(List.of(State.OCCUPIED, State.READY, State.READY, State.READY), states());
    }

    @Test void tacticalMoveHoldAndFollowOrders() {
        recruit(2, "zombie", 2.5, 4.5);
        recruit(3, "zombie", -1.5, 4.5);
        run("key V", "tick 2");
        // an order aimed at the sky is neither sent nor disarmed
        assertFalse(order("1", "0.5 90 10.5").contains("pawns accepted"));
        // "LMB Confirm" is still drawn, which shows the order stayed armed.
        assertTrue(run("render").contains("LMB Confirm"));
        assertTrue(order("1", "0.5 64 10.5").contains("\"MOVE: 2 / 2 pawns accepted\""));
        run("tick 60");
        // After 60 ticks both pawns must stand near the move target.
        for (int id : new int[]{2, 3}) assertTrue(mob(id).m_20238_(new Vec3(0.5, 64, 10.5)) < 4, "" + mob(id));
        assertTrue(order("4", "5.5 64 5.5").contains("\"HOLD: 2 / 2 pawns accepted\""));
        run("tick 40");
        assertTrue(mob(2).m_20238_(new Vec3(5.5, 64, 5.5)) < 4, "" + mob(2));
        // FOLLOW takes no aim point, so order is called with an empty aim.
        assertTrue(order("5", "").contains("\"FOLLOW: 2 / 2 pawns accepted\""));
        run("tp Player 0.5 64 -10.5", "tick 60");
        // After the owner moves about 10 blocks the other way, the pawn must have trailed it.
        assertTrue(mob(2).m_20238_(host.localPlayer().m_20182_()) < 64, "" + mob(2));
    }

    @Test void tacticalAttackGuardAndOrdersThatFail() {
        recruit(2, "zombie", 2.5, 4.5);
        recruit(3, "zombie", -1.5, 4.5);
        run("key V", "tick 2", "summon cow 0.5 64 12.5");
        // A cow is not a valid attack target, so no pawn takes the order.
        assertTrue(order("2", "#4").contains("\"No pawns can execute order\""));
        run("summon skeleton 6.5 64 16.5");
        assertTrue(order("2", "#5").contains("\"ATTACK: 2 / 2 pawns accepted\""));
        // The skeleton's death must be caused by a pawn zombie within 150 ticks.
        assertTrue(run("tick 150").contains("Skeleton #5 died (mob_attack by Zombie"));
        // Unlike MOVE, GUARD is accepted with the aim in the air, and the pawns then keep close to
        // the owner.
        assertTrue(order("3", "0.5 90 0.5").contains("\"GUARD: 2 / 2 pawns accepted\""));
        run("tick 60");
        assertTrue(mob(2).m_20238_(host.localPlayer().m_20182_()) < 36, "" + mob(2));
        // A MOVE to z 20.5 is confirmed by hand. A wall across z 12 and stone placed at the
        // destination itself then leave no path, so after 100 ticks the pawn reports that it is
        // holding position.
        run("key 1", "lookat Player 0.5 64 20.5", "tick", "click left", "tick 10",
                "fill -3 64 12 4 66 12 stone", "fill 0 64 20 0 65 20 stone");
        String failed = text(run("tick 100", "render"));
        assertTrue(failed.contains("\"Zombie cannot reach destination; holding position\""), failed);
    }

    @Test void healPulsesThenCoolsDownAndQuietPawnsMend() {
        recruit(2, "zombie", 0.5, 4.5);
        // the second click goes out before the first one's answer arrives
        run("key V", "hurt #2 15 generic", "tick 2", "key 6", "click left", "tick", "key 6", "click left", "tick");
        assertTrue(run("render").contains("\"Heal: 1 pawns\""));
        // The later answer is the refusal of the second click.
        assertTrue(run("tick", "render").contains("\"Heal is on cooldown\""));
        // The heal has not acted yet.
        assertEquals(15, mob(2).m_21223_(), 1e-4);
        run("tick 105");
        // 105 ticks later the pawn stands 7.5 higher.
        assertEquals(22.5, mob(2).m_21223_(), 1e-4);
        run("tick 200");
        // The next 200 ticks bring no further change.
        assertEquals(22.5, mob(2).m_21223_(), 1e-4);
        run("tick 15");
        // After that, mending adds 0.3 after 15 more ticks and another 0.3 after 20.
        assertEquals(22.8, mob(2).m_21223_(), 1e-4);
        run("tick 20");
        assertEquals(23.1, mob(2).m_21223_(), 1e-4);
    }

    @Test void pawnsFightFloodMobsButNeverPlayersWithHeatScaledHits() {
        recruit(2, "zombie", 0.5, 3.5);
        run("summon zombie 6.5 64 8.5", "summon zombie -8.5 64 12.5", "tick 10");
        // The pawn at (0.5, 3.5) targets #3, about 7.8 blocks away, over #4, about 12.7 blocks
        // away.
        assertEquals(3, mob(2).m_5448_().m_19879_());
        run("hurt Player 1 mob #4", "tick 10");
        // Once #4 hurts the owner, the pawn switches its target to #4.
        assertEquals(4, mob(2).m_5448_().m_19879_());
        run("summon zombie 4.5 64 14.5 theflood_controlled=true", "tick 20");
        // A Flood-controlled zombie picks the pawn as its target.
        assertEquals(mob(2), mob(5).m_5448_());
        // a pawn's hit is 1.5 x at heat 50, cancelled out by a Flood victim's heat; Flood mobs hit it 1.5 x
        float[] before = {mob(3).m_21223_(), mob(5).m_21223_(), mob(2).m_21223_()};
        run("hurt #3 2 mob #2", "hurt #5 2 mob #2", "hurt #2 2 mob #5");
        // Against the plain zombie #3 the hit is 2 × 1.5 = 3. Against Flood #5 it is 2 × 1.5 × 1 /
        // 1.5 = 2. The hit from #5 on the pawn is 2 × 1.5 = 3.
        assertEquals(3, before[0] - mob(3).m_21223_(), 1e-4);
        assertEquals(2, before[1] - mob(5).m_21223_(), 1e-4);
        assertEquals(3, before[2] - mob(2).m_21223_(), 1e-4);
        run("join Bob 2.5 64 2.5", "attack Bob #2", "tick 20");
        // Bob is the second player on the server list. Even after Bob is passed to m_6710_, the
        // pawn must not end up with a player as its target.
        mob(2).m_6710_(host.server().m_6846_().m_11314_().get(1));
        assertFalse(mob(2).m_5448_() instanceof net.minecraft.world.entity.player.Player);
    }

    @Test void commandRangeWarnsExpiresWelcomesBackAndRecallsEndermen() {
        recruit(2, "zombie", 0.5, 4.5);
        // The stone box, hollowed at the pawn's spot, shuts the pawn in so it cannot follow the
        // owner out of range.
        run("fill -1 64 3 1 66 5 stone", "fill 0 64 4 0 65 4 air");
        assertTrue(shown("tp Player 0.5 64 44.5").contains("\"Zombie outside command range (41 blocks)\""));
        assertTrue(shown("tp Player 0.5 64 0.5").contains("\"Zombie returned within command range\""));
        // The pawn is still alive after 295 ticks out of range and gone by 301, so it expires in
        // between.
        run("tp Player 0.5 64 44.5", "tick 295");
        assertTrue(mob(2).m_6084_());
        assertTrue(run("tick 6", "render").contains("\"Zombie expired outside command range\""));
        assertNull(mob(2));
        recruit(3, "enderman", 0.5, 48.5);
        run("tp Player 0.5 64 0.5", "tick 25");
        // The enderman was recruited at z 48.5, about 48 blocks from where the owner returns. It
        // must be back near the owner 25 ticks later.
        assertTrue(mob(3).m_20238_(host.localPlayer().m_20182_()) < 100, "" + mob(3));
        // a pawn enderman teleports only toward a hostile target inside the range
        run("tick 200", "tp #3 0.5 64 -2.5");
        // With no hostile target in range, the teleport is cancelled.
        assertTrue(run("hurt #3 1 generic").contains("teleport of Enderman #3 cancelled"));
        // The skeleton hurting the owner gives the enderman a hostile target inside the range, so
        // the teleport now goes ahead.
        run("summon skeleton 0.5 64 20.3", "hurt Player 1 mob #4");
        assertTrue(run("tick 40").contains("Enderman #3 teleported"));
    }

    @Test void pawnsAndOwnerAreSafeAndArmiesAreCleanedUp() {
        recruit(2, "zombie", 0.5, 3.5);
        recruit(3, "creeper", 2.5, 3.5);
        // The owner's attack on its pawn, the pawn's hit on the owner and one pawn's hit on the
        // other all leave health unchanged.
        run("attack Player #2", "hurt Player 3 mob #2", "hurt #3 3 mob #2");
        assertEquals(20, host.localPlayer().m_21223_(), 1e-4);
        // The creeper pawn sits at its heat-scaled 30, which is its base 20 times 1.5.
        assertEquals(30, mob(2).m_21223_(), 1e-4);
        assertEquals(30, mob(3).m_21223_(), 1e-4);
        // A mob already marked as commanded cannot be summoned in.
        assertTrue(run("summon zombie 2.5 64 8.5 theflood_commanded=true").contains("refused entry"));
        run("summon cow 3.5 64 5.5", "summon zombie 3.5 64 6.5");
        String blast = run("tick 60");
        // The creeper's blast within 60 ticks breaks no blocks and hits two entities, including
        // the cow, yet leaves the owner at 20.
        assertTrue(blast.contains("0 blocks broken, 2 entities hit") && blast.contains("Cow #5 took"), blast);
        assertEquals(20, host.localPlayer().m_21223_(), 1e-4);
        assertTrue(mob(2).m_21223_() > 20, "" + mob(2));
        // A pawn's death drops nothing and gives no xp.
        assertTrue(run("hurt #2 100 generic").contains("died (generic), dropped nothing and 0 xp"));
        recruit(7, "zombie", 5.5, 5.5);
        // A trip to the nether and back removes the pawn.
        run("tp Player 0.5 64 0.5 nether", "tp Player 0.5 64 0.5 overworld", "tick");
        assertNull(mob(7));
        // Ready slots 3 right after recruiting #8 shows that no slot is still held or recovering
        // from the earlier losses.
        assertTrue(recruit(8, "zombie", 5.5, 5.5).contains("Ready slots: 3"));
        run("logout");
        // Logging out removes the owner's pawn.
        assertNull(mob(8));
    }
}
