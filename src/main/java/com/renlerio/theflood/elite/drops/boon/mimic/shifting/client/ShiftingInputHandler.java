/*
 * Runs the client side of the shifting mutation. On each client tick it recomputes the shift
 * preview destination and the backstab target and stores them in ClientShiftingData. Both modes
 * are reset whenever the player or level is missing or the active mutation is not SHIFTING. On a
 * mouse press, a left click turns the current choice into a ShiftingActionPacket or
 * BackstabActionPacket, starts the matching local cooldown and closes the mode. A right click only
 * closes the mode, and both kinds of click are canceled so normal click handling does not run.
 */
package com.renlerio.theflood.elite.drops.boon.mimic.shifting.client;

import com.renlerio.theflood.elite.drops.boon.mimic.PlayerMimicMutation;
import com.renlerio.theflood.elite.drops.boon.mimic.client.ClientMimicMutationData;
import com.renlerio.theflood.elite.drops.boon.mimic.shifting.PlayerShiftingManager;
import com.renlerio.theflood.elite.drops.boon.mimic.shifting.network.BackstabActionPacket;
import com.renlerio.theflood.elite.drops.boon.mimic.shifting.network.ShiftingActionPacket;
import com.renlerio.theflood.network.FloodNetwork;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "theflood", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ShiftingInputHandler {

    private ShiftingInputHandler() {}

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // The tick event fires in two phases, so acting only at END runs this logic once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        // Clears modes, preview and target so the renderers and click handler cannot act on stale
        // data. Cooldowns and the flood id set are left untouched.
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            ClientShiftingData.setShiftModeActive(false);
            ClientShiftingData.setBackstabModeActive(false);
            ClientShiftingData.clearPreviewDestination();
            ClientShiftingData.setBackstabTargetEntityId(-1);
            return;
        }

        PlayerMimicMutation mutation = ClientMimicMutationData.getActiveMutation();
        if (mutation != PlayerMimicMutation.SHIFTING) {
            ClientShiftingData.setShiftModeActive(false);
            ClientShiftingData.setBackstabModeActive(false);
            ClientShiftingData.clearPreviewDestination();
            ClientShiftingData.setBackstabTargetEntityId(-1);
            return;
        }

        // Recomputed every tick so the preview follows the player's movement. A null result means
        // no safe spot, and the click handler then sends nothing.
        if (ClientShiftingData.isShiftModeActive()) {
            Vec3 destination = PlayerShiftingManager.findSafeShiftDestination(minecraft.f_91074_);
            ClientShiftingData.setPreviewDestination(destination);
        } else {
            ClientShiftingData.clearPreviewDestination();
        }

        if (ClientShiftingData.isBackstabModeActive()) {
            updateBackstabTarget(minecraft);
        } else {
            ClientShiftingData.setBackstabTargetEntityId(-1);
        }
    }

    /**
     * Casts from the eye along the look direction out to BACKSTAB_MAX_DISTANCE. The search box is
     * built from the player's box, the scaled look vector and a 1.0 margin. Every rejection writes
     * -1, so an id from an earlier tick never survives a failed check.
     */
    private static void updateBackstabTarget(Minecraft minecraft) {
        // Repeats the caller's null check so the method does not depend on being called only from
        // onClientTick.
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            ClientShiftingData.setBackstabTargetEntityId(-1);
            return;
        }

        Player player = minecraft.f_91074_;
        Vec3 eyePosition = player.m_146892_();
        Vec3 lookDirection = player.m_20252_(1.0F);
        Vec3 rayEnd = eyePosition.m_82549_(lookDirection.m_82490_(PlayerShiftingManager.BACKSTAB_MAX_DISTANCE));

        AABB searchBox = player.m_20191_()
                .m_82369_(lookDirection.m_82490_(PlayerShiftingManager.BACKSTAB_MAX_DISTANCE))
                .m_82400_(1.0D);

        // Last argument is the squared reach (16 blocks)
        EntityHitResult hit = ProjectileUtil.m_37287_(
                player,
                eyePosition,
                rayEnd,
                searchBox,
                entity -> entity instanceof LivingEntity living
                        && living != player
                        && living.m_6084_(),
                PlayerShiftingManager.BACKSTAB_MAX_DISTANCE * PlayerShiftingManager.BACKSTAB_MAX_DISTANCE
        );

        // The entity filter passed above already limits hits to living entities other than the
        // player, and this pattern check binds the hit to target.
        if (hit == null || !(hit.m_82443_() instanceof LivingEntity target)) {
            ClientShiftingData.setBackstabTargetEntityId(-1);
            return;
        }

        // Ids missing from the set given to setFloodBackstabTargets are rejected even if the
        // manager's own check would pass.
        if (!ClientShiftingData.isFloodBackstabTarget(target.m_19879_())) {
            ClientShiftingData.setBackstabTargetEntityId(-1);
            return;
        }

        if (!PlayerShiftingManager.isValidBackstabTarget(player, target)) {
            ClientShiftingData.setBackstabTargetEntityId(-1);
            return;
        }

        ClientShiftingData.setBackstabTargetEntityId(target.m_19879_());
    }

    @SubscribeEvent
    public static void onMouseButton(InputEvent.MouseButton.Pre event) {
        // With neither mode on, every click passes through untouched.
        if (!ClientShiftingData.isShiftModeActive() && !ClientShiftingData.isBackstabModeActive()) {
            return;
        }

        // If the mutation changes while a mode is on, both modes close, and the click itself is
        // not canceled.
        if (ClientMimicMutationData.getActiveMutation() != PlayerMimicMutation.SHIFTING) {
            ClientShiftingData.setShiftModeActive(false);
            ClientShiftingData.setBackstabModeActive(false);
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            return;
        }

        // While f_91080_ is set, clicks are left to normal handling.
        if (minecraft.f_91080_ != null) {
            return;
        }

        // Only presses count. Releases and other actions reach the game normally.
        if (event.getAction() != GLFW.GLFW_PRESS) {
            return;
        }

        // The setters keep the two modes exclusive, so at most one of this branch and the backstab
        // branch acts on a click.
        if (ClientShiftingData.isShiftModeActive()) {
            if (event.getButton() == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
                // A left click with no destination is still canceled, so aiming does not fall
                // through to a normal attack. The local cooldown is set as soon as the packet is
                // sent.
                if (ClientShiftingData.getPreviewDestination() != null) {
                    FloodNetwork.CHANNEL.sendToServer(new ShiftingActionPacket());
                    ClientShiftingData.setShiftCooldownRemainingTicks(PlayerShiftingManager.SHIFT_COOLDOWN_TICKS);
                    ClientShiftingData.setShiftModeActive(false);
                }
                event.setCanceled(true);
                return;
            }

            // A right click leaves shift mode without sending anything, and cancelling the click
            // keeps its usual action from firing.
            if (event.getButton() == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
                ClientShiftingData.setShiftModeActive(false);
                event.setCanceled(true);
                return;
            }
        }

        if (ClientShiftingData.isBackstabModeActive()) {
            if (event.getButton() == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
                // The id chosen by updateBackstabTarget on the latest tick is what the packet
                // carries. -1 means nothing was selected.
                int targetEntityId = ClientShiftingData.getBackstabTargetEntityId();
                if (targetEntityId != -1) {
                    FloodNetwork.CHANNEL.sendToServer(new BackstabActionPacket(targetEntityId));
                    ClientShiftingData.setBackstabCooldownRemainingTicks(PlayerShiftingManager.BACKSTAB_COOLDOWN_TICKS);
                    ClientShiftingData.setBackstabModeActive(false);
                }
                event.setCanceled(true);
                return;
            }

            // The setter also resets the selected target to -1, so the outline highlight
            // disappears along with the mode.
            if (event.getButton() == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
                ClientShiftingData.setBackstabModeActive(false);
                event.setCanceled(true);
            }
        }
    }
}
