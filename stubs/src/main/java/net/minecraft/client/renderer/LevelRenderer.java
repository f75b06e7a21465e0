// Part of the stand-in for Minecraft and Forge (see README): line boxes, recorded in world coordinates.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import org.joml.Matrix4f;
import net.minecraft.world.phys.AABB;

public class LevelRenderer {
    public static void m_109646_(PoseStack p, VertexConsumer c, AABB b, float r, float g, float bl, float a) {
        m_109608_(p, c, b.f_82288_, b.f_82289_, b.f_82290_, b.f_82291_, b.f_82292_, b.f_82293_, r, g, bl, a);
    }
    public static void m_109608_(PoseStack p, VertexConsumer c, double x1, double y1, double z1, double x2, double y2, double z2, float r, float g, float b, float a) {
        Matrix4f m = p.m_85850_().m_252922_();
        standin.Frame.lineBox(m, x1, y1, z1, x2, y2, z2, r, g, b, a);
        double[] xs = {x1, x2}, ys = {y1, y2}, zs = {z1, z2};
        // the 12 edges: for each axis, the 4 edges along it
        for (int axis = 0; axis < 3; axis++) for (int i = 0; i < 4; i++) for (int end = 0; end < 2; end++) {
            int[] s = new int[3]; s[axis] = end; s[(axis + 1) % 3] = i & 1; s[(axis + 2) % 3] = i >> 1;
            c.m_252986_(m, (float) xs[s[0]], (float) ys[s[1]], (float) zs[s[2]]).m_6122_((int) (r * 255), (int) (g * 255), (int) (b * 255), (int) (a * 255)).m_5752_();
        }
    }
}
