// Part of the stand-in for Minecraft and Forge (see README): the player's inventory screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class InventoryScreen extends Screen {
    /**
     * Ignores the player, whose menu the game's screen uses.
     */
    public InventoryScreen(Player p) { super(Component.m_237113_("Inventory")); }
    public static void m_274545_(GuiGraphics g, int x, int y, int scale, float mouseX, float mouseY, LivingEntity e) { g.entity(x, y, scale, e); }
}
