/*
 * Keeps one player's army as a fixed array of slots sized by the rules' capacity, where a pawn
 * with slot cost n fills n slots that all point to the same PawnData. Removing a pawn frees its
 * slots into a first-in-first-out recovery queue, and only the head of that queue counts down
 * through remaining. A slot can be filled again only once it is empty and out of the queue.
 * pawns() and snapshot() are read-only views built from the slots and the queue.
 */
package com.renlerio.theflood.abilities.commander;

import com.renlerio.theflood.abilities.commander.pawn.PawnData;
import com.renlerio.theflood.abilities.commander.pawn.PawnSlot;
import com.renlerio.theflood.abilities.commander.source.CommanderRules;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public final class CommanderArmy {
    private final UUID id;
    private final CommanderRules rules;
    private final PawnData[] slots;
    /**
     * Indices of freed slots waiting to become ready again; only the first one counts down.
     */
    private final Deque<Integer> recovery = new ArrayDeque<>();
    /**
     * Ticks left for the head of recovery; it only means something while the queue is not empty.
     */
    private int remaining;

    public CommanderArmy(UUID id, CommanderRules rules) {
        this.id = Objects.requireNonNull(id);
        this.rules = Objects.requireNonNull(rules);
        this.slots = new PawnData[rules.capacity()];
    }
    public UUID id(){return id;}
    public CommanderRules rules(){return rules;}
    public int readySlots(){
        int count = 0;
        for (int index = 0; index < slots.length; index++) if (slots[index] == null && !recovery.contains(index)) count++;
        return count;
    }
    /**
     * Fails without changing anything if there are too few ready slots or the entity is already in
     * the army. Otherwise it fills the lowest ready indices: with slots [A, null, null, null] and
     * recovery [1], a pawn of cost 2 takes slots 2 and 3.
     */
    public boolean recruit(PawnData pawn) {
        Objects.requireNonNull(pawn);
        if (pawn.slotCost() > readySlots() || pawns().containsKey(pawn.entityId())) return false;
        int needed = pawn.slotCost();
        for (int index = 0; index < slots.length && needed > 0; index++) {
            if (slots[index] != null || recovery.contains(index)) continue;
            slots[index] = pawn;
            needed--;
        }
        return true;
    }
    /**
     * Clears every slot that holds the entity and queues each index in slot order.
     */
    public boolean remove(UUID entityId) {
        boolean removed = false;
        boolean idle = recovery.isEmpty();
        for (int index = 0; index < slots.length; index++) {
            if (slots[index] == null || !slots[index].entityId().equals(entityId)) continue;
            slots[index] = null;
            recovery.addLast(index);
            removed = true;
        }
        // The timer starts only if the queue was empty before, so new entries never reset a
        // countdown that is already running.
        if (removed && idle) remaining = rules.recoveryTicks();
        return removed;
    }
    /**
     * With recoveryTicks 3 and recovery [0, 1], slot 0 becomes ready after 3 calls and slot 1
     * after 3 more, and then remaining drops back to 0.
     */
    public void tickRecovery() {
        if (recovery.isEmpty()) return;
        if (--remaining == 0) {
            recovery.removeFirst();
            remaining = recovery.isEmpty() ? 0 : rules.recoveryTicks();
        }
    }
    public Map<UUID, PawnData> pawns() {
        Map<UUID, PawnData> result = new LinkedHashMap<>();
        // A pawn that spans several slots is keyed by its entity id, so it appears once, in the
        // order of its lowest slot.
        for (PawnData pawn : slots) if (pawn != null) result.put(pawn.entityId(), pawn);
        return Collections.unmodifiableMap(result);
    }
    public List<PawnSlot> snapshot() {
        List<PawnSlot> result = new ArrayList<>();
        for (int index = 0; index < slots.length; index++) {
            // Only the head of the queue is RECOVERING and carries the countdown; other queued
            // slots show QUEUED with 0.
            PawnSlot.State state = slots[index] != null ? PawnSlot.State.OCCUPIED : Objects.equals(recovery.peekFirst(), index) ? PawnSlot.State.RECOVERING : recovery.contains(index) ? PawnSlot.State.QUEUED : PawnSlot.State.READY;
            result.add(new PawnSlot(index, slots[index], state, state == PawnSlot.State.RECOVERING ? remaining : 0));
        }
        return List.copyOf(result);
    }
}
