/*
 * Reads two elite marks from a mob's persistent data by fixed keys: a flag and a danger level. The
 * class only reads and never writes.
 */
package com.renlerio.theflood.elite;

import net.minecraft.world.entity.Mob;

/**
 * Elite marks kept in the mob's persistent data.
 */
public final class EliteData {
    private static final String ELITE_KEY = "theflood_elite";
    private static final String DANGER_KEY = "theflood_elite_danger";

    private EliteData() {}

    public static boolean isElite(Mob mob) {
        return mob.getPersistentData().m_128471_(ELITE_KEY);
    }

    public static int getDanger(Mob mob) {
        return mob.getPersistentData().m_128451_(DANGER_KEY);
    }
}
