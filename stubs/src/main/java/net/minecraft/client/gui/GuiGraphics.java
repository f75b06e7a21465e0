// Part of the stand-in for Minecraft and Forge (see README): GUI drawing, recorded into the current frame in screen coordinates.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import org.joml.Vector3f;
import standin.Frame;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final Frame frame;
    private float[] color = {1, 1, 1, 1};

    /**
     * Records into a frame, where the game's GuiGraphics is built from the client and a buffer
     * source.
     */
    public GuiGraphics(Frame frame) { this.frame = frame; }
    public PoseStack m_280168_() { return pose; }
    public int m_280182_() { return Minecraft.m_91087_().m_91268_().m_85445_(); }
    public int m_280206_() { return Minecraft.m_91087_().m_91268_().m_85446_(); }
    /** A GUI point after the pose. */
    public Vector3f at(float x, float y) { return pose.m_85850_().m_252922_().transformPosition(new Vector3f(x, y, 0)); }
    public float scale() { return pose.m_85850_().m_252922_().m00(); }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        Vector3f a = at(Math.min(x1, x2), Math.min(y1, y2)), b = at(Math.max(x1, x2), Math.max(y1, y2));
        frame.fill(a.x, a.y, b.x, b.y, color);
    }
    public int m_280056_(Font f, String s, int x, int y, int color, boolean shadow) {
        Vector3f a = at(x, y);
        frame.text(a.x, a.y, scale(), color, s);
        return x + f.m_92895_(s) + (shadow ? 1 : 0);
    }
    public int m_280614_(Font f, Component c, int x, int y, int color, boolean shadow) { return m_280056_(f, c.getString(), x, y, color, shadow); }
    public void m_280137_(Font f, String s, int x, int y, int color) { m_280056_(f, s, x - f.m_92895_(s) / 2, y, color, true); }
    public void m_280653_(Font f, Component c, int x, int y, int color) { m_280137_(f, c.getString(), x, y, color); }
    public void m_280163_(ResourceLocation tex, int x, int y, float u, float v, int w, int h, int tw, int th) {
        Vector3f a = at(x, y), b = at(x + w, y + h);
        frame.out(String.format("blit %s %s %s %s %s%s", tex, Frame.n(a.x), Frame.n(a.y), Frame.n(b.x), Frame.n(b.y),
                color[0] == 1 && color[1] == 1 && color[2] == 1 && color[3] == 1 ? "" : " tint " + Frame.n(color[0]) + "," + Frame.n(color[1]) + "," + Frame.n(color[2]) + "," + Frame.n(color[3])));
    }
    public void m_280246_(float r, float g, float b, float a) { color = new float[]{r, g, b, a}; }
    public void m_280588_(int x1, int y1, int x2, int y2) { frame.scissor(new int[]{x1, y1, x2, y2}); }
    public void m_280618_() { frame.scissor(null); }
    /** An entity drawn into the GUI (InventoryScreen). */
    public void entity(int x, int y, int scale, net.minecraft.world.entity.LivingEntity e) {
        Vector3f a = at(x, y);
        frame.out("gui-entity #" + e.m_19879_() + " " + e.m_7755_().getString() + " at " + Frame.n(a.x) + " " + Frame.n(a.y) + " scale " + Frame.n(scale * scale()));
    }
}
