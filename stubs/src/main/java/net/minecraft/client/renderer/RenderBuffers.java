// Part of the stand-in for Minecraft and Forge (see README): the client's render buffers.
package net.minecraft.client.renderer;

public class RenderBuffers {
    private final MultiBufferSource.BufferSource source = new MultiBufferSource.BufferSource();
    public MultiBufferSource.BufferSource m_110104_() { return source; }
}
