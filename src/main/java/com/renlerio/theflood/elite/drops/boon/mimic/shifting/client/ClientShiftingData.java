/*
 * Holds the client-side state for two aiming modes, shift and backstab, along with their cooldown
 * counters and the set of entity ids that may be backstabbed. Every field is static, so the input
 * handler, both renderers and any other caller share one copy. Turning either mode on through its
 * setter turns the other one off. tick counts the cooldowns down, and clear puts every field back
 * to its starting value.
 */
package com.renlerio.theflood.elite.drops.boon.mimic.shifting.client;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.phys.Vec3;

public final class ClientShiftingData {

    private static boolean shiftModeActive = false;
    private static Vec3 previewDestination = null;
    private static long shiftCooldownRemainingTicks = 0;
    private static long backstabCooldownRemainingTicks = 0;
    private static boolean backstabModeActive = false;
    /**
     * -1 means no target is selected. The setters and clear write this value, and callers test
     * against it.
     */
    private static int backstabTargetEntityId = -1;

    /**
     * Looked up by entity id only. setFloodBackstabTargets replaces the whole contents rather than
     * merging into them.
     */
    private static final Set<Integer> floodBackstabTargets = new HashSet<>();

    private ClientShiftingData() {}

    /**
     * Clears the set before copying, so only the ids from the latest call remain. An empty
     * argument leaves the set empty, and then no backstab target can be picked.
     */
    public static void setFloodBackstabTargets(Set<Integer> entityIds) {
        floodBackstabTargets.clear();
        floodBackstabTargets.addAll(entityIds);
    }

    public static boolean isFloodBackstabTarget(int entityId) {
        return floodBackstabTargets.contains(entityId);
    }

    public static void clearFloodBackstabTargets() {
        floodBackstabTargets.clear();
    }

    public static boolean isShiftModeActive() {
        return shiftModeActive;
    }

    /**
     * Turning shift mode on drops backstab mode and its target by writing the fields directly.
     * Turning it off leaves backstab state alone but discards the preview, so the destination
     * renderer has no stale point to draw.
     */
    public static void setShiftModeActive(boolean active) {
        shiftModeActive = active;
        if (active) {
            backstabModeActive = false;
            backstabTargetEntityId = -1;
        }
        if (!active) {
            previewDestination = null;
        }
    }

    public static void toggleShiftMode() {
        setShiftModeActive(!shiftModeActive);
    }

    public static Vec3 getPreviewDestination() {
        return previewDestination;
    }

    public static void setPreviewDestination(Vec3 destination) {
        previewDestination = destination;
    }

    public static void clearPreviewDestination() {
        previewDestination = null;
    }

    public static long getShiftCooldownRemainingTicks() {
        return shiftCooldownRemainingTicks;
    }

    public static void setShiftCooldownRemainingTicks(long ticks) {
        // Negative input is clamped, so -5 stores 0 and the counter never starts below zero.
        shiftCooldownRemainingTicks = Math.max(0L, ticks);
    }

    public static long getBackstabCooldownRemainingTicks() {
        return backstabCooldownRemainingTicks;
    }

    public static void setBackstabCooldownRemainingTicks(long ticks) {
        backstabCooldownRemainingTicks = Math.max(0L, ticks);
    }

    public static boolean isBackstabModeActive() {
        return backstabModeActive;
    }

    /**
     * Turning backstab on clears shiftModeActive but leaves previewDestination as it is. Turning
     * it off resets the target to -1.
     */
    public static void setBackstabModeActive(boolean active) {
        backstabModeActive = active;
        if (active) {
            shiftModeActive = false;
        } else {
            backstabTargetEntityId = -1;
        }
    }

    public static void toggleBackstabMode() {
        setBackstabModeActive(!backstabModeActive);
    }

    public static int getBackstabTargetEntityId() {
        return backstabTargetEntityId;
    }

    public static void setBackstabTargetEntityId(int entityId) {
        backstabTargetEntityId = entityId;
    }

    /**
     * Each cooldown drops by one per call while it is positive. A value of 3 reaches 0 after three
     * calls and then stays there.
     */
    public static void tick() {
        if (shiftCooldownRemainingTicks > 0) {
            shiftCooldownRemainingTicks -= 1;
        }
        if (backstabCooldownRemainingTicks > 0) {
            backstabCooldownRemainingTicks -= 1;
        }
    }

    /**
     * Also empties the backstab id set, unlike the per-tick resets in ShiftingInputHandler, which
     * keep it.
     */
    public static void clear() {
        shiftModeActive = false;
        backstabModeActive = false;
        previewDestination = null;
        backstabTargetEntityId = -1;
        shiftCooldownRemainingTicks = 0;
        backstabCooldownRemainingTicks = 0;
        floodBackstabTargets.clear();
    }
}
