/*
 * Picks the heat an elite mob scales with by raising the given heat to the mob's stored danger.
 * Non-elites keep the heat unchanged.
 */
package com.renlerio.theflood.elite;

import net.minecraft.world.entity.Mob;

public final class EliteManager {
    private EliteManager() {}

    /**
     * An elite scales with at least its own danger: heat 20 against danger 45 gives 45.
     */
    public static int getScalingHeat(Mob mob, int heat) {
        return EliteData.isElite(mob) ? Math.max(heat, EliteData.getDanger(mob)) : heat;
    }
}
