// Part of the stand-in for Minecraft and Forge (see README): a screen.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class Screen {
    public final Component title;
    public Screen(Component title) { this.title = title; }
    public static boolean m_96637_() { return (standin.ClientHost.modifiers & 2) != 0; }
}
