// Part of the stand-in for Minecraft and Forge (see README): a chest's menu.
package net.minecraft.world.inventory;

/**
 * Has no rows or container, so it is only a distinct type here.
 */
public class ChestMenu extends AbstractContainerMenu {
    public ChestMenu() {}
}
