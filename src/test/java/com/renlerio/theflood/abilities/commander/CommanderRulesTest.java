/*
 * Checks the rules under the commander. It covers CommanderArmy slot bookkeeping with four slots
 * and a two-tick recovery per slot, PawnData validation and heat clamping, the elite danger cap on
 * a live Host, and the packet codecs. trip encodes a packet, decodes the same bytes and demands
 * that none are left over. A round trip therefore passes only when every written field is read
 * back and the decoded record equals the original.
 */
package com.renlerio.theflood.abilities.commander;

import static org.junit.jupiter.api.Assertions.*;

import com.renlerio.theflood.abilities.commander.client.ClientCommanderData;
import com.renlerio.theflood.abilities.commander.network.*;
import com.renlerio.theflood.abilities.commander.pawn.PawnData;
import com.renlerio.theflood.abilities.commander.pawn.PawnOrder;
import com.renlerio.theflood.abilities.commander.pawn.PawnSlot.State;
import com.renlerio.theflood.abilities.commander.source.CommanderRules;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.*;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Mob;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.Log;

/** The rules the commander jobs rest on: slots and recovery, pawn heat, the elite cap, the packets. */
class CommanderRulesTest {
    static final UUID A = new UUID(0, 1), B = new UUID(0, 2), C = new UUID(0, 3);

    static List<String> slots(CommanderArmy army) {
        // Each slot renders as state:remaining, for example RECOVERING:2.
        return army.snapshot().stream().map(s -> s.state() + ":" + s.recoveryRemaining()).toList();
    }

    @Test void armySlotsAreAllOrNothingAndRecoverOneAtATime() {
        CommanderArmy army = new CommanderArmy(UUID.randomUUID(), new CommanderRules(4, 2, 16, true));
        // The three slots asked for take slots 0 to 2, leaving only the fourth ready.
        assertTrue(army.recruit(new PawnData(A, 10, 3)));
        assertFalse(army.recruit(new PawnData(B, 5, 2)), "two slots asked, one ready");
        assertFalse(army.recruit(new PawnData(A, 5, 1)), "already enlisted");
        assertEquals(1, army.readySlots());
        assertTrue(army.recruit(new PawnData(B, 5, 1)));
        // Pawns are listed in recruit order.
        assertEquals(List.of(A, B), List.copyOf(army.pawns().keySet()));
        assertTrue(army.remove(A));
        assertFalse(army.remove(A));
        // Of A's three freed slots, the first counts down from 2 and the other two queue, while B
        // still holds the fourth.
        assertEquals(List.of("RECOVERING:2", "QUEUED:0", "QUEUED:0", "OCCUPIED:0"), slots(army));
        army.tickRecovery();
        // a slot freed while others recover waits behind them; the running countdown goes on
        army.remove(B);
        assertEquals(List.of("RECOVERING:1", "QUEUED:0", "QUEUED:0", "QUEUED:0"), slots(army));
        army.tickRecovery();
        // After its second tick the first slot is ready, and the next one starts its own count at
        // 2.
        assertEquals(List.of("READY:0", "RECOVERING:2", "QUEUED:0", "QUEUED:0"), slots(army));
        assertEquals(1, army.readySlots());
        // C takes the ready slot 0.
        assertTrue(army.recruit(new PawnData(C, 0, 1)));
        // The three remaining slots need 2 ticks each in turn, so 6 ticks make them all ready.
        for (int i = 0; i < 6; i++) army.tickRecovery();
        assertEquals(List.of("OCCUPIED:0", "READY:0", "READY:0", "READY:0"), slots(army));
    }

    @Test void pawnDataRefusesBadValuesAndClampsLiveHeat() {
        // A negative heat, zero slots and a null id are each refused at construction.
        assertThrows(IllegalArgumentException.class, () -> new PawnData(A, -1, 1));
        assertThrows(IllegalArgumentException.class, () -> new PawnData(A, 0, 0));
        assertThrows(NullPointerException.class, () -> new PawnData(null, 0, 1));
        PawnData pawn = new PawnData(A, 5, 1);
        // effectiveHeat clamps the live heat into the range 0 to the recorded 5: 8 gives 5, 3
        // stays 3, and −2 gives 0.
        assertEquals(5, pawn.effectiveHeat(8));
        assertEquals(3, pawn.effectiveHeat(3));
        assertEquals(0, pawn.effectiveHeat(-2));
    }

    @Test void elitesNeedADangerWithinTheHeatCapAndThreeReadySlots() {
        Log.quiet = true;
        Host host = Host.start();
        try {
            // With heat 50, the first press on #2 is refused at danger 51 and the second takes it
            // at danger 50. #3, an elite with no danger set, is then pressed on while only one
            // slot is ready.
            for (String l : List.of("/theflood mimic commander", "data Player theflood_heat 50",
                    "summon zombie 0.5 64 6.5 theflood_controlled=true theflood_elite=true theflood_elite_danger=51",
                    "summon zombie -3.5 64 6.5 theflood_controlled=true theflood_elite=true",
                    "lookat Player #2", "key R", "tick 2", "data #2 theflood_elite_danger 50", "key R", "tick 2",
                    "lookat Player #3", "key R", "tick 3")) host.run(l);
            Log.clear();
            host.run("render");
            String frame = String.join("\n", Log.lines());
            Mob elite = (Mob) host.server().m_129783_().m_6815_(2), other = (Mob) host.server().m_129783_().m_6815_(3);
            assertTrue(CommanderManager.isPawn(elite) && !CommanderManager.isPawn(other));
            // The frame is drawn after the last press, the one on #3, and shows a refusal.
            assertTrue(frame.contains("\"Cannot recruit this Flood mob\""), frame);
            // at 51 the first press was refused: one elite took three of four slots
            assertEquals(1, ClientCommanderData.state().slots().stream().filter(s -> s.state() == State.READY).count());
        } finally {
            host.stop();
        }
    }

    static <T> T trip(T packet, BiConsumer<T, FriendlyByteBuf> encode, Function<FriendlyByteBuf, T> decode) {
        ByteBuf raw = Unpooled.buffer();
        encode.accept(packet, new FriendlyByteBuf(raw));
        T back = decode.apply(new FriendlyByteBuf(raw));
        // Zero readable bytes after decoding means decode consumed exactly what encode wrote.
        assertEquals(0, raw.readableBytes(), packet.getClass().getSimpleName());
        return back;
    }

    static Set<UUID> ids(int n) {
        Set<UUID> ids = new LinkedHashSet<>();
        // Ids are distinct, share the high bits 7, have low bits 0 to n−1 and keep insertion
        // order.
        for (int i = 0; i < n; i++) ids.add(new UUID(7, i));
        return ids;
    }

    @Test void orderPacketsCarryAtMostFourPawns() {
        // Four ids is the largest count that must survive a round trip.
        var full = new IssuePawnOrderPacket(PawnOrder.HOLD, ids(4), new BlockPos(3, 64, -9), 12);
        assertEquals(full, trip(full, IssuePawnOrderPacket::encode, IssuePawnOrderPacket::decode));
        var bare = new IssuePawnOrderPacket(PawnOrder.RECONSTITUTE);
        assertEquals(bare, trip(bare, IssuePawnOrderPacket::encode, IssuePawnOrderPacket::decode));
        ByteBuf raw = Unpooled.buffer();
        // Five ids encode without complaint, but decode refuses them.
        IssuePawnOrderPacket.encode(new IssuePawnOrderPacket(PawnOrder.MOVE, ids(5), null, -1), new FriendlyByteBuf(raw));
        assertThrows(IllegalArgumentException.class, () -> IssuePawnOrderPacket.decode(new FriendlyByteBuf(raw)));
    }

    @Test void commanderPacketsRoundTripAndRejectBadCounts() {
        var slots = List.of(
                new SyncCommanderStatePacket.Slot(State.OCCUPIED, A, 5, 12.5F, 30F, 0, 220, 31, PawnOrder.GUARD),
                new SyncCommanderStatePacket.Slot(State.RECOVERING, null, -1, 0, 0, 41, 0, -1, PawnOrder.AGGRO));
        // One occupied slot holds a pawn, and one recovering slot has a null id and −1 fields.
        var state = new SyncCommanderStatePacket(B, 60, slots, 17);
        assertEquals(state, trip(state, SyncCommanderStatePacket::encode, SyncCommanderStatePacket::decode));
        var none = new SyncCommanderStatePacket(null, 60, List.of());
        assertEquals(none, trip(none, SyncCommanderStatePacket::encode, SyncCommanderStatePacket::decode));
        var visuals = new SyncPawnVisualsPacket(List.of(new SyncPawnVisualsPacket.Entry(A, true),
                new SyncPawnVisualsPacket.Entry(B, false)));
        assertEquals(visuals, trip(visuals, SyncPawnVisualsPacket::encode, SyncPawnVisualsPacket::decode));
        var note = new CommanderNotificationPacket("Heal: 1 pawns", CommanderNotificationPacket.Kind.SUCCESS);
        assertEquals(note, trip(note, CommanderNotificationPacket::encode, CommanderNotificationPacket::decode));
        assertEquals(new DismissPawnPacket(C), trip(new DismissPawnPacket(C), DismissPawnPacket::encode, DismissPawnPacket::decode));
        assertEquals(new RtsRequestPacket(2), trip(new RtsRequestPacket(2), RtsRequestPacket::encode, RtsRequestPacket::decode));
        assertEquals(new RtsStatePacket(1), trip(new RtsStatePacket(1), RtsStatePacket::encode, RtsStatePacket::decode));

        ByteBuf raw = Unpooled.buffer();
        SyncCommanderStatePacket.encode(new SyncCommanderStatePacket(null, 60,
                Collections.nCopies(65, slots.get(1))), new FriendlyByteBuf(raw));
        assertThrows(IllegalArgumentException.class, () -> SyncCommanderStatePacket.decode(new FriendlyByteBuf(raw)));
        // Counts of −1 and 65537 must both be refused by decode.
        for (int count : new int[]{-1, 65537}) {
            ByteBuf bad = Unpooled.buffer();
            new FriendlyByteBuf(bad).m_130130_(count);
            assertThrows(IllegalArgumentException.class, () -> SyncPawnVisualsPacket.decode(new FriendlyByteBuf(bad)));
        }
    }
}
