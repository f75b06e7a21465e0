/*
 * Runs the two server-side shifting abilities. Shift moves the player to the farthest standable
 * spot along the look ray within 16 blocks. Backstab moves the player behind a flagged target,
 * holds that target still for a 40-tick window, doubles the first hit on it and then sends the
 * player back to where the backstab started. Cooldowns come from last-use game times in
 * PlayerShiftingData, and syncTo sends the remaining ticks to the client. Open backstabs live in a
 * static map keyed by player UUID: tryBackstab adds an entry, tickBackstabs and handleBackstabHit
 * (driven by BackstabEvents) end it, and finishBackstab removes it and teleports back.
 */
package com.renlerio.theflood.elite.drops.boon.mimic.shifting;

import com.renlerio.theflood.elite.drops.boon.mimic.PlayerMimicMutation;
import com.renlerio.theflood.elite.drops.boon.mimic.PlayerMimicMutationData;
import com.renlerio.theflood.elite.drops.boon.mimic.shifting.network.SyncShiftingStatePacket;
import com.renlerio.theflood.network.FloodNetwork;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.network.PacketDistributor;

public final class PlayerShiftingManager {
    private PlayerShiftingManager() {
    }

    /**
     * 7 * 20 = 140 ticks, so at 20 ticks per second shift is usable every 7 seconds. Backstab is
     * usable every 8 seconds (160 ticks), and a backstab window lasts 2 seconds (40 ticks).
     */
    public static final long SHIFT_COOLDOWN_TICKS = 7 * 20L;
    public static final long BACKSTAB_COOLDOWN_TICKS = 8 * 20L;
    public static final long BACKSTAB_WINDOW_TICKS = 2 * 20L;
    public static final double SHIFT_MAX_DISTANCE = 16.0D;
    public static final double BACKSTAB_MAX_DISTANCE = 16.0D;
    /**
     * Holds at most one session per player UUID. An entry marks a backstab in progress and blocks
     * starting another until finishBackstab or tickBackstabs removes it.
     */
    private static final Map<UUID, BackstabSession> ACTIVE_BACKSTABS = new HashMap<>();

    /**
     * Applied once in handleBackstabHit: a 6-damage hit on the target becomes 12.
     */
    public static final double BACKSTAB_DAMAGE_MULTIPLIER = 2.0D;

    /**
     * findGroundBelowSample tries drop values 0 to 3, which gives four floor positions per sample.
     */
    public static final int SHIFT_MAX_DROP_SEARCH = 3;

    /**
     * Back-dates both last-use times by a full cooldown so both abilities are ready at once. With
     * game time 1000 the shift time becomes 860, so elapsed is 140, which is not below 140, and
     * syncTo reports 0 remaining.
     */
    public static void initialize(ServerPlayer player) {
        long gameTime = player.m_284548_().m_46467_();
        PlayerShiftingData.setLastShiftTime(player, gameTime - SHIFT_COOLDOWN_TICKS);
        PlayerShiftingData.setLastBackstabTime(player, gameTime - BACKSTAB_COOLDOWN_TICKS);
        syncTo(player);
    }

    public static void clear(ServerPlayer player) {
        PlayerShiftingData.clear(player);
    }

    /**
     * Makes the same checks as isValidServerBackstabTarget except the persistent-data flag, and
     * takes a plain Player. The target must not be the player itself, must pass m_6084_, and must
     * be within 16 by m_20270_.
     */
    public static boolean isValidBackstabTarget(Player player, LivingEntity target) {
        if (target == player) {
            return false;
        }

        if (!target.m_6084_()) {
            return false;
        }

        return target.m_20270_(player) <= BACKSTAB_MAX_DISTANCE;
    }


    public static boolean isValidServerBackstabTarget(ServerPlayer player, LivingEntity target) {
        if (target == player) {
            return false;
        }

        if (!target.m_6084_()) {
            return false;
        }

        if (target.m_20270_(player) > BACKSTAB_MAX_DISTANCE) {
            return false;
        }

        // Beyond the shared checks, the target's persistent data must hold "theflood_controlled"
        // as true, so a target without that flag is always rejected here.
        return target.getPersistentData().m_128471_("theflood_controlled");
    }


    /**
     * Only the first hit on the session's target, matched by entity id, is multiplied.
     * finishBackstab then ends the session and returns the player at once, so later hits in the
     * same window deal normal damage.
     */
    public static void handleBackstabHit(ServerPlayer player, LivingHurtEvent event) {
        BackstabSession session = ACTIVE_BACKSTABS.get(player.m_20148_());
        if (session == null) {
            return;
        }

        if (event.getEntity().m_19879_() != session.getTargetEntityId()) {
            return;
        }

        event.setAmount((float) (event.getAmount() * BACKSTAB_DAMAGE_MULTIPLIER));
        finishBackstab(player);
    }


    /**
     * Checks run in this order: mutation, no open session, cooldown, target lookup, target
     * validity and a standable spot behind the target. Any failure returns false with no teleport
     * and no cooldown spent.
     */
    public static boolean tryBackstab(ServerPlayer player, int targetEntityId) {
        if (PlayerMimicMutationData.getActiveMutation(player) != PlayerMimicMutation.SHIFTING) {
            return false;
        }

        if (ACTIVE_BACKSTABS.containsKey(player.m_20148_())) {
            return false;
        }

        long gameTime = player.m_284548_().m_46467_();
        long lastUse = PlayerShiftingData.getLastBackstabTime(player);

        // Example: last used at 1000 and now 1100 gives an elapsed 100, which is below 160, so the
        // call fails. The resync lets the client correct a display that showed the ability as
        // ready.
        if (gameTime - lastUse < BACKSTAB_COOLDOWN_TICKS) {
            syncTo(player);
            return false;
        }

        Entity entity = player.m_284548_().m_6815_(targetEntityId);
        if (!(entity instanceof LivingEntity target)) {
            return false;
        }

        if (!isValidServerBackstabTarget(player, target)) {
            return false;
        }

        Vec3 destination = findBackstabDestination(player, target);
        if (destination == null) {
            return false;
        }

        // Return position, rotations and dimension are captured here, before the teleport below
        // moves the player.
        BackstabSession session = new BackstabSession(
                target.m_19879_(),
                player.m_20182_(),
                player.m_146908_(),
                player.m_146909_(),
                player.m_9236_().m_46472_(),
                gameTime + BACKSTAB_WINDOW_TICKS
        );

        // The cooldown is stamped only on this path, once a destination has been found.
        ACTIVE_BACKSTABS.put(player.m_20148_(), session);
        PlayerShiftingData.setLastBackstabTime(player, gameTime);

        // Face the target's eyes from the destination point
        Vec3 difference = target.m_146892_().m_82546_(destination.m_82520_(0.0D, player.m_20192_(), 0.0D));
        // The difference runs from the player's eye point after the teleport (the destination
        // raised by m_20192_, since the player has not moved yet) to the target's m_146892_ point.
        double horizontalDistance = Math.sqrt(difference.f_82479_ * difference.f_82479_ + difference.f_82481_ * difference.f_82481_);
        // Yaw is atan2(z, x) minus 90 degrees. A target straight along +z gives atan2(1, 0) = 90,
        // so yaw 0; a target along +x gives 0, so yaw -90.
        float targetYaw = (float) (Math.toDegrees(Math.atan2(difference.f_82481_, difference.f_82479_)) - 90.0D);
        // Pitch is negated, so a target above the eye point gives a negative pitch and one below
        // gives a positive pitch.
        float targetPitch = (float) -Math.toDegrees(Math.atan2(difference.f_82480_, horizontalDistance));

        // Teleports within the player's current level, and m_5616_ and m_5618_ then receive the
        // same yaw.
        player.m_8999_(player.m_284548_(), destination.f_82479_, destination.f_82480_, destination.f_82481_, targetYaw, targetPitch);
        player.m_5616_(targetYaw);
        player.m_5618_(targetYaw);

        // A mob target has its navigation stopped and its motion zeroed at the start of the
        // window; tickBackstabs repeats this on every tick.
        if (target instanceof Mob mob) {
            mob.m_21573_().m_26573_();
            mob.m_20256_(Vec3.f_82478_);
        }

        syncTo(player);
        return true;
    }

    /**
     * Picks a spot behind where the target faces. The target's look vector is flattened to
     * horizontal and normalized, falling back to +z when its squared length is under 0.0001. The
     * point is stepped back by half of each width plus 0.35, never less than 1: for example, two
     * widths of 0.6 give 0.3 + 0.3 + 0.35 = 0.95, which is raised to 1.0.
     */
    private static Vec3 findBackstabDestination(ServerPlayer player, LivingEntity target) {
        Vec3 facing = target.m_20154_();
        Vec3 horizontalFacing = new Vec3(facing.f_82479_, 0.0D, facing.f_82481_);

        if (horizontalFacing.m_82556_() < 0.0001D) {
            horizontalFacing = new Vec3(0.0D, 0.0D, 1.0D);
        }

        horizontalFacing = horizontalFacing.m_82541_();

        double distance = Math.max(
                1.0D,
                (target.m_20205_() / 2.0D) + (player.m_20205_() / 2.0D) + 0.35D
        );

        // Point behind the target, opposite to where it is looking
        Vec3 desired = target.m_20182_().m_82546_(horizontalFacing.m_82490_(distance));
        BlockPos samplePos = BlockPos.m_274561_(desired.f_82479_, target.m_20186_(), desired.f_82481_);

        // floorPos is the sample plus offset - 1, so the floors tried run from one block above to
        // four below the sample block, highest first; a higher ledge wins over lower ground.
        for (int offset = 2; offset >= -3; offset--) {
            BlockPos floorPos = samplePos.m_7918_(0, offset - 1, 0);
            Vec3 destination = tryStandingOnBlock(player, floorPos, desired.f_82479_, desired.f_82481_);
            if (destination != null) {
                return destination;
            }
        }

        // Null when none of the six floors can hold the player, which makes tryBackstab fail
        // before any state changes.
        return null;
    }

    /**
     * Computes yaw and pitch from the player's current eye point to the target's m_146892_ point
     * with the same formulas as tryBackstab, returned as {yaw, pitch}.
     */
    private static float[] getRotationToTarget(ServerPlayer player, LivingEntity target) {
        Vec3 difference = target.m_146892_().m_82546_(player.m_146892_());

        double horizontalDistance = Math.sqrt(difference.f_82479_ * difference.f_82479_ + difference.f_82481_ * difference.f_82481_);

        float yaw = (float) (Math.toDegrees(Math.atan2(difference.f_82481_, difference.f_82479_)) - 90.0D);
        float pitch = (float) -Math.toDegrees(Math.atan2(difference.f_82480_, horizontalDistance));

        return new float[]{yaw, pitch};
    }


    public static void tickBackstabs(MinecraftServer server) {
        // Iterates over a snapshot of the keys so sessions can be removed inside the loop without
        // breaking iteration over the HashMap.
        for (UUID playerId : ACTIVE_BACKSTABS.keySet().toArray(UUID[]::new)) {
            ServerPlayer player = server.m_6846_().m_11259_(playerId);

            // An offline player's session is dropped with no return teleport.
            if (player == null) {
                ACTIVE_BACKSTABS.remove(playerId);
                continue;
            }

            BackstabSession session = ACTIVE_BACKSTABS.get(playerId);

            // Losing the shifting mutation ends the session through finishBackstab, which
            // teleports the player back.
            if (PlayerMimicMutationData.getActiveMutation(player) != PlayerMimicMutation.SHIFTING) {
                finishBackstab(player);
                continue;
            }

            // After a dimension change the session is dropped without teleporting back.
            if (player.m_9236_().m_46472_() != session.getReturnDimension()) {
                ACTIVE_BACKSTABS.remove(playerId);
                continue;
            }

            Entity entity = player.m_284548_().m_6815_(session.getTargetEntityId());

            // Hold the target in place while the backstab window is open
            if (entity instanceof LivingEntity target) {
                target.m_20256_(Vec3.f_82478_);

                if (target instanceof Mob mob) {
                    mob.m_21573_().m_26573_();
                    // The mob's rotations are reassigned from f_19859_ and f_19860_ on every tick
                    // of the window.
                    mob.m_146922_(mob.f_19859_);
                    mob.m_146926_(mob.f_19860_);
                }
            }

            long now = player.m_284548_().m_46467_();

            // With expiresAt at 1040, the first tick reading 1040 or later ends the session, and
            // the hold above still applies on that final tick.
            if (now >= session.getExpiresAt()) {
                finishBackstab(player);
            }
        }
    }

    public static void finishBackstab(ServerPlayer player) {
        // Removing the entry first makes repeat calls harmless, because the second call finds no
        // session and returns.
        BackstabSession session = ACTIVE_BACKSTABS.remove(player.m_20148_());

        if (session == null) {
            return;
        }

        MinecraftServer server = player.m_20194_();
        // If the server or return level is missing, the session is already gone, so the player
        // stays where they are and nothing retries.
        if (server == null) {
            return;
        }

        ServerLevel returnLevel = server.m_129880_(session.getReturnDimension());
        if (returnLevel == null) {
            return;
        }

        Vec3 position = session.getReturnPosition();
        player.m_8999_(
                returnLevel,
                position.f_82479_,
                position.f_82480_,
                position.f_82481_,
                session.getReturnYRot(),
                session.getReturnXRot()
        );
    }

    /**
     * Unlike tryBackstab, a failed cooldown check here does not resync the client. The teleport
     * keeps the player's current rotation, and the cooldown is stamped and synced only after a
     * destination is found.
     */
    public static boolean tryShift(ServerPlayer player) {
        if (PlayerMimicMutationData.getActiveMutation(player) != PlayerMimicMutation.SHIFTING) {
            return false;
        }

        long gameTime = player.m_284548_().m_46467_();
        long lastUse = PlayerShiftingData.getLastShiftTime(player);

        if (gameTime - lastUse < SHIFT_COOLDOWN_TICKS) {
            return false;
        }

        Vec3 safeDestination = findSafeShiftDestination(player);

        if (safeDestination == null) {
            return false;
        }

        player.m_8999_(
                player.m_284548_(),
                safeDestination.f_82479_,
                safeDestination.f_82480_,
                safeDestination.f_82481_,
                player.m_146908_(),
                player.m_146909_()
        );

        PlayerShiftingData.setLastShiftTime(player, gameTime);
        syncTo(player);

        return true;
    }

    public static Vec3 findSafeShiftDestination(Player player) {
        Vec3 eyePosition = player.m_146892_();
        Vec3 look = player.m_20154_();

        // The ray runs 16 blocks from the eyes along the look vector; the clip stops at collision
        // shapes and ignores fluids.
        Vec3 rayEnd = eyePosition.m_82549_(look.m_82490_(SHIFT_MAX_DISTANCE));

        BlockHitResult hit = player.m_9236_().m_45547_(
                new ClipContext(
                        eyePosition,
                        rayEnd,
                        ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.NONE,
                        player
                )
        );

        double legalDistance = SHIFT_MAX_DISTANCE;

        if (hit.m_6662_() == HitResult.Type.BLOCK) {
            // A block hit shortens the search to the hit distance, so no sample lies past the
            // first blocking surface.
            legalDistance = eyePosition.m_82554_(hit.m_82450_());
        }

        // Keep the farthest reachable spot along the look ray
        Vec3 bestDestination = null;

        // Samples every 0.25 from 1 up to legalDistance: a wall 5.3 away gives samples 1.0 to
        // 5.25, 18 in all. When legalDistance is under 1 nothing is sampled and null is returned.
        for (double distance = 1.0D; distance <= legalDistance; distance += 0.25D) {
            Vec3 sample = eyePosition.m_82549_(look.m_82490_(distance));
            Vec3 destination = findGroundBelowSample(player, sample);

            if (destination != null) {
                bestDestination = destination;
            }
        }

        return bestDestination;
    }

    /**
     * Tries floors for drop 0 to SHIFT_MAX_DROP_SEARCH, passing drop + 1 to m_6625_, and returns
     * the first accepted, so the nearest floor wins.
     */
    private static Vec3 findGroundBelowSample(Player player, Vec3 sample) {
        BlockPos samplePos = BlockPos.m_274446_(sample);

        for (int drop = 0; drop <= SHIFT_MAX_DROP_SEARCH; drop++) {
            BlockPos floorPos = samplePos.m_6625_(drop + 1);
            Vec3 destination = tryStandingOnBlock(player, floorPos, sample.f_82479_, sample.f_82481_);

            if (destination != null) {
                return destination;
            }
        }

        return null;
    }

    /**
     * Remaining is max(0, cooldown - elapsed). Shift used at 1000 and synced at 1050 gives 140 -
     * 50 = 90 ticks, and once elapsed passes the cooldown the value stays 0. The packet goes only
     * to this player.
     */
    public static void syncTo(ServerPlayer player) {
        long gameTime = player.m_284548_().m_46467_();

        long shiftElapsed = gameTime - PlayerShiftingData.getLastShiftTime(player);
        long backstabElapsed = gameTime - PlayerShiftingData.getLastBackstabTime(player);

        long shiftRemaining = Math.max(0L, SHIFT_COOLDOWN_TICKS - shiftElapsed);
        long backstabRemaining = Math.max(0L, BACKSTAB_COOLDOWN_TICKS - backstabElapsed);

        FloodNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new SyncShiftingStatePacket(shiftRemaining, backstabRemaining)
        );
    }

    /**
     * Rejects a block whose collision shape is empty. Otherwise the standing height is the block's
     * Y plus the top of its shape, so a shape topping out at 0.5 gives Y + 0.5.
     */
    private static Vec3 tryStandingOnBlock(Player player, BlockPos floorPos, double x, double z) {
        BlockState state = player.m_9236_().m_8055_(floorPos);
        VoxelShape shape = state.m_60812_(player.m_9236_(), floorPos);

        if (shape.m_83281_()) {
            return null;
        }

        double floorHeight = shape.m_83297_(Direction.Axis.Y);
        double standingY = floorPos.m_123342_() + floorHeight;

        Vec3 destination = new Vec3(x, standingY, z);

        // The player's current box is shifted by the offset from its position to the destination,
        // and the spot is kept only if m_45756_ passes for that box. x and z stay as given rather
        // than being centered on the block.
        AABB destinationBox = player.m_20191_().m_82386_(
                destination.f_82479_ - player.m_20185_(),
                destination.f_82480_ - player.m_20186_(),
                destination.f_82481_ - player.m_20189_()
        );

        if (!player.m_9236_().m_45756_(player, destinationBox)) {
            return null;
        }

        return destination;
    }
}
