/*
 * Runs the frenzied mutation's server-side state: rage builds from health lost to hostile
 * attackers, decays outside combat, and at full rage can be spent on a timed berserk phase. State
 * lives in PlayerFrenziedData; changes flow through updateModifiers, which turns rage or berserk
 * into multiplicative attack and speed modifiers, and through sync, which sends a
 * SyncFrenziedStatePacket to that player only. tick drives combat scanning, decay or berserk
 * countdown, modifiers and periodic sync, while FrenziedEvents supplies combat marks and health
 * loss.
 */
package com.renlerio.theflood.elite.drops.boon.mimic.frenzied;

import com.renlerio.theflood.elite.drops.boon.mimic.PlayerMimicMutation;
import com.renlerio.theflood.elite.drops.boon.mimic.PlayerMimicMutationData;
import com.renlerio.theflood.elite.drops.boon.mimic.frenzied.network.SyncFrenziedStatePacket;
import com.renlerio.theflood.network.FloodNetwork;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.network.PacketDistributor;

public final class PlayerFrenziedManager {
    public static final float MAX_RAGE = 100.0F;
    public static final float RAGE_HEALTH_THRESHOLD = 0.9F;
    public static final float RAGE_DECAY_PER_SECOND = 5.0F;
    public static final int COMBAT_GRACE_TICKS = 100;
    public static final int COMBAT_SCAN_INTERVAL_TICKS = 10;
    public static final double COMBAT_RADIUS = 32.0D;
    public static final float BASE_DAMAGE_MITIGATION = 0.20F;
    public static final float MAX_DAMAGE_MITIGATION = 0.40F;
    public static final float MAX_ATTACK_BONUS = 0.50F;
    public static final float MAX_SPEED_BONUS = 0.25F;
    public static final int BERSERK_DURATION_TICKS = 200;
    public static final float BERSERK_DAMAGE_MITIGATION = 0.60F;
    public static final float BERSERK_ATTACK_BONUS = 1.00F;
    public static final float BERSERK_SPEED_BONUS = 0.50F;
    public static final float BERSERK_HEAL_AMOUNT = 6.0F;
    public static final float BERSERK_ROAR_VOLUME = 1.5F;
    public static final float BERSERK_ROAR_PITCH = 0.85F;
    public static final int SYNC_INTERVAL_TICKS = 2;

    private static final UUID ATTACK_MODIFIER_UUID = UUID.fromString("bb293d9a-934e-4f86-a28a-0bd4a26cf021");
    private static final UUID SPEED_MODIFIER_UUID = UUID.fromString("c77c25d3-46cb-4774-bb36-945a7ab2d102");

    private PlayerFrenziedManager() {
    }

    public static boolean isFrenziedActive(ServerPlayer player) {
        return PlayerMimicMutationData.getActiveMutation(player) == PlayerMimicMutation.FRENZIED;
    }

    /**
     * Builds the packet from the currently stored state; callers invoke it after changes the
     * client should see at once, since tick only syncs on even game times.
     */
    public static void sync(ServerPlayer player) {
        FloodNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new SyncFrenziedStatePacket(
                        PlayerFrenziedData.getRage(player),
                        PlayerFrenziedData.isInCombat(player),
                        getRemainingGraceTicks(player),
                        PlayerFrenziedData.isBerserkActive(player),
                        getRemainingBerserkTicks(player)
                )
        );
    }

    /**
     * Wipes stored state and removes both modifiers before recomputing, so no bonus from earlier
     * state survives; with rage now zero, updateModifiers adds nothing.
     */
    public static void initialize(ServerPlayer player) {
        PlayerFrenziedData.clear(player);
        removeModifiers(player);
        updateModifiers(player);
        sync(player);
    }

    /**
     * A berserk phase whose expiry has already passed is finished here, which zeroes rage and
     * applies the heal; one still running has its rage rescaled to the time left.
     */
    public static void restore(ServerPlayer player) {
        if (!isFrenziedActive(player)) {
            return;
        }

        if (PlayerFrenziedData.isBerserkActive(player)) {
            tickBerserk(player);
        }

        updateModifiers(player);
        sync(player);
    }

    /**
     * Sends an explicit all-zero packet rather than calling sync, so the client is reset whether
     * or not frenzied is still active.
     */
    public static void clear(ServerPlayer player) {
        PlayerFrenziedData.clear(player);
        removeModifiers(player);
        FloodNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new SyncFrenziedStatePacket(0.0F, false, 0, false, 0)
        );
    }

    public static float getRageProgress(ServerPlayer player) {
        return Mth.m_14036_(PlayerFrenziedData.getRage(player) / MAX_RAGE, 0.0F, 1.0F);
    }

    /**
     * Returns 0 for a non-frenzied player, the flat berserk value during berserk, and otherwise
     * the result of Mth.m_14179_ over rage progress with the 0.20 base and 0.40 cap.
     */
    public static float getDamageMitigation(ServerPlayer player) {
        if (!isFrenziedActive(player)) {
            return 0.0F;
        }

        if (PlayerFrenziedData.isBerserkActive(player)) {
            return BERSERK_DAMAGE_MITIGATION;
        }

        return Mth.m_14179_(getRageProgress(player), BASE_DAMAGE_MITIGATION, MAX_DAMAGE_MITIGATION);
    }

    public static void onHealthLost(ServerPlayer player, float healthLost) {
        if (!isFrenziedActive(player) || healthLost <= 0.0F) {
            return;
        }

        // Rage does not build during berserk, because tickBerserk owns the rage value then.
        if (PlayerFrenziedData.isBerserkActive(player)) {
            return;
        }

        float requiredHealthLoss = player.m_21233_() * RAGE_HEALTH_THRESHOLD;
        if (requiredHealthLoss <= 0.0F) {
            return;
        }

        // Example: if m_21233_() returns 20, requiredHealthLoss is 18, so losing 4.5 adds 4.5 / 18
        // × 100 = 25 rage.
        float rageGained = (healthLost / requiredHealthLoss) * MAX_RAGE;
        PlayerFrenziedData.addRage(player, rageGained);
        // Values within 0.001 of the cap become exactly MAX_RAGE so hasFullRage, and with it
        // tryActivateBerserk, succeeds despite float rounding.
        if (PlayerFrenziedData.getRage(player) >= MAX_RAGE - 0.001F) {
            PlayerFrenziedData.setRage(player, MAX_RAGE);
        }

        updateModifiers(player);
        sync(player);
    }

    /**
     * Null is never hostile; otherwise the entity counts as hostile when the m_21609_ flag reached
     * through its type is false.
     */
    public static boolean isHostile(LivingEntity entity) {
        return entity != null && !entity.m_6095_().m_20674_().m_21609_();
    }

    /**
     * The flag set here stays until a later scan in updateCombatState finds no aggro.
     */
    public static void markCombat(ServerPlayer player) {
        if (!isFrenziedActive(player)) {
            return;
        }

        long gameTime = player.m_284548_().m_46467_();
        PlayerFrenziedData.setInCombat(player, true);
        PlayerFrenziedData.setLastCombatTime(player, gameTime);
    }

    private static boolean hasNearbyAggro(ServerPlayer player) {
        // Keeps Mobs in the bounding box grown by COMBAT_RADIUS that pass m_6084_, whose m_5448_
        // is this player, and whose m_20280_ is within COMBAT_RADIUS squared.
        return !player.m_284548_()
                .m_6443_(Mob.class, player.m_20191_().m_82400_(COMBAT_RADIUS), mob ->
                        mob.m_6084_() && mob.m_5448_() == player && mob.m_20280_(player) <= COMBAT_RADIUS * COMBAT_RADIUS)
                .isEmpty();
    }

    private static void updateCombatState(ServerPlayer player, long gameTime) {
        if (hasNearbyAggro(player)) {
            markCombat(player);
            return;
        }

        // The combat time is restamped only on the transition out of combat, so the grace
        // countdown starts at the scan that ended combat rather than at the last hit.
        boolean wasInCombat = PlayerFrenziedData.isInCombat(player);
        PlayerFrenziedData.setInCombat(player, false);
        if (wasInCombat) {
            PlayerFrenziedData.setLastCombatTime(player, gameTime);
        }
    }

    /**
     * In combat the full grace is reported; a stored time of 0 or less gives 0; otherwise 100
     * minus elapsed ticks within 0..100, e.g. 30 ticks after combat ended gives 70.
     */
    public static int getRemainingGraceTicks(ServerPlayer player) {
        if (PlayerFrenziedData.isInCombat(player)) {
            return COMBAT_GRACE_TICKS;
        }

        long lastCombatTime = PlayerFrenziedData.getLastCombatTime(player);
        if (lastCombatTime <= 0L) {
            return 0;
        }

        long gameTime = player.m_284548_().m_46467_();
        long elapsed = gameTime - lastCombatTime;
        return (int) Math.max(0L, Math.min(COMBAT_GRACE_TICKS, COMBAT_GRACE_TICKS - elapsed));
    }

    private static void tickRageDecay(ServerPlayer player) {
        if (PlayerFrenziedData.isInCombat(player)) {
            return;
        }

        if (getRemainingGraceTicks(player) > 0) {
            return;
        }

        if (PlayerFrenziedData.getRage(player) <= 0.0F) {
            return;
        }

        // The per-second rate is split over 20 calls, so each call removes 0.25 and a full bar
        // drains in 400 calls.
        float decayPerTick = RAGE_DECAY_PER_SECOND / 20.0F;
        PlayerFrenziedData.removeRage(player, decayPerTick);
    }

    /**
     * Returns true only when berserk actually starts; otherwise it returns false with no side
     * effects.
     */
    public static boolean tryActivateBerserk(ServerPlayer player) {
        if (!isFrenziedActive(player) || !player.m_6084_()) {
            return false;
        }
        if (PlayerFrenziedData.isBerserkActive(player)) {
            return false;
        }
        if (!PlayerFrenziedData.hasFullRage(player)) {
            return false;
        }

        long gameTime = player.m_284548_().m_46467_();
        PlayerFrenziedData.setBerserkActive(player, true);
        PlayerFrenziedData.setBerserkExpiresAt(player, gameTime + BERSERK_DURATION_TICKS);
        updateModifiers(player);
        player.m_284548_().m_6263_(
                null,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                SoundEvents.f_12363_,
                SoundSource.PLAYERS,
                BERSERK_ROAR_VOLUME,
                BERSERK_ROAR_PITCH
        );
        sync(player);
        return true;
    }

    /**
     * Clamped to 0..BERSERK_DURATION_TICKS, so an expiry already past reads as 0 and ends berserk
     * on the next tickBerserk.
     */
    public static int getRemainingBerserkTicks(ServerPlayer player) {
        if (!PlayerFrenziedData.isBerserkActive(player)) {
            return 0;
        }

        long remaining = PlayerFrenziedData.getBerserkExpiresAt(player) - player.m_284548_().m_46467_();
        return (int) Math.max(0L, Math.min(BERSERK_DURATION_TICKS, remaining));
    }

    private static void tickBerserk(ServerPlayer player) {
        int remainingTicks = getRemainingBerserkTicks(player);
        if (remainingTicks <= 0) {
            finishBerserk(player);
            return;
        }

        // Rage mirrors the time left, e.g. 100 of 200 ticks remaining sets rage to 50.
        float progress = remainingTicks / (float) BERSERK_DURATION_TICKS;
        PlayerFrenziedData.setRage(player, progress * MAX_RAGE);
    }

    private static void finishBerserk(ServerPlayer player) {
        PlayerFrenziedData.setBerserkActive(player, false);
        PlayerFrenziedData.setBerserkExpiresAt(player, 0L);
        // Rage is zeroed before updateModifiers so both bonuses drop to zero and are removed in
        // that same call.
        PlayerFrenziedData.setRage(player, 0.0F);
        updateModifiers(player);

        if (player.m_6084_()) {
            player.m_5634_(BERSERK_HEAL_AMOUNT);
        }
        sync(player);
    }

    /**
     * Berserk uses fixed bonuses; otherwise rage progress scales them, e.g. 50 rage gives progress
     * 0.5, so a 0.25 attack and 0.125 speed bonus.
     */
    private static void updateModifiers(ServerPlayer player) {
        if (!isFrenziedActive(player)) {
            removeModifiers(player);
            return;
        }

        float attackBonus;
        float speedBonus;
        if (PlayerFrenziedData.isBerserkActive(player)) {
            attackBonus = BERSERK_ATTACK_BONUS;
            speedBonus = BERSERK_SPEED_BONUS;
        } else {
            float progress = getRageProgress(player);
            attackBonus = progress * MAX_ATTACK_BONUS;
            speedBonus = progress * MAX_SPEED_BONUS;
        }

        updateModifier(player, Attributes.f_22281_, ATTACK_MODIFIER_UUID, "The Flood Frenzied attack bonus", attackBonus);
        updateModifier(player, Attributes.f_22279_, SPEED_MODIFIER_UUID, "The Flood Frenzied speed bonus", speedBonus);
    }

    /**
     * An equal positive modifier is left in place so per-tick calls add no churn; otherwise the
     * old one is removed by UUID and a new one added only for a positive amount, keeping at most
     * one per UUID. With MULTIPLY_TOTAL, a 0.5 bonus multiplies the final attribute value by 1.5.
     */
    private static void updateModifier(ServerPlayer player, Attribute attribute, UUID uuid, String name, double amount) {
        AttributeInstance instance = player.m_21051_(attribute);
        if (instance == null) {
            return;
        }

        AttributeModifier existing = instance.m_22111_(uuid);
        if (existing != null && amount > 0.0D && Math.abs(existing.m_22218_() - amount) < 0.00001D) {
            return;
        }

        if (existing != null) {
            instance.m_22120_(uuid);
        }
        if (amount <= 0.0D) {
            return;
        }

        instance.m_22118_(new AttributeModifier(uuid, name, amount, AttributeModifier.Operation.MULTIPLY_TOTAL));
    }

    private static void removeModifiers(ServerPlayer player) {
        AttributeInstance attack = player.m_21051_(Attributes.f_22281_);
        AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
        if (attack != null) {
            attack.m_22120_(ATTACK_MODIFIER_UUID);
        }
        if (speed != null) {
            speed.m_22120_(SPEED_MODIFIER_UUID);
        }
    }

    /**
     * Does nothing unless frenzied and m_6084_ holds. Combat is rescanned only on game times
     * divisible by 10 and the client synced on even ones, while berserk countdown or rage decay
     * and modifier updates run on every call.
     */
    public static void tick(ServerPlayer player) {
        if (!isFrenziedActive(player) || !player.m_6084_()) {
            return;
        }

        long gameTime = player.m_284548_().m_46467_();
        if (gameTime % COMBAT_SCAN_INTERVAL_TICKS == 0L) {
            updateCombatState(player, gameTime);
        }

        if (PlayerFrenziedData.isBerserkActive(player)) {
            tickBerserk(player);
        } else {
            tickRageDecay(player);
        }

        updateModifiers(player);
        if (gameTime % SYNC_INTERVAL_TICKS == 0L) {
            sync(player);
        }
    }
}
