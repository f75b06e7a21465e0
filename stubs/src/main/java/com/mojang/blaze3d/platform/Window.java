// Part of the stand-in for Minecraft and Forge (see README): the 854 x 480 window at GUI scale 2.
package com.mojang.blaze3d.platform;

public class Window {
    /**
     * Fixed sizes, unlike the game's live window size.
     */
    public static final int W = 854, H = 480, SCALE = 2;
    public int m_85443_() { return W; }
    public int m_85444_() { return H; }
    public int m_85445_() { return W / SCALE; }
    public int m_85446_() { return H / SCALE; }
}
