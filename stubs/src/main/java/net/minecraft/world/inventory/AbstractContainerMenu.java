// Part of the stand-in for Minecraft and Forge (see README): a container menu (no slots).
package net.minecraft.world.inventory;

/**
 * Has no slots and no container id, unlike Minecraft's menus.
 */
public class AbstractContainerMenu {
    public AbstractContainerMenu() {}
    @Override public String toString() { return getClass().getSimpleName(); }
}
