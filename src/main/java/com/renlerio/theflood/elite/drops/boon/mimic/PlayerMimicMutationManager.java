/*
 * Runs the lifetime of a player's Mimic mutation: activate grants or renews the Mimic boon, stores
 * the chosen mutation, applies its status effect and initialises that mutation's manager, while
 * tick and restore keep it running and deactivate or death clear it. The switches route SPIKED,
 * SHIFTING, UNDYING and FRENZIED to their own managers and COMMANDER to CommanderManager with a
 * MimicCommanderSource. Every path that stores or clears a mutation, and restore, ends with sync,
 * which pushes the current mutation and remaining boon ticks to that player's client.
 */
package com.renlerio.theflood.elite.drops.boon.mimic;

import com.renlerio.theflood.abilities.commander.CommanderManager;
import com.renlerio.theflood.elite.drops.boon.BoonData;
import com.renlerio.theflood.elite.drops.boon.BoonManager;
import com.renlerio.theflood.elite.drops.boon.BoonType;
import com.renlerio.theflood.elite.drops.boon.effect.BoonEffects;
import com.renlerio.theflood.elite.drops.boon.mimic.frenzied.PlayerFrenziedManager;
import com.renlerio.theflood.elite.drops.boon.mimic.network.SyncMimicMutationPacket;
import com.renlerio.theflood.elite.drops.boon.mimic.shifting.PlayerShiftingManager;
import com.renlerio.theflood.elite.drops.boon.mimic.spiked.PlayerSpikedManager;
import com.renlerio.theflood.elite.drops.boon.mimic.undying.PlayerUndyingManager;
import com.renlerio.theflood.network.FloodNetwork;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Registered on the Forge event bus so the static LivingDeathEvent handler below is called.
 */
@Mod.EventBusSubscriber(
        modid = "theflood",
        bus = Mod.EventBusSubscriber.Bus.FORGE
)
public final class PlayerMimicMutationManager {

    private PlayerMimicMutationManager() {}

    /**
     * Re-applies the status effect and manager state from an already stored mutation without
     * initialising anything; SHIFTING has no case here, so it only gets its effect back and a
     * sync, and SPIKED is only synced rather than restored.
     */
    public static void restore(ServerPlayer player) {

        if (player == null) {
            return;
        }

        PlayerMimicMutation mutation =
                PlayerMimicMutationData.getActiveMutation(player);

        if (mutation == null) {
            return;
        }

        applyStatusEffect(player, mutation);

        switch (mutation) {
            case SPIKED ->
                    PlayerSpikedManager.sync(player);

            case UNDYING ->
                    PlayerUndyingManager.restore(player);

            case FRENZIED ->
                    PlayerFrenziedManager.restore(player);

            case COMMANDER ->
                    CommanderManager.activate(
                            new MimicCommanderSource(player.m_20148_())
                    );
        }

        sync(player);
    }

    private static void applyStatusEffect(
            ServerPlayer player,
            PlayerMimicMutation mutation
    ) {

        MobEffect effect = getStatusEffect(mutation);

        if (effect == null) {
            return;
        }

        long remainingTicks =
                BoonData.getRemainingTicks(player);

        if (remainingTicks <= 0) {
            return;
        }

        // The effect lasts exactly as long as the boon: with 1200 ticks remaining it runs 1200
        // ticks, and the long is clamped to Integer.MAX_VALUE because the effect duration is an
        // int. Level 0, not ambient, no particles, icon shown.
        player.m_7292_(
                new MobEffectInstance(
                        effect,
                        (int) Math.min(
                                Integer.MAX_VALUE,
                                remainingTicks
                        ),
                        0,
                        false,
                        false,
                        true
                )
        );
    }
    /**
     * Maps each mutation to its registered boon effect, resolved from the deferred holder at call
     * time; null only for a null mutation, since the switch covers all five constants.
     */
    private static MobEffect getStatusEffect(
            PlayerMimicMutation mutation
    ) {
        if (mutation == null)
            return null;

        return switch (mutation) {

            case SPIKED ->
                    BoonEffects.BOON_MIMIC_SPIKED.get();

            case SHIFTING ->
                    BoonEffects.BOON_MIMIC_SHIFTING.get();

            case UNDYING ->
                    BoonEffects.BOON_MIMIC_UNDYING.get();

            case FRENZIED ->
                    BoonEffects.BOON_MIMIC_FRENZIED.get();

            case COMMANDER ->
                    BoonEffects.BOON_MIMIC_COMMANDER.get();
        };
    }
    public static boolean activate(
            ServerPlayer player,
            PlayerMimicMutation mutation
    ) {

        if (player == null || mutation == null) {
            return false;
        }

        // Another boon already running blocks a Mimic mutation; only an existing Mimic boon can be
        // switched.
        if (BoonData.hasActiveBoon(player)
                && !BoonData.hasBoon(player, BoonType.MIMIC)) {
            return false;
        }
        // Switching or renewing an existing Mimic skips BoonManager.tryActivate and resets the
        // timer directly.
        if (BoonData.hasBoon(player, BoonType.MIMIC)) {

            // Clears the old mutation's effect, manager state and stored value first so the two
            // never overlap; its sync briefly tells the client there is no mutation, and the sync
            // at the end sends the new one.
            deactivate(player);

            // Example: at game time 10000 with a 6000-tick duration the boon now ends at 16000,
            // whatever time was left before.
            long endTime =
                    player.m_9236_().m_46467_()
                            + BoonType.MIMIC.durationTicks();

            // Must come before applyStatusEffect, which reads the remaining ticks from this end
            // time to size the effect.
            BoonData.setActiveBoon(
                    player,
                    BoonType.MIMIC,
                    endTime
            );

            PlayerMimicMutationData.setActiveMutation(
                    player,
                    mutation
            );

            applyStatusEffect(player, mutation);

            switch (mutation) {

                case SPIKED ->
                        PlayerSpikedManager.initialize(player);

                case SHIFTING ->
                        PlayerShiftingManager.initialize(player);

                case UNDYING ->
                        PlayerUndyingManager.initialize(player);

                case FRENZIED ->
                        PlayerFrenziedManager.initialize(player);

                case COMMANDER ->
                        CommanderManager.activate(
                                new MimicCommanderSource(player.m_20148_())
                        );
            }

            sync(player);

            return true;
        }

        // No boon is active, so the grant goes through BoonManager; if it refuses, no mutation is
        // stored and nothing is applied.
        if (!BoonManager.tryActivate(player, BoonType.MIMIC)) {
            return false;
        }

        PlayerMimicMutationData.setActiveMutation(
                player,
                mutation
        );
        applyStatusEffect(player, mutation);

        switch (mutation) {

            case SPIKED ->
                    PlayerSpikedManager.initialize(player);

            case SHIFTING ->
                    PlayerShiftingManager.initialize(player);

            case UNDYING ->
                    PlayerUndyingManager.initialize(player);

            case FRENZIED ->
                    PlayerFrenziedManager.initialize(player);

            case COMMANDER ->
                    CommanderManager.activate(
                            new MimicCommanderSource(player.m_20148_())
                    );
        }

        sync(player);

        return true;
    }

    /**
     * Sent only to this player; after a clear the mutation may be null, which tells the client no
     * mutation is active.
     */
    private static void sync(ServerPlayer player) {

        PlayerMimicMutation mutation =
                PlayerMimicMutationData.getActiveMutation(player);

        long remainingTicks =
                BoonData.getRemainingTicks(player);

        FloodNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(
                        () -> player
                ),
                new SyncMimicMutationPacket(
                        mutation,
                        remainingTicks
                )
        );
    }

    /**
     * Undoes the current mutation but leaves the Mimic boon itself in BoonData. With no mutation
     * stored it still clears the mutation data and sends a sync.
     */
    public static void deactivate(ServerPlayer player) {

        if (player == null) {
            return;
        }

        PlayerMimicMutation mutation =
                PlayerMimicMutationData.getActiveMutation(player);

        MobEffect statusEffect =
                getStatusEffect(mutation);

        if (statusEffect != null) {
            player.m_21195_(statusEffect);
        }

        if (mutation != null) {

            switch (mutation) {

                case SPIKED ->
                        PlayerSpikedManager.clear(player);

                case SHIFTING ->
                        PlayerShiftingManager.clear(player);

                case UNDYING ->
                        PlayerUndyingManager.clear(player);

                case FRENZIED ->
                        PlayerFrenziedManager.clear(player);

                case COMMANDER ->
                        CommanderManager.deactivate(
                                player.f_8924_,
                                player.m_20148_()
                        );
            }
        }

        PlayerMimicMutationData.clear(player);

        sync(player);
    }

    /**
     * Unlike deactivate, this does not remove the status effect, and it returns without syncing
     * when no mutation is stored.
     */
    public static void onPlayerDeath(
            ServerPlayer player
    ) {

        if (player == null) {
            return;
        }

        PlayerMimicMutation mutation =
                PlayerMimicMutationData.getActiveMutation(player);

        if (mutation == null) {
            return;
        }

        switch (mutation) {

            case SPIKED ->
                    PlayerSpikedManager.clear(player);

            case SHIFTING ->
                    PlayerShiftingManager.clear(player);

            case UNDYING ->
                    PlayerUndyingManager.clear(player);

            case FRENZIED ->
                    PlayerFrenziedManager.clear(player);

            case COMMANDER ->
                    CommanderManager.deactivate(
                            player.f_8924_,
                            player.m_20148_()
                    );
        }

        PlayerMimicMutationData.clear(player);

        sync(player);
    }

    @SubscribeEvent
    public static void onPlayerDeath(
            LivingDeathEvent event
    ) {

        // Only server-side players holding the Mimic boon are handled; every other death is
        // ignored.
        if (!(event.getEntity()
                instanceof ServerPlayer player)) {
            return;
        }

        if (!BoonData.hasBoon(
                player,
                BoonType.MIMIC
        )) {
            return;
        }

        onPlayerDeath(player);
    }

    /**
     * Per-tick dispatch, skipped unless the Mimic boon and a mutation are both present; SHIFTING
     * has no case, so it gets no per-tick work here.
     */
    public static void tick(ServerPlayer player) {

        if (player == null) return;

        if (!BoonData.hasBoon(player, BoonType.MIMIC)) {
            return;
        }

        PlayerMimicMutation mutation =
                PlayerMimicMutationData.getActiveMutation(player);

        if (mutation == null) {
            return;
        }

        switch (mutation) {

            case SPIKED ->
                    PlayerSpikedManager.tick(player);

            case UNDYING ->
                    PlayerUndyingManager.tick(player);

            case FRENZIED ->
                    PlayerFrenziedManager.tick(player);

            // Rather than ticking a manager, COMMANDER hands CommanderManager a new
            // MimicCommanderSource on every call.
            case COMMANDER ->
                    CommanderManager.activate(
                            new MimicCommanderSource(player.m_20148_())
                    );
        }
    }
}
