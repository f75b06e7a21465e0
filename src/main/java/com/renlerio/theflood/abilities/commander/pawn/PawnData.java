/*
 * Holds one recruited pawn's entity id, the heat it was recruited at and how many slots it uses.
 */
package com.renlerio.theflood.abilities.commander.pawn;

import java.util.Objects;
import java.util.UUID;

public record PawnData(UUID entityId, int recruitmentHeat, int slotCost) {
    public PawnData(UUID entityId, int recruitmentHeat, int slotCost) {
        this.entityId = Objects.requireNonNull(entityId);
        // A null id, a negative heat or a cost below 1 is rejected.
        if (recruitmentHeat < 0 || slotCost < 1) throw new IllegalArgumentException();
        this.recruitmentHeat = recruitmentHeat; this.slotCost = slotCost;
    }
    /**
     * Clamps live heat to 0..recruitmentHeat. For example, recruited at 10 with live heat 15 gives
     * 10, and live -3 gives 0.
     */
    public int effectiveHeat(int live) { return Math.max(0, Math.min(recruitmentHeat, live)); }
}
