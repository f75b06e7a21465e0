/*
 * Keeps track of which commanded pawns the player has selected in the overhead RTS view, and
 * supplies the cursor ray that target picking uses. Each render pass at the translucent-blocks
 * stage rebuilds screen-space boxes for the pawns it can see. The same pass stores the inverse
 * view-projection matrix and the camera origin. Clicks and drags are then tested against the boxes
 * from the latest frame. The selection is pruned against live, occupied pawn slots at several
 * points, and clear() resets all static state. Two GUI handlers draw the drag rectangle and a
 * hand-drawn arrow cursor.
 */
package com.renlerio.theflood.abilities.commander.client;

import com.renlerio.theflood.abilities.commander.pawn.PawnSlot;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.lwjgl.glfw.GLFW;

import net.minecraft.world.entity.Mob;

@net.minecraftforge.fml.common.Mod.EventBusSubscriber(modid = "theflood", value = net.minecraftforge.api.distmarker.Dist.CLIENT)
public final class OverheadSelection {
    /**
     * Insertion-ordered, so selectedIds() reports pawns in the order they were picked.
     */
    private static final java.util.Set<java.util.UUID> selected = new java.util.LinkedHashSet<>();
    /**
     * Screen-space boxes from the last render pass, keyed by pawn UUID. The map is emptied on
     * every call at the render stage, so once overhead mode ends, a click hits nothing.
     */
    private static final Map<UUID, Bounds> visible = new LinkedHashMap<>();
    private static boolean dragging;
    private static boolean additive;
    /**
     * Inverse of projection times pose from the last overhead render. It is null before the first
     * such render and after clear(), and cursorRay() returns null in that case.
     */
    private static org.joml.Matrix4f inverse;
    private static net.minecraft.world.phys.Vec3 viewOrigin;
    /**
     * Cursor position, in GUI-scaled units, at the press that started the current drag.
     */
    private static double startX, startY;

    /**
     * Unprojects the cursor at the near (z = -1) and far (z = 1) clip planes through inverse, then
     * offsets both points by the camera origin. It returns {start, start + 80 blocks along the
     * normalised direction}. It returns null when no matrix is stored or when either point has w
     * near zero. Example: a cursor at the window centre gives x = y = 0, which is a ray straight
     * down the view axis.
     */
    public static net.minecraft.world.phys.Vec3[] cursorRay() {
        if (inverse == null || viewOrigin == null) return null;
        var w = net.minecraft.client.Minecraft.m_91087_().m_91268_();
        float x = (float) (2.0 * mouseX() / w.m_85445_() - 1.0);
        // Screen y grows downward while clip-space y grows upward, hence the flip.
        float y = (float) (1.0 - 2.0 * mouseY() / w.m_85446_());
        var a = inverse.transform(new org.joml.Vector4f(x, y, -1, 1));
        var b = inverse.transform(new org.joml.Vector4f(x, y, 1, 1));
        if (Math.abs(a.w) < 1.0e-7 || Math.abs(b.w) < 1.0e-7) return null;
        var start = viewOrigin.m_82520_(a.x / a.w, a.y / a.w, a.z / a.w);
        var end = viewOrigin.m_82520_(b.x / b.w, b.y / b.w, b.z / b.w);
        return new net.minecraft.world.phys.Vec3[]{start, start.m_82549_(end.m_82546_(start).m_82541_().m_82490_(80))};
    }


    /**
     * Non-additive selection replaces the whole set with this id; additive selection toggles it.
     * Ids that are not live pawns are ignored. Ending the drag stops a pending release from
     * overwriting this choice.
     */
    public static void selectProfile(java.util.UUID id, boolean additive) {
        if (!pawns().containsKey(id)) return;
        if (!additive) selected.clear();
        if (additive && selected.contains(id)) selected.remove(id);
        else selected.add(id);
        cancelDrag();
    }

    public static void cancelDrag() {
        dragging = false;
    }

    /**
     * Box in the same GUI space as mouseX()/mouseY(). depth is the squared distance from the
     * camera to the pawn's centre. The overlap test is inclusive, so a point query with x == x2
     * can pass.
     */
    private record Bounds(double left, double top, double right, double bottom, double depth) {
        boolean intersects(double x, double y, double x2, double y2) {
            return right >= x && left <= x2 && bottom >= y && top <= y2;
        }
    }


    /**
     * Keeps only OCCUPIED slots whose entity id resolves in the client level to a Mob that passes
     * m_6084_() and whose UUID equals the slot's pawnId. This stops a reused entity id from
     * mapping to the wrong mob. The result is empty when no level is loaded.
     */
    private static Map<UUID, Mob> pawns() {
        var mc = net.minecraft.client.Minecraft.m_91087_();
        Map<UUID, Mob> result = new LinkedHashMap<>();
        if (mc.f_91073_ == null) return result;
        for (var s : ClientCommanderData.state().slots())
            if (s.state() == PawnSlot.State.OCCUPIED && s.pawnId() != null && mc.f_91073_.m_6815_(s.entityId()) instanceof Mob m && m.m_6084_() && m.m_20148_().equals(s.pawnId()))
                result.put(s.pawnId(), m);
        return result;
    }

    /**
     * Prunes dead or missing pawns before returning an unmodifiable snapshot in add order.
     */
    public static Set<UUID> selectedIds() {
        selected.retainAll(pawns().keySet());
        return java.util.Collections.unmodifiableSet(new java.util.LinkedHashSet<>(selected));
    }

    public static boolean selected(UUID id) {
        return id != null && selected.contains(id);
    }

    public static void clear() {
        selected.clear();
        visible.clear();
        dragging = false;
        inverse = null;
        viewOrigin = null;
    }

    /**
     * Rescales the raw cursor x by the ratio of the two window widths, into the space that
     * render() uses for boxes and the overlay uses for drawing. mouseY() does the same vertically.
     */
    private static double mouseX() {
        var mc = net.minecraft.client.Minecraft.m_91087_();
        return mc.f_91067_.m_91589_() * mc.m_91268_().m_85445_() / mc.m_91268_().m_85443_();
    }

    private static double mouseY() {
        var mc = net.minecraft.client.Minecraft.m_91087_();
        return mc.f_91067_.m_91594_() * mc.m_91268_().m_85446_() / mc.m_91268_().m_85444_();
    }

    /**
     * A press starts a drag (shift makes it additive); a release finishes it. A release
     * with no drag in progress does nothing. A box drag only adds pawns, even in additive mode,
     * and min/max lets the box be dragged in any direction.
     */
    public static void mouse(int action, int modifiers) {
        // Input is ignored until the RTS mode is confirmed.
        if (!ClientRts.confirmed()) return;
        if (action == GLFW.GLFW_PRESS) {
            startX = mouseX();
            startY = mouseY();
            additive = (modifiers & GLFW.GLFW_MOD_SHIFT) != 0;
            dragging = true;
        }
        // A press also reaches this line and returns here, because only a release finishes a drag.
        if (action != GLFW.GLFW_RELEASE || !dragging) return;
        dragging = false;
        double x = mouseX();
        double y = mouseY();
        // Stale ids are pruned first, so an additive toggle below acts on live pawns only.
        selected.retainAll(pawns().keySet());
        if (!additive) selected.clear();
        // A short drag counts as a click and picks the nearest pawn under the cursor
        if (Math.hypot(x - startX, y - startY) < 4) {
            // Among the boxes containing the point, the smallest depth (the pawn nearest the
            // camera) wins. Example: a press at (100, 100) and a release at (102, 103) move about
            // 3.6 pixels, so the release counts as a click.
            UUID best = null;
            double depth = Double.POSITIVE_INFINITY;
            for (var entry : visible.entrySet())
                if (entry.getValue().intersects(x, y, x, y) && entry.getValue().depth < depth) {
                    best = entry.getKey();
                    depth = entry.getValue().depth;
                }
            if (best != null) {
                // A shift-click toggles the pawn. A plain click has already cleared the set, so it
                // just selects. A plain click on empty space leaves nothing selected.
                if (additive && selected.contains(best)) selected.remove(best);
                else selected.add(best);
            }
        } else
            for (var entry : visible.entrySet())
                if (entry.getValue().intersects(Math.min(x, startX), Math.min(y, startY), Math.max(x, startX), Math.max(y, startY)))
                    selected.add(entry.getKey());
        selected.retainAll(pawns().keySet());
    }

    @net.minecraftforge.eventbus.api.SubscribeEvent
    public static void key(net.minecraftforge.client.event.InputEvent.Key e) {
        // Ctrl+A, on press only: selects every live pawn and drops any drag in progress.
        if (ClientRts.overhead() && ClientRts.confirmed() && e.getAction() == GLFW.GLFW_PRESS && e.getKey() == GLFW.GLFW_KEY_A && (e.getModifiers() & GLFW.GLFW_MOD_CONTROL) != 0) {
            selected.clear();
            selected.addAll(pawns().keySet());
            dragging = false;
        }
    }

    @net.minecraftforge.eventbus.api.SubscribeEvent
    public static void render(net.minecraftforge.client.event.RenderLevelStageEvent e) {
        // Only this stage does work. Other stages return before clearing, so the boxes survive the
        // rest of the frame.
        if (e.getStage() != net.minecraftforge.client.event.RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS)
            return;
        // Cleared before the mode checks, so boxes from an earlier overhead frame never outlive
        // it.
        visible.clear();
        if (!ClientRts.overhead() || !ClientRts.confirmed()) return;
        var mc = net.minecraft.client.Minecraft.m_91087_();
        // Needs a local player, and stops while the options flag f_92062_ is set. The overlay and
        // cursor handlers check the same flag.
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;
        var pawns = pawns();
        selected.retainAll(pawns.keySet());
        var camera = e.getCamera().m_90583_();
        // Applied to positions relative to the camera, which is why the corners subtract the
        // camera position below.
        var transform = new org.joml.Matrix4f(e.getProjectionMatrix()).mul(e.getPoseStack().m_85850_().m_252922_());
        inverse = new org.joml.Matrix4f(transform).invert();
        viewOrigin = camera;
        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();
        for (var entry : pawns.entrySet()) {
            var m = entry.getValue();
            if (m.m_20177_(mc.f_91074_)) continue;
            var pos = m.m_20318_(e.getPartialTick());
            var center = pos.m_82520_(0, m.m_20206_() * 0.5, 0);
            // A pawn whose centre is hidden from the camera by a block collider gets no box and
            // cannot be picked.
            if (mc.f_91073_.m_45547_(new net.minecraft.world.level.ClipContext(camera, center, net.minecraft.world.level.ClipContext.Block.COLLIDER, net.minecraft.world.level.ClipContext.Fluid.NONE, mc.f_91074_)).m_6662_() != net.minecraft.world.phys.HitResult.Type.MISS)
                continue;
            // Moves the bounding box from the current position to the position interpolated for
            // the partial tick, so the box follows the drawn model.
            var box = m.m_20191_().m_82383_(pos.m_82546_(m.m_20182_()));
            double l = Double.POSITIVE_INFINITY, t = l, r = Double.NEGATIVE_INFINITY, b = r;
            boolean valid = true;
            // Project the eight corners of the interpolated bounding box to GUI coordinates
            for (double xx : new double[]{box.f_82288_, box.f_82291_})
                for (double yy : new double[]{box.f_82289_, box.f_82292_})
                    for (double zz : new double[]{box.f_82290_, box.f_82293_}) {
                        var v = transform.transform(new org.joml.Vector4f((float) (xx - camera.f_82479_), (float) (yy - camera.f_82480_), (float) (zz - camera.f_82481_), 1));
                        // One corner at or behind the camera plane drops the whole box, because
                        // its projection would flip across the screen.
                        if (v.w <= 0.001f) {
                            valid = false;
                            continue;
                        }
                        // Converts clip space to GUI pixels. Example: v.x / v.w = 0 gives sx = w /
                        // 2, the screen centre.
                        double sx = (v.x / v.w + 1) * w * .5, sy = (1 - v.y / v.w) * h * .5;
                        l = Math.min(l, sx);
                        r = Math.max(r, sx);
                        t = Math.min(t, sy);
                        b = Math.max(b, sy);
                    }
            // Keeps any box that overlaps the screen and pads it by 3 pixels on each side, so
            // small pawns are easier to hit.
            if (valid && r >= 0 && b >= 0 && l <= w && t <= h)
                visible.put(entry.getKey(), new Bounds(l - 3, t - 3, r + 3, b + 3, camera.m_82557_(center)));
        }
    }

    @net.minecraftforge.eventbus.api.SubscribeEvent
    public static void overlay(net.minecraftforge.client.event.RenderGuiEvent.Post e) {
        if (!ClientRts.overhead() || !dragging || net.minecraft.client.Minecraft.m_91087_().f_91066_.f_92062_)
            return;
        int x = (int) Math.min(startX, mouseX());
        int y = (int) Math.min(startY, mouseY());
        int r = (int) Math.max(startX, mouseX());
        int b = (int) Math.max(startY, mouseY());
        // No rectangle is drawn while both sides are under 4 pixels, which roughly matches the
        // click threshold used on release.
        if (r - x < 4 && b - y < 4) return;
        var g = e.getGuiGraphics();
        // Translucent fill first (alpha 0x22), then four 1-pixel opaque edges in the same green.
        g.m_280509_(x, y, r, b, 0x224BFF6E);
        g.m_280509_(x, y, r, y + 1, 0xFF4BFF6E);
        g.m_280509_(x, b - 1, r, b, 0xFF4BFF6E);
        g.m_280509_(x, y, x + 1, b, 0xFF4BFF6E);
        g.m_280509_(r - 1, y, r, b, 0xFF4BFF6E);
    }

    /**
     * Lowest priority, so this runs after the other post-GUI handlers and the arrow ends up on
     * top.
     */
    @net.minecraftforge.eventbus.api.SubscribeEvent(priority = net.minecraftforge.eventbus.api.EventPriority.LOWEST)
    public static void cursor(net.minecraftforge.client.event.RenderGuiEvent.Post e) {
        var mc = net.minecraft.client.Minecraft.m_91087_();
        // The arrow is hidden while any screen is open.
        if (!ClientRts.overhead() || mc.f_91080_ != null || mc.f_91066_.f_92062_) return;
        int x = (int) mouseX();
        int y = (int) mouseY();
        var g = e.getGuiGraphics();
        g.m_280168_().m_85836_();
        // The z offset of 500 draws the arrow over HUD elements. The matching pop is at the end of
        // the method.
        g.m_280168_().m_252880_(0, 0, 500);
        // Arrow cursor drawn pixel by pixel: B = black outline, W = white fill
        String[] pixels = {"B", "BB", "BWB", "BWWB", "BWWWB", "BWWWWB",
                "BWWWWWB", "BWWWWWWB", "BWWBBBBBB", "BWBWB", "BB BWB", "B  BWB", "    BB"};
        // Each character is one pixel with its origin at the cursor tip; spaces stay transparent.
        for (int row = 0; row < pixels.length; row++)
            for (int col = 0; col < pixels[row].length(); col++) {
                char c = pixels[row].charAt(col);
                if (c == ' ') continue;
                g.m_280509_(x + col, y + row, x + col + 1, y + row + 1, c == 'B' ? 0xff111111 : 0xffffffff);
            }
        g.m_280168_().m_85849_();
    }
}
