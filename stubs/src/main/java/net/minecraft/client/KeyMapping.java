// Part of the stand-in for Minecraft and Forge (see README): a key binding with its held state and click count.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class KeyMapping {
    /** Mappings registered through RegisterKeyMappingsEvent. */
    public static final List<KeyMapping> REGISTERED = new ArrayList<>();
    private final int key;
    private boolean down;
    private int clicks;

    /**
     * The name and category are dropped, where the game's mapping keeps both.
     */
    public KeyMapping(String name, int key, String category) { this.key = key; }
    public int getKey() { return key; }
    public boolean m_90857_() { return down; }
    public boolean m_90859_() { if (clicks == 0) return false; clicks--; return true; }
    public boolean m_90832_(int key, int scancode) { return key == this.key; }
    public Component m_90863_() { return Component.m_237113_(standin.ClientHost.keyName(key)); }
    public void setDown(boolean d) { down = d; }
    public void click() { clicks++; }
    public void reset() { down = false; clicks = 0; }
}
