// Part of the stand-in for Minecraft and Forge (see README): buffers by render type; vertices go to the current frame's record.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import org.joml.Matrix4f;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        @Override public VertexConsumer m_6299_(RenderType type) {
            return new VertexConsumer() {
                public VertexConsumer m_252986_(Matrix4f m, float x, float y, float z) { standin.Frame.vertex(type, m, x, y, z); return this; }
                public VertexConsumer m_6122_(int r, int g, int b, int a) { standin.Frame.colour(r, g, b); return this; }
                public void m_5752_() {}
            };
        }
        public void m_109912_(RenderType type) {}
    }
}
