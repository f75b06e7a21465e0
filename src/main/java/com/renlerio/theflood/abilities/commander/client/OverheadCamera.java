/*
 * Drives a top-down camera: the first tick saves the view settings, disables bobbing and makes a
 * hidden, gravity-free armor stand the view entity, and every later tick pans, clamps and places
 * that stand above the player's eyes. The static camera field is the shared on-off state that each
 * event handler here checks. stop restores the player view, camera type and bobbing, then clears
 * that field. tick needs calling every client tick while the mode is on.
 */
package com.renlerio.theflood.abilities.commander.client;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "theflood", value = Dist.CLIENT)
public final class OverheadCamera {
    private static ArmorStand camera;
    private static CameraType previous;
    private static double x, z, height = 16.0D;
    private static float yaw, pitch;
    private static boolean previousBob, initialized;
    private OverheadCamera() {}

    /**
     * Each unit of amount lowers the camera 2 blocks within 8 to 24: from 16, amount 1 gives 14,
     * and amount -10 clamps to 24.
     */
    public static void zoom(double amount) { height = Math.max(8.0D, Math.min(24.0D, height - amount * 2.0D)); }

    public static void tick() {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || mc.f_91073_ == null) { stop(); return; }
        if (camera == null) {
            // First tick only: keep the camera type and bobbing setting for stop, and reset the
            // pan, the height and the player's held angles.
            previous = mc.f_91066_.m_92176_();
            previousBob = mc.f_91066_.m_231830_().m_231551_();
            mc.f_91066_.m_231830_().m_231514_(false);
            initialized = false;
            yaw = player.m_146908_(); pitch = player.m_146909_(); x = z = 0.0D; height = 16.0D;
            camera = new ArmorStand(EntityType.f_20529_, mc.f_91073_);
            camera.m_6842_(true);
            camera.m_20242_(true);
            mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);
            mc.m_91118_(camera);
            mc.f_91067_.m_91602_();
        }
        // Holds the player's facing at the angles taken on entry while the mouse moves the cursor.
        player.m_146922_(yaw);
        player.m_146926_(pitch);
        boolean controlDown = Screen.m_96637_();
        // Holding control zeroes only sideways panning.
        double moveX = controlDown ? 0.0D : (mc.f_91066_.f_92086_.m_90857_() ? 1 : 0) - (mc.f_91066_.f_92088_.m_90857_() ? 1 : 0);
        double moveZ = (mc.f_91066_.f_92085_.m_90857_() ? 1 : 0) - (mc.f_91066_.f_92087_.m_90857_() ? 1 : 0);
        // Normalizing keeps diagonal speed at 0.55 blocks per tick: with two keys held, each axis
        // gains about 0.39.
        double scale = Math.hypot(moveX, moveZ);
        if (scale > 0.0D) { x += moveX / scale * 0.55D; z += moveZ / scale * 0.55D; }
        // Keep the pan offset inside the loaded render distance
        double maximum = Math.min(24, Math.max(0, mc.f_91066_.m_193772_() * 16 - 32));
        double distance = Math.hypot(x, z);
        // Scales the offset back onto the allowed circle: (30, 0) with maximum 24 becomes (24, 0);
        // the distance > 0 test avoids dividing by zero.
        if (distance > maximum && distance > 0.0D) { x *= maximum / distance; z *= maximum / distance; }
        Vec3 eye = player.m_146892_();
        Vec3 target = eye.m_82520_(x, height, z);
        // A target in an unloaded position falls back to the eyes.
        if (!mc.f_91073_.m_46805_(BlockPos.m_274446_(target))) target = eye;
        // Pull the camera back in front of any block between the player's eyes and the target
        BlockHitResult hit = mc.f_91073_.m_45547_(new ClipContext(eye, target, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        if (hit.m_6662_() != HitResult.Type.MISS) {
            Vec3 delta = hit.m_82450_().m_82546_(eye);
            // Stops 0.5 blocks short of the hit: a hit 10 blocks away gives 9.5, and one nearer
            // than 0.5 leaves the camera at the eyes.
            target = eye.m_82549_(delta.m_82541_().m_82490_(Math.max(0.0D, delta.m_82553_() - 0.5D)));
        }
        double feetY = target.f_82480_ - camera.m_20192_();
        // Previous positions feed render interpolation between ticks; on the first tick they equal
        // the new position, so the stand does not glide in from where it was created.
        double previousX = initialized ? camera.m_20185_() : target.f_82479_;
        double previousY = initialized ? camera.m_20186_() : feetY;
        double previousZ = initialized ? camera.m_20189_() : target.f_82481_;
        camera.m_6034_(target.f_82479_, feetY, target.f_82481_);
        camera.f_19854_ = camera.f_19790_ = previousX;
        camera.f_19855_ = camera.f_19791_ = previousY;
        camera.f_19856_ = camera.f_19792_ = previousZ;
        initialized = true;
        // Rotation and its previous values are pinned to yaw 0 and pitch 75, so no turn is
        // interpolated between frames.
        camera.m_146922_(0.0F); camera.m_146926_(75.0F); camera.f_19859_ = 0.0F; camera.f_19860_ = 75.0F;
        camera.m_5616_(0.0F); camera.f_20886_ = 0.0F; camera.m_5618_(0.0F); camera.f_20884_ = 0.0F;
    }

    /**
     * Selection is cleared even when no camera exists; otherwise the view returns to the player at
     * the held angles, or to null when there is no player.
     */
    public static void stop() {
        OverheadSelection.clear();
        if (camera == null) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            mc.f_91074_.m_146922_(yaw); mc.f_91074_.m_146926_(pitch); mc.m_91118_(mc.f_91074_);
        } else mc.m_91118_(null);
        if (previous != null) mc.f_91066_.m_92157_(previous);
        mc.f_91066_.m_231830_().m_231514_(previousBob);
        camera = null; previous = null; initialized = false;
        if (mc.f_91074_ != null && mc.f_91073_ != null && mc.f_91080_ == null && mc.m_91302_()) mc.f_91067_.m_91601_();
    }

    /**
     * Lowest priority lets these angles override other listeners, and they match the stand's pitch
     * of 75.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void angles(ViewportEvent.ComputeCameraAngles event) {
        if (camera != null && ClientRts.overhead()) { event.setYaw(0.0F); event.setPitch(75.0F); event.setRoll(0.0F); }
    }

    @SubscribeEvent
    public static void hand(RenderHandEvent event) { if (camera != null) event.setCanceled(true); }

    @SubscribeEvent
    public static void mouse(InputEvent.MouseButton.Pre event) {
        // While active with no screen open, every mouse button event is cancelled for vanilla and
        // routed below instead.
        if (camera == null || Minecraft.m_91087_().f_91080_ != null) return;
        event.setCanceled(true);
        if (event.getButton() == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            if (event.getAction() == GLFW.GLFW_PRESS && OverheadHud.click(event.getModifiers())) {
                OverheadSelection.cancelDrag(); return;
            }
            // With an ability prepared (index 0 or more), a left press becomes an ability click;
            // otherwise presses and releases drive box selection.
            if (ClientRts.prepared() >= 0) { if (event.getAction() == GLFW.GLFW_PRESS) ClientRts.overheadClick(); }
            else OverheadSelection.mouse(event.getAction(), event.getModifiers());
        }
        if (event.getAction() == GLFW.GLFW_PRESS && event.getButton() == GLFW.GLFW_MOUSE_BUTTON_RIGHT) ClientRts.overheadRightClick();
    }

    @SubscribeEvent
    public static void movement(MovementInputUpdateEvent event) {
        if (!ClientRts.overhead()) return;
        // Zeroes the walking input so the pan keys, which tick reads directly, do not also move
        // the player.
        Input input = event.getInput(); input.f_108566_ = 0.0F; input.f_108567_ = 0.0F; input.f_108572_ = input.f_108573_ = input.f_108571_ = input.f_108570_ = input.f_108569_ = input.f_108568_ = false;
    }
}
