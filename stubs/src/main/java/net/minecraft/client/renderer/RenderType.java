// Part of the stand-in for Minecraft and Forge (see README): render types, named in the frame record.
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType LINES = new RenderType("lines"), QUADS = new RenderType("debug_quads");
    private final String name;
    private RenderType(String name) { this.name = name; }
    public static RenderType m_110504_() { return LINES; }
    public static RenderType m_269166_() { return QUADS; }
    @Override public String toString() { return name; }
}
