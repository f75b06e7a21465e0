// Part of the stand-in for Minecraft and Forge (see README): a sink for vertices.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public interface VertexConsumer {
    VertexConsumer m_252986_(Matrix4f m, float x, float y, float z);
    VertexConsumer m_6122_(int r, int g, int b, int a);
    void m_5752_();
}
