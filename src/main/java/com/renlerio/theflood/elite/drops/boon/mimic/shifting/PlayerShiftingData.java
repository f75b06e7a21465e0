/*
 * Stores the game times at which the player last used shift and backstab, as two long values in
 * the player's persistent NBT under fixed keys. PlayerShiftingManager compares these against the
 * current game time to work out cooldowns.
 */
package com.renlerio.theflood.elite.drops.boon.mimic.shifting;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

public final class PlayerShiftingData {
    /**
     * Changing either key string leaves values already saved on existing players under the old
     * key, where they are no longer read.
     */
    private static final String SHIFT_LAST_USE_KEY = "theflood_shifting_last_shift";
    private static final String BACKSTAB_LAST_USE_KEY = "theflood_shifting_last_backstab";

    private PlayerShiftingData() {
    }

    public static long getLastShiftTime(ServerPlayer player) {
        return player.getPersistentData().m_128454_(SHIFT_LAST_USE_KEY);
    }

    public static void setLastShiftTime(ServerPlayer player, long gameTime) {
        player.getPersistentData().m_128356_(SHIFT_LAST_USE_KEY, gameTime);
    }

    public static long getLastBackstabTime(ServerPlayer player) {
        return player.getPersistentData().m_128454_(BACKSTAB_LAST_USE_KEY);
    }

    public static void setLastBackstabTime(ServerPlayer player, long gameTime) {
        player.getPersistentData().m_128356_(BACKSTAB_LAST_USE_KEY, gameTime);
    }

    /**
     * Removes both keys; PlayerShiftingManager.initialize writes both again with back-dated times.
     */
    public static void clear(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        data.m_128473_(SHIFT_LAST_USE_KEY);
        data.m_128473_(BACKSTAB_LAST_USE_KEY);
    }
}
