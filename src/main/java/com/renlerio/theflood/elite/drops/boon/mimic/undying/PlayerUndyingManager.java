/*
 * Server-side rules for the Undying mutation. Damage that would kill the player instead leaves
 * them downed at 1 HP with slowed movement for DOWNED_DURATION_TICKS. A qualifying kill revives
 * them; otherwise the timer runs out and they die. tick must run for each player on every tick to
 * hold health, reapply the slowdown, detect expiry and give slow regeneration when not downed.
 * State changes end in sync, which sends the downed flag and the remaining ticks to that player's
 * client.
 */
package com.renlerio.theflood.elite.drops.boon.mimic.undying;

import com.renlerio.theflood.elite.drops.boon.mimic.PlayerMimicMutation;
import com.renlerio.theflood.elite.drops.boon.mimic.PlayerMimicMutationData;
import com.renlerio.theflood.elite.drops.boon.mimic.PlayerMimicMutationManager;
import com.renlerio.theflood.elite.drops.boon.mimic.undying.network.SyncUndyingStatePacket;
import com.renlerio.theflood.network.FloodNetwork;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.network.PacketDistributor;

public final class PlayerUndyingManager {
    public static final long DOWNED_DURATION_TICKS = 200L;
    private static final long REGEN_INTERVAL_TICKS = 40L; // 2 seconds
    private static final float REGEN_AMOUNT = 1.0F;
    private static final float REVIVE_HEALTH_PERCENT = 0.50F;

    /**
     * The fixed UUID lets the slowdown be found and removed by identity, and keeps it from being
     * added twice.
     */
    private static final UUID DOWNED_SPEED_MODIFIER_UUID =
            UUID.fromString("63b17fb6-4314-4e13-9b6a-b25731e44b81");

    /**
     * MULTIPLY_TOTAL with -0.65 scales total movement speed to 35%; for example, a speed of 0.1
     * becomes 0.035.
     */
    private static final AttributeModifier DOWNED_SPEED_MODIFIER =
            new AttributeModifier(
                    DOWNED_SPEED_MODIFIER_UUID,
                    "The Flood Undying downed slowdown",
                    -0.65D,
                    AttributeModifier.Operation.MULTIPLY_TOTAL
            );

    private PlayerUndyingManager() {
    }

    private static void applyDownedSlowdown(ServerPlayer player) {
        AttributeInstance movementSpeed = player.m_21051_(Attributes.f_22279_);
        if (movementSpeed == null) {
            return;
        }

        // The modifier is only added when absent, so tick can call this on every downed tick
        // without stacking it.
        if (movementSpeed.m_22111_(DOWNED_SPEED_MODIFIER_UUID) == null) {
            movementSpeed.m_22118_(DOWNED_SPEED_MODIFIER);
        }
    }

    private static void removeDownedSlowdown(ServerPlayer player) {
        AttributeInstance movementSpeed = player.m_21051_(Attributes.f_22279_);
        if (movementSpeed == null) {
            return;
        }

        movementSpeed.m_22120_(DOWNED_SPEED_MODIFIER_UUID);
    }

    /**
     * Unlike clear, this wipes the stored data without syncing or touching the slowdown.
     */
    public static void initialize(ServerPlayer player) {
        PlayerUndyingData.clear(player);
    }

    public static void clear(ServerPlayer player) {
        PlayerUndyingData.clear(player);
        removeDownedSlowdown(player);
        sync(player);
    }

    public static void restore(ServerPlayer player) {
        sync(player);
    }

    public static boolean isUndyingActive(ServerPlayer player) {
        return PlayerMimicMutationData.getActiveMutation(player) == PlayerMimicMutation.UNDYING;
    }


    /**
     * This requires the mutation to be active, while revive reads only the raw flag.
     */
    public static boolean isDowned(ServerPlayer player) {
        return isUndyingActive(player) && PlayerUndyingData.isDowned(player);
    }

    public static void enterDownedState(ServerPlayer player) {
        if (!isUndyingActive(player)) {
            return;
        }

        // If the player is already downed, the existing timer is kept rather than restarted.
        if (PlayerUndyingData.isDowned(player)) {
            return;
        }

        long gameTime = player.m_284548_().m_46467_();

        PlayerUndyingData.setDowned(player, true);
        // For example, a player downed at game time 1000 expires at 1200.
        PlayerUndyingData.setDownedExpiresAt(player, gameTime + DOWNED_DURATION_TICKS);

        // Keep the player alive at 1 HP while downed.
        player.m_21153_(1.0F);

        applyDownedSlowdown(player);
        sync(player);
    }

    public static void revive(ServerPlayer player) {
        if (!PlayerUndyingData.isDowned(player)) {
            return;
        }

        PlayerUndyingData.clear(player);

        // With max health 20 the player revives at 10; with max health 1 the result is 0.5, which
        // is raised to the 1 HP floor.
        float reviveHealth = player.m_21233_() * REVIVE_HEALTH_PERCENT;
        player.m_21153_(Math.max(1.0F, reviveHealth));

        removeDownedSlowdown(player);
        sync(player);
    }

    public static void onMobKilled(ServerPlayer player, LivingEntity killedEntity) {
        if (!isDowned(player)) {
            return;
        }

        // Kills that pass this check on the killed entity's type do not revive the player.
        if (killedEntity.m_6095_().m_20674_().m_21609_()) {
            return;
        }

        revive(player);
    }

    public static void tick(ServerPlayer player) {
        if (!isUndyingActive(player)) {
            return;
        }

        long gameTime = player.m_284548_().m_46467_();

        if (PlayerUndyingData.isDowned(player)) {
            // Keep downed players at critical HP until the downed timer runs out.
            if (player.m_21223_() < 1.0F) {
                player.m_21153_(1.0F);
            }

            // Reapplied every tick; the UUID check makes this a no-op when the modifier is already
            // present.
            applyDownedSlowdown(player);

            if (gameTime >= PlayerUndyingData.getDownedExpiresAt(player)) {
                expireDownedState(player);
            }

            // Returning here means no regeneration happens while downed.
            return;
        }

        // Regeneration fires on game times divisible by 40, such as 1200 and 1240 but not 1239,
        // and only when health is above zero and below maximum.
        if (gameTime % REGEN_INTERVAL_TICKS == 0L) {
            if (player.m_21223_() > 0.0F && player.m_21223_() < player.m_21233_()) {
                player.m_5634_(REGEN_AMOUNT);
            }
        }
    }

    /**
     * Order matters here. The slowdown and data are cleared and synced, and the mutation is
     * deactivated, before the final damage. While the mutation is still active and the player is
     * not downed, onLivingDamage would turn that lethal damage into a fresh downed state.
     */
    private static void expireDownedState(ServerPlayer player) {
        removeDownedSlowdown(player);

        PlayerUndyingData.clear(player);
        sync(player);

        PlayerMimicMutationManager.deactivate(player);

        // Kill the player once the downed timer has expired.
        player.m_6469_(player.m_269291_().m_287172_(), Float.MAX_VALUE);
    }

    /**
     * Sends only to this player. remainingTicks is zero when the player is not downed and is
     * clamped at zero once expiry has passed; an expiry of 1200 at game time 1150 sends 50.
     */
    public static void sync(ServerPlayer player) {
        boolean downed = PlayerUndyingData.isDowned(player);
        long remainingTicks = 0L;

        if (downed) {
            long gameTime = player.m_284548_().m_46467_();
            remainingTicks = Math.max(0L, PlayerUndyingData.getDownedExpiresAt(player) - gameTime);
        }

        FloodNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new SyncUndyingStatePacket(downed, remainingTicks)
        );
    }
}
