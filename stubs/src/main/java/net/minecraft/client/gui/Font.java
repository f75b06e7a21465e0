// Part of the stand-in for Minecraft and Forge (see README): the font, 6 GUI pixels per character.
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;

public class Font {
    public static final int CHAR = 6;
    public int m_92895_(String s) { return s.length() * CHAR; }
    public int m_92852_(FormattedText t) { return m_92895_(t.getString()); }
    public String m_92834_(String s, int width) { return s.substring(0, Math.min(s.length(), Math.max(0, width) / CHAR)); }
}
