// Part of the stand-in for Minecraft and Forge (see README): fired when a player attacks an entity (cancelled: no hit).
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class AttackEntityEvent extends PlayerEvent {
    /**
     * Ignores target, which Forge's event returns from getTarget.
     */
    public AttackEntityEvent(Player player, Entity target) { super(player); }
}
