/*
 * Runs the spiked mimic mutation on the server: a rechargeable shield that blocks either melee or
 * ranged hits from mobs, absorbs their damage and reflects part of it back. Initialize fills the
 * shield, switchMode flips the mode under a cooldown, tick regenerates the shield after a quiet
 * spell, and onLivingHurt absorbs blocked hits. All state goes through PlayerSpikedData, and each
 * change is pushed to the player and their trackers as a SyncSpikedStatePacket.
 */
package com.renlerio.theflood.elite.drops.boon.mimic.spiked;

import com.renlerio.theflood.elite.drops.boon.mimic.PlayerMimicMutation;
import com.renlerio.theflood.elite.drops.boon.mimic.PlayerMimicMutationData;
import com.renlerio.theflood.elite.drops.boon.mimic.spiked.network.SyncSpikedStatePacket;
import com.renlerio.theflood.network.FloodNetwork;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "theflood", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PlayerSpikedManager {
    /**
     * Durations are in game-time ticks: recharge starts 100 ticks after the last absorbed hit, and
     * the mode may change once per 200 ticks.
     */
    private static final float MAX_SHIELD = 60f;
    private static final long RECHARGE_DELAY_TICKS = 100L;
    /**
     * At 0.10 per step, an empty shield of 60 needs 600 recharge steps to refill.
     */
    private static final float RECHARGE_PER_TICK = 0.10f;
    private static final long SWITCH_COOLDOWN_TICKS = 200L;
    private static final float REFLECTION_MULTIPLIER = 0.35f;

    private PlayerSpikedManager() {
    }

    public static void initialize(ServerPlayer player) {
        PlayerSpikedData.setMaxShield(player, MAX_SHIELD);
        PlayerSpikedData.setShield(player, MAX_SHIELD);
        PlayerSpikedData.setShieldMode(player, SpikedShieldMode.RANGED);

        long gameTime = player.m_9236_().m_46467_();
        // Initialize cooldown so switching is available immediately
        long lastSwitchTime = gameTime - SWITCH_COOLDOWN_TICKS;
        PlayerSpikedData.setLastDamageTime(player, gameTime);
        PlayerSpikedData.setLastSwitchTime(player, lastSwitchTime);

        sync(player);
    }

    public static void clear(ServerPlayer player) {
        PlayerSpikedData.clear(player);
        sync(player);
    }

    public static boolean switchMode(ServerPlayer player) {
        long gameTime = player.m_9236_().m_46467_();
        long lastSwitchTime = PlayerSpikedData.getLastSwitchTime(player);
        long ticksBetweenSwitch = gameTime - lastSwitchTime;

        // Example: after a switch at tick 1000, a request at 1150 gives 150 and is refused; a
        // request at 1200 gives 200 and goes through.
        if (ticksBetweenSwitch < SWITCH_COOLDOWN_TICKS) {
            return false;
        }

        SpikedShieldMode currentMode = PlayerSpikedData.getShieldMode(player);
        SpikedShieldMode newMode = currentMode == SpikedShieldMode.RANGED
                ? SpikedShieldMode.MELEE
                : SpikedShieldMode.RANGED;

        PlayerSpikedData.setShieldMode(player, newMode);
        PlayerSpikedData.setLastSwitchTime(player, gameTime);
        sync(player);

        return true;
    }

    public static void tick(ServerPlayer player) {
        float shield = PlayerSpikedData.getShield(player);
        float maxShield = PlayerSpikedData.getMaxShield(player);
        if (shield >= maxShield) {
            return;
        }

        long gameTime = player.m_9236_().m_46467_();
        long lastDamageTime = PlayerSpikedData.getLastDamageTime(player);
        long ticksBetweenDamage = gameTime - lastDamageTime;

        // Within 100 ticks of the last absorbed hit nothing regenerates. After that, each call
        // adds one RECHARGE_PER_TICK step, capped at the maximum.
        if (ticksBetweenDamage < RECHARGE_DELAY_TICKS) {
            return;
        }

        float newShield = Math.min(shield + RECHARGE_PER_TICK, maxShield);
        PlayerSpikedData.setShield(player, newShield);

        // Syncing only when the game time is divisible by 5, plus once when the shield becomes
        // full, limits traffic while still sending the final value.
        if (gameTime % 5L == 0L || newShield >= maxShield) {
            sync(player);
        }
    }

    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        if (!(event.getEntity() instanceof ServerPlayer trackingPlayer)) {
            return;
        }

        if (!(event.getTarget() instanceof ServerPlayer targetPlayer)) {
            return;
        }

        // Only player targets with the SPIKED mutation are sent, so a new watcher sees the current
        // shield without waiting for the next change.
        if (PlayerMimicMutationData.getActiveMutation(targetPlayer) != PlayerMimicMutation.SPIKED) {
            return;
        }

        syncTo(targetPlayer, trackingPlayer);
    }

    private static SyncSpikedStatePacket createSyncPacket(ServerPlayer player) {
        float shield = PlayerSpikedData.getShield(player);
        float maxShield = PlayerSpikedData.getMaxShield(player);
        SpikedShieldMode mode = PlayerSpikedData.getShieldMode(player);
        long gameTime = player.m_284548_().m_46467_();
        long elapsedTicks = gameTime - PlayerSpikedData.getLastSwitchTime(player);
        // Example: last switch at 1000 and now 1050 give an elapsed time of 50, so 150 ticks
        // remain. Once elapsed reaches 200, the value stays at 0 instead of going negative.
        long cooldownRemainingTicks = Math.max(0L, SWITCH_COOLDOWN_TICKS - elapsedTicks);

        return new SyncSpikedStatePacket(player.m_20148_(), shield, maxShield, mode, cooldownRemainingTicks);
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (PlayerMimicMutationData.getActiveMutation(player) != PlayerMimicMutation.SPIKED) {
            return;
        }

        DamageSource source = event.getSource();
        float amount = event.getAmount();
        Entity entity = source.m_7639_();
        Entity directEntity = source.m_7640_();
        boolean isRanged = source.m_269533_(DamageTypeTags.f_268524_);

        // Hits whose source entity is not a Mob, including hits with no entity, pass through
        // untouched.
        if (!(entity instanceof Mob attacker)) {
            return;
        }

        // A hit counts as melee only if it is not ranged and its direct entity is the attacker
        // itself. A non-ranged hit delivered through some other entity is neither, so no mode
        // blocks it.
        boolean isMelee = !isRanged && directEntity == attacker;

        SpikedShieldMode shieldMode = PlayerSpikedData.getShieldMode(player);
        boolean blocksAttack = (shieldMode == SpikedShieldMode.RANGED && isRanged)
                || (shieldMode == SpikedShieldMode.MELEE && isMelee);

        if (!blocksAttack) {
            return;
        }

        float shield = PlayerSpikedData.getShield(player);
        if (shield <= 0f) {
            return;
        }

        // Example: with a shield of 20 and a hit of 30, 20 is absorbed and the player takes 10.
        // The shield drops to 0 and the attacker receives 7.
        float absorbedDamage = Math.min(shield, amount);
        float remainingDamage = amount - absorbedDamage;

        float newShield = shield - absorbedDamage;
        long gameTime = player.m_9236_().m_46467_();
        PlayerSpikedData.setShield(player, newShield);
        PlayerSpikedData.setLastDamageTime(player, gameTime);

        sync(player);

        event.setAmount(remainingDamage);

        float reflectedDamage = absorbedDamage * REFLECTION_MULTIPLIER;
        if (reflectedDamage <= 0f) {
            return;
        }

        // The reflected hit uses a damage source built with the player passed in, aimed at the Mob
        // that caused the original hit.
        attacker.m_6469_(player.m_269291_().m_269075_(player), reflectedDamage);
    }

    /**
     * Sends to the player and every player tracking them, keeping the owner's display and other
     * players' views of the shield in step.
     */
    public static void sync(ServerPlayer player) {
        FloodNetwork.CHANNEL.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                createSyncPacket(player)
        );
    }

    private static void syncTo(ServerPlayer sourcePlayer, ServerPlayer receivingPlayer) {
        FloodNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> receivingPlayer),
                createSyncPacket(sourcePlayer)
        );
    }
}
