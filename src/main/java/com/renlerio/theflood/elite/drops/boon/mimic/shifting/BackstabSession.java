/*
 * Immutable record of one pending backstab: which entity is the target, where and how the player
 * stood before teleporting, and the game time at which the window closes.
 */
package com.renlerio.theflood.elite.drops.boon.mimic.shifting;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class BackstabSession {
    /**
     * Stored as a numeric entity id and looked up again through the player's level on every tick.
     */
    private final int targetEntityId;
    private final Vec3 returnPosition;
    private final float returnYRot;
    private final float returnXRot;
    /**
     * The dimension at the start of the backstab; tickBackstabs drops the session without a return
     * teleport once the player is no longer in it.
     */
    private final ResourceKey<Level> returnDimension;
    /**
     * Absolute game time, not a duration: a backstab started at tick 1000 with the 40-tick window
     * expires at 1040.
     */
    private final long expiresAt;

    public BackstabSession(
            int targetEntityId,
            Vec3 returnPosition,
            float returnYRot,
            float returnXRot,
            ResourceKey<Level> returnDimension,
            long expiresAt
    ) {
        this.targetEntityId = targetEntityId;
        this.returnPosition = returnPosition;
        this.returnYRot = returnYRot;
        this.returnXRot = returnXRot;
        this.returnDimension = returnDimension;
        this.expiresAt = expiresAt;
    }

    public int getTargetEntityId() {
        return targetEntityId;
    }

    public Vec3 getReturnPosition() {
        return returnPosition;
    }

    public float getReturnYRot() {
        return returnYRot;
    }

    public float getReturnXRot() {
        return returnXRot;
    }

    public ResourceKey<Level> getReturnDimension() {
        return returnDimension;
    }

    public long getExpiresAt() {
        return expiresAt;
    }
}
