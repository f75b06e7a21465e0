// Part of the stand-in for Minecraft and Forge (see README): Forge's client connection events.
package net.minecraftforge.client.event;

import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.eventbus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    /**
     * The player is dropped, so there is no getPlayer as Forge has.
     */
    protected ClientPlayerNetworkEvent(LocalPlayer player) {}
    public static class LoggingOut extends ClientPlayerNetworkEvent { public LoggingOut(LocalPlayer p) { super(p); } }
}
