// Part of the stand-in for Minecraft and Forge (see README): one rendered frame, recorded (not rasterised) and optionally painted to a PNG.
package standin;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.*;
import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.*;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import org.joml.FrustumIntersection;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Draws a frame by posting Forge's render events in Minecraft's order and recording what handlers
 * draw instead of rasterising it. The static current field points the static vertex, colour and
 * lineBox hooks at the frame being drawn, so those hooks do nothing outside render. Vertices are
 * kept per render type as a count with world-space bounds. GUI fills and text are kept as ops that
 * paint replays into a PNG.
 */
public final class Frame {
    private static Frame current;
    private final List<String> lines = new ArrayList<>();
    private record Op(boolean text, float x1, float y1, float x2, float y2, int color, String s, float scale, int[] clip) {}
    private final List<Op> ops = new ArrayList<>();
    private final Map<RenderType, double[]> vertices = new LinkedHashMap<>(); // count, min xyz, max xyz
    private final Set<String> colours = new LinkedHashSet<>(); // vertex colours of the entity being drawn
    private int[] clip;
    private Matrix4f invView = new Matrix4f(), viewProj;
    private Vec3 cam = Vec3.f_82478_;

    /** Draws one frame of the client, prints its record and, with a file name, paints the GUI layer into a PNG. */
    public static void render(Minecraft mc, String png) {
        Frame f = current = new Frame();
        try { f.draw(mc); } finally { current = null; }
        f.lines.forEach(Log::out);
        if (png != null) f.paint(png);
    }

    private static boolean post(Event e) { return MinecraftForge.EVENT_BUS.post(e); }

    private void draw(Minecraft mc) {
        // The partial tick is always 1 here, so every interpolated angle and position is the
        // current tick's value. In Minecraft it varies between 0 and 1 from frame to frame.
        float pt = 1f;
        Entity ce = mc.getCameraEntity();
        if (mc.f_91073_ == null || ce == null) { out("frame: no level"); return; }
        Camera camera = mc.f_91063_.m_109153_();
        var ang = new ViewportEvent.ComputeCameraAngles(camera, pt, ce.f_19859_ + (ce.m_146908_() - ce.f_19859_) * pt,
                ce.f_19860_ + (ce.m_146909_() - ce.f_19860_) * pt, 0);
        post(ang);
        cam = ce.m_20318_(pt).m_82520_(0, ce.m_20192_(), 0);
        camera.position = cam; camera.yaw = ang.getYaw(); camera.pitch = ang.getPitch(); camera.roll = ang.getRoll();
        Matrix4f view = new Matrix4f().rotateZ(rad(ang.getRoll())).rotateX(rad(ang.getPitch())).rotateY(rad(ang.getYaw() + 180));
        invView = new Matrix4f(view).invert();
        Window w = mc.m_91268_();
        // The field of view is fixed at 70 degrees, Minecraft's default. Minecraft instead reads
        // it from the FOV option and effects.
        Matrix4f proj = new Matrix4f().perspective(rad(70), (float) w.m_85443_() / w.m_85444_(), 0.05f, mc.f_91066_.m_193772_() * 64f);
        viewProj = new Matrix4f(proj).mul(view);
        out("frame camera " + xyz(cam) + " yaw " + n(camera.yaw) + " pitch " + n(camera.pitch) + " roll " + n(camera.roll) + " entity " + label(ce));
        MultiBufferSource.BufferSource buf = mc.m_91269_().m_110104_();
        PoseStack pose = new PoseStack(view);
        for (RenderLevelStageEvent.Stage s : RenderLevelStageEvent.Stage.values()) {
            if (s == RenderLevelStageEvent.Stage.AFTER_ENTITIES) entities(mc, ce, view, buf, pt);
            post(new RenderLevelStageEvent(s, pose, proj, pt, camera));
        }
        if (mc.f_91066_.m_92176_() == CameraType.FIRST_PERSON)
            out("hand " + (post(new RenderHandEvent(new PoseStack(), buf, pt)) ? "cancelled" : "drawn"));
        if (mc.f_91066_.f_92062_) out("gui hidden");
        else {
            GuiGraphics g = new GuiGraphics(this);
            post(new RenderGuiEvent.Pre(w, g, pt));
            StringBuilder cancelled = new StringBuilder();
            for (VanillaGuiOverlay o : VanillaGuiOverlay.values()) {
                // Only the Pre and Post events are posted; no vanilla overlay is drawn between
                // them, as Forge would draw it.
                if (post(new RenderGuiOverlayEvent.Pre(w, g, pt, o.type()))) { cancelled.append(' ').append(o.id().getPath()); continue; }
                post(new RenderGuiOverlayEvent.Post(w, g, pt, o.type()));
            }
            out("overlays cancelled:" + (cancelled.length() == 0 ? " none" : cancelled));
            post(new RenderGuiEvent.Post(w, g, pt));
        }
        if (mc.f_91080_ != null) out("screen " + mc.f_91080_.title.getString());
        vertices.forEach((t, v) -> out("vertices " + t + " " + (int) v[0] + " in " + n(v[1]) + " " + n(v[2]) + " " + n(v[3]) + " to " + n(v[4]) + " " + n(v[5]) + " " + n(v[6])));
        var played = mc.m_91106_().played;
        if (!played.isEmpty()) { out("sounds since last frame: " + played); played.clear(); }
    }

    private void entities(Minecraft mc, Entity ce, Matrix4f view, MultiBufferSource buf, float pt) {
        FrustumIntersection fr = new FrustumIntersection(viewProj);
        for (Entity e : mc.f_91073_.standinEntities()) {
            if (!(e instanceof LivingEntity le) || e == ce) continue;
            Vec3 at = e.m_20318_(pt);
            AABB b = e.m_20191_().m_82383_(at.m_82546_(e.m_20182_()).m_82546_(cam));
            if (!fr.testAab((float) b.f_82288_, (float) b.f_82289_, (float) b.f_82290_, (float) b.f_82291_, (float) b.f_82292_, (float) b.f_82293_)) continue;
            PoseStack pose = new PoseStack(view);
            pose.m_85837_(at.f_82479_ - cam.f_82479_, at.f_82480_ - cam.f_82480_, at.f_82481_ - cam.f_82481_);
            Map<RenderType, Double> before = new HashMap<>();
            vertices.forEach((t, v) -> before.put(t, v[0]));
            colours.clear();
            boolean cancelled = post(new RenderLivingEvent.Pre<>(le, pt, pose, buf));
            if (!cancelled) post(new RenderLivingEvent.Post<>(le, pt, pose, buf));
            Vector4f s = viewProj.transform(new Vector4f((float) (at.f_82479_ - cam.f_82479_), (float) (at.f_82480_ + e.m_20206_() / 2 - cam.f_82480_), (float) (at.f_82481_ - cam.f_82481_), 1));
            Window w = mc.m_91268_();
            StringBuilder sb = new StringBuilder("living " + label(e) + " at " + xyz(at) + " screen " + n((s.x / s.w + 1) * w.m_85445_() / 2) + " " + n((1 - s.y / s.w) * w.m_85446_() / 2) + (cancelled ? " cancelled" : " drawn"));
            vertices.forEach((t, v) -> { double d = v[0] - before.getOrDefault(t, 0d); if (d > 0) sb.append(" +").append((int) d).append(' ').append(t); });
            if (!colours.isEmpty()) sb.append(" colours ").append(String.join(" ", colours));
            out(sb.toString());
        }
    }

    // ---- recording, called by the client classes ----
    public void out(String s) { lines.add(s); }
    public void fill(float x1, float y1, float x2, float y2, int color) {
        out("fill " + n(x1) + " " + n(y1) + " " + n(x2) + " " + n(y2) + " " + hex(color));
        ops.add(new Op(false, x1, y1, x2, y2, color, null, 1, clip));
    }
    public void text(float x, float y, float scale, int color, String s) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        out("text " + n(x) + " " + n(y) + " " + hex(color) + " \"" + s + "\"" + (scale == 1 ? "" : " scale " + n(scale)));
        ops.add(new Op(true, x, y, 0, 0, color, s, scale, clip));
    }
    public void scissor(int[] r) {
        clip = r;
        out(r == null ? "scissor off" : "scissor " + r[0] + " " + r[1] + " " + r[2] + " " + r[3]);
    }
    private Vec3 world(Matrix4f m, double x, double y, double z) {
        Vector3f v = invView.transformPosition(m.transformPosition(new Vector3f((float) x, (float) y, (float) z)));
        return cam.m_82520_(v.x, v.y, v.z);
    }
    public static void vertex(RenderType t, Matrix4f m, float x, float y, float z) {
        if (current == null) return;
        Vec3 p = current.world(m, x, y, z);
        double[] v = current.vertices.computeIfAbsent(t, k -> new double[]{0, 1e9, 1e9, 1e9, -1e9, -1e9, -1e9});
        v[0]++;
        v[1] = Math.min(v[1], p.f_82479_); v[2] = Math.min(v[2], p.f_82480_); v[3] = Math.min(v[3], p.f_82481_);
        v[4] = Math.max(v[4], p.f_82479_); v[5] = Math.max(v[5], p.f_82480_); v[6] = Math.max(v[6], p.f_82481_);
    }
    public static void colour(int r, int g, int b) { if (current != null) current.colours.add(String.format("#%02X%02X%02X", r, g, b)); }
    public static void lineBox(Matrix4f m, double x1, double y1, double z1, double x2, double y2, double z2, float r, float g, float b, float a) {
        if (current == null) return;
        double[] lo = {1e9, 1e9, 1e9}, hi = {-1e9, -1e9, -1e9};
        for (int i = 0; i < 8; i++) {
            Vec3 p = current.world(m, (i & 1) == 0 ? x1 : x2, (i & 2) == 0 ? y1 : y2, (i & 4) == 0 ? z1 : z2);
            double[] c = {p.f_82479_, p.f_82480_, p.f_82481_};
            for (int k = 0; k < 3; k++) { lo[k] = Math.min(lo[k], c[k]); hi[k] = Math.max(hi[k], c[k]); }
        }
        current.out("linebox " + n(lo[0]) + " " + n(lo[1]) + " " + n(lo[2]) + " to " + n(hi[0]) + " " + n(hi[1]) + " " + n(hi[2]) + " rgba " + n(r) + " " + n(g) + " " + n(b) + " " + n(a));
    }

    private void paint(String file) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(Window.W, Window.H, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        // A flat sky and ground fill replaces the rendered world, so only the GUI layer shows.
        g.setColor(new Color(0x6C8FB8)); g.fillRect(0, 0, Window.W, Window.H / 2);
        g.setColor(new Color(0x5A5A5A)); g.fillRect(0, Window.H / 2, Window.W, Window.H / 2);
        g.scale(Window.SCALE, Window.SCALE);
        for (Op o : ops) {
            g.setClip(o.clip == null ? null : new Rectangle(o.clip[0], o.clip[1], o.clip[2] - o.clip[0], o.clip[3] - o.clip[1]));
            g.setColor(new Color(o.color, true));
            if (!o.text) { g.fill(new Rectangle2D.Float(o.x1, o.y1, o.x2 - o.x1, o.y2 - o.y1)); continue; }
            g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, Math.max(1, Math.round(8 * o.scale))));
            // Each character is drawn separately at Font.CHAR spacing in a system monospaced font,
            // not in Minecraft's font.
            for (int i = 0; i < o.s.length(); i++) g.drawString(String.valueOf(o.s.charAt(i)), o.x1 + i * Font.CHAR * o.scale, o.y1 + 7 * o.scale);
        }
        g.dispose();
        try { javax.imageio.ImageIO.write(img, "png", new File(file)); out("painted " + file); }
        catch (java.io.IOException e) { out("cannot write " + file + ": " + e.getMessage()); }
        Log.out(lines.get(lines.size() - 1));
    }

    private static float rad(float deg) { return (float) Math.toRadians(deg); }
    private static String hex(int c) { return String.format("#%08X", c); }
    private static String label(Entity e) { return e.m_7755_().getString() + " #" + e.m_19879_(); }
    private static String xyz(Vec3 v) { return n(v.f_82479_) + " " + n(v.f_82480_) + " " + n(v.f_82481_); }
    /** A number with at most two decimals and no trailing zeros. */
    public static String n(double d) {
        String s = String.format(Locale.ROOT, "%.2f", d);
        // For example, 1.50 becomes 1.5 and -0.001 becomes -0.00, then -0.
        s = s.contains(".") ? s.replaceAll("0+$", "").replaceAll("\\.$", "") : s;
        return s.equals("-0") ? "0" : s;
    }
}
