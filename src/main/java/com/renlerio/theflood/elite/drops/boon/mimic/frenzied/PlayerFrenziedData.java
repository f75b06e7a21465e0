/*
 * Stores each player's frenzied state (rage, combat flag, last combat time, berserk flag and
 * expiry) inside one compound tag under the player's persistent data. Every accessor goes through
 * getData, which creates the subtag on first use, so callers need no setup, and clear drops the
 * whole subtree at once.
 */
package com.renlerio.theflood.elite.drops.boon.mimic.frenzied;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;

public final class PlayerFrenziedData {
    private static final String ROOT_TAG = "theflood_frenzied";
    private static final String RAGE = "rage";
    private static final String IN_COMBAT = "in_combat";
    private static final String LAST_COMBAT_TIME = "last_combat_time";
    private static final String BERSERK_ACTIVE = "berserk_active";
    private static final String BERSERK_EXPIRES_AT = "berserk_expires_at";

    private PlayerFrenziedData() {
    }

    /**
     * Attaches an empty compound when the key is absent, so every getter and setter below works on
     * a player that never had frenzied data.
     */
    private static CompoundTag getData(ServerPlayer player) {
        CompoundTag persistent = player.getPersistentData();
        if (!persistent.m_128441_(ROOT_TAG)) {
            persistent.m_128365_(ROOT_TAG, new CompoundTag());
        }
        return persistent.m_128469_(ROOT_TAG);
    }

    public static float getRage(ServerPlayer player) {
        return getData(player).m_128457_(RAGE);
    }

    /**
     * All rage writes, including those from addRage and removeRage, pass through here with bounds
     * of 0 and MAX_RAGE.
     */
    public static void setRage(ServerPlayer player, float rage) {
        getData(player).m_128350_(RAGE, Mth.m_14036_(rage, 0.0F, PlayerFrenziedManager.MAX_RAGE));
    }

    public static void addRage(ServerPlayer player, float amount) {
        setRage(player, getRage(player) + amount);
    }

    public static void removeRage(ServerPlayer player, float amount) {
        setRage(player, getRage(player) - amount);
    }

    /**
     * Uses >= against MAX_RAGE, so rage short of 100 by float error does not count; onHealthLost
     * snaps such values to exactly MAX_RAGE for this reason.
     */
    public static boolean hasFullRage(ServerPlayer player) {
        return getRage(player) >= PlayerFrenziedManager.MAX_RAGE;
    }

    public static boolean isInCombat(ServerPlayer player) {
        return getData(player).m_128471_(IN_COMBAT);
    }

    public static void setInCombat(ServerPlayer player, boolean inCombat) {
        getData(player).m_128379_(IN_COMBAT, inCombat);
    }

    public static long getLastCombatTime(ServerPlayer player) {
        return getData(player).m_128454_(LAST_COMBAT_TIME);
    }

    public static void setLastCombatTime(ServerPlayer player, long gameTime) {
        getData(player).m_128356_(LAST_COMBAT_TIME, gameTime);
    }

    public static boolean isBerserkActive(ServerPlayer player) {
        return getData(player).m_128471_(BERSERK_ACTIVE);
    }

    public static void setBerserkActive(ServerPlayer player, boolean active) {
        getData(player).m_128379_(BERSERK_ACTIVE, active);
    }

    public static long getBerserkExpiresAt(ServerPlayer player) {
        return getData(player).m_128454_(BERSERK_EXPIRES_AT);
    }

    public static void setBerserkExpiresAt(ServerPlayer player, long expiresAt) {
        getData(player).m_128356_(BERSERK_EXPIRES_AT, expiresAt);
    }

    /**
     * Removes the whole subtree; the next getData call recreates it empty.
     */
    public static void clear(ServerPlayer player) {
        player.getPersistentData().m_128473_(ROOT_TAG);
    }
}
