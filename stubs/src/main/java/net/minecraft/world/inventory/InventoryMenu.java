// Part of the stand-in for Minecraft and Forge (see README): the player's own inventory menu.
package net.minecraft.world.inventory;

/**
 * Holds none of the crafting or armor slots that Minecraft's has.
 */
public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu() {}
}
