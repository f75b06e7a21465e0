// Part of the stand-in for Minecraft and Forge (see README): a chest screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ContainerScreen extends Screen {
    /**
     * The game's takes a menu, an inventory and a title.
     */
    public ContainerScreen() { super(Component.m_237113_("Chest")); }
}
