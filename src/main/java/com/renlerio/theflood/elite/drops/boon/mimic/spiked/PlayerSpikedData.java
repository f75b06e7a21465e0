/*
 * Keeps a player's spiked shield state in the player's persistent data tag under five fixed keys:
 * current shield, maximum shield, mode, and two game-time stamps for the last absorbed hit and the
 * last mode switch. Each getter and setter reads or writes one key directly, so the values live
 * with the player rather than in this class. Clear removes all five together.
 */
package com.renlerio.theflood.elite.drops.boon.mimic.spiked;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

public final class PlayerSpikedData {
    private static final String SPIKED_SHIELD_KEY = "theflood_spiked_shield";
    private static final String SPIKED_MAX_SHIELD_KEY = "theflood_spiked_max_shield";
    private static final String SPIKED_MODE_KEY = "theflood_spiked_mode";
    private static final String SPIKED_LAST_DAMAGE_KEY = "theflood_spiked_damage";
    private static final String SPIKED_LAST_SWITCH_KEY = "theflood_spiked_last_switch";

    private PlayerSpikedData() {
    }

    public static float getShield(ServerPlayer player) {
        return player.getPersistentData().m_128457_(SPIKED_SHIELD_KEY);
    }

    public static void setShield(ServerPlayer player, float amount) {
        player.getPersistentData().m_128350_(SPIKED_SHIELD_KEY, amount);
    }

    public static float getMaxShield(ServerPlayer player) {
        return player.getPersistentData().m_128457_(SPIKED_MAX_SHIELD_KEY);
    }

    public static void setMaxShield(ServerPlayer player, float amount) {
        player.getPersistentData().m_128350_(SPIKED_MAX_SHIELD_KEY, amount);
    }

    public static SpikedShieldMode getShieldMode(ServerPlayer player) {
        // The mode is stored as the enum constant's name, written by setShieldMode with name(), so
        // it round-trips through valueOf.
        String modeName = player.getPersistentData().m_128461_(SPIKED_MODE_KEY);
        try {
            return SpikedShieldMode.valueOf(modeName);
        } catch (IllegalArgumentException ignored) {
            return SpikedShieldMode.RANGED;
        }
    }

    public static void setShieldMode(ServerPlayer player, SpikedShieldMode mode) {
        player.getPersistentData().m_128359_(SPIKED_MODE_KEY, mode.name());
    }

    public static long getLastDamageTime(ServerPlayer player) {
        return player.getPersistentData().m_128454_(SPIKED_LAST_DAMAGE_KEY);
    }

    public static void setLastDamageTime(ServerPlayer player, long gameTime) {
        player.getPersistentData().m_128356_(SPIKED_LAST_DAMAGE_KEY, gameTime);
    }

    public static long getLastSwitchTime(ServerPlayer player) {
        return player.getPersistentData().m_128454_(SPIKED_LAST_SWITCH_KEY);
    }

    public static void setLastSwitchTime(ServerPlayer player, long gameTime) {
        player.getPersistentData().m_128356_(SPIKED_LAST_SWITCH_KEY, gameTime);
    }

    /**
     * The keys are removed rather than zeroed, so later reads get whatever the tag returns for an
     * absent key.
     */
    public static void clear(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        data.m_128473_(SPIKED_SHIELD_KEY);
        data.m_128473_(SPIKED_MAX_SHIELD_KEY);
        data.m_128473_(SPIKED_MODE_KEY);
        data.m_128473_(SPIKED_LAST_DAMAGE_KEY);
        data.m_128473_(SPIKED_LAST_SWITCH_KEY);
    }
}
