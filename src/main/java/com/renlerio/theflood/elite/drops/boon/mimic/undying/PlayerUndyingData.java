/*
 * Server-side storage of the Undying downed flag and its expiry game time, kept in a nested tag
 * inside the player's persistent data. PlayerUndyingManager reads and writes both values through
 * these static accessors.
 */
package com.renlerio.theflood.elite.drops.boon.mimic.undying;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

public final class PlayerUndyingData {
    private static final String ROOT = "theflood_undying";
    private static final String DOWNED = "downed";
    private static final String DOWNED_EXPIRES_AT = "downed_expires_at";

    private PlayerUndyingData() {
    }

    /**
     * Creates the nested tag on first access, so even a read such as isDowned adds an empty tag to
     * the persistent data.
     */
    private static CompoundTag getData(ServerPlayer player) {
        CompoundTag persistent = player.getPersistentData();
        if (!persistent.m_128441_(ROOT)) {
            persistent.m_128365_(ROOT, new CompoundTag());
        }
        return persistent.m_128469_(ROOT);
    }

    public static boolean isDowned(ServerPlayer player) {
        return getData(player).m_128471_(DOWNED);
    }

    public static void setDowned(ServerPlayer player, boolean value) {
        getData(player).m_128379_(DOWNED, value);
    }

    public static long getDownedExpiresAt(ServerPlayer player) {
        return getData(player).m_128454_(DOWNED_EXPIRES_AT);
    }

    public static void setDownedExpiresAt(ServerPlayer player, long value) {
        getData(player).m_128356_(DOWNED_EXPIRES_AT, value);
    }

    /**
     * Removes the whole nested tag, which drops both values at once; the next access recreates it
     * empty.
     */
    public static void clear(ServerPlayer player) {
        player.getPersistentData().m_128473_(ROOT);
    }
}
