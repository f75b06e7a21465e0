// Part of the stand-in for Minecraft and Forge (see README): fired before the local player's input moves it.
package net.minecraftforge.client.event;

import net.minecraft.client.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class MovementInputUpdateEvent extends Event {
    private final Input input;
    /**
     * The player is dropped; Forge's event returns it from getEntity.
     */
    public MovementInputUpdateEvent(Player player, Input input) { this.input = input; }
    public Input getInput() { return input; }
}
