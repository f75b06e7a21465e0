// Part of the stand-in for Minecraft and Forge (see README): the mouse: cursor in window pixels and grab state.
package net.minecraft.client;

public class MouseHandler {
    public double x, y;
    public boolean grabbed = true;
    public double m_91589_() { return x; }
    public double m_91594_() { return y; }
    public void m_91601_() { grabbed = true; }
    public void m_91602_() { grabbed = false; }
}
