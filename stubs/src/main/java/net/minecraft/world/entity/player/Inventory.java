// Part of the stand-in for Minecraft and Forge (see README): a player's inventory (only the selected hotbar slot).
package net.minecraft.world.entity.player;

/**
 * Holds no items, only the selected slot index.
 */
public class Inventory {
    public int f_35977_;
    public Inventory(Player player) {}
}
