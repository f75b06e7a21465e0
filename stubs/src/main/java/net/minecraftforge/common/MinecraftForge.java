// Part of the stand-in for Minecraft and Forge (see README): the game (FORGE) event bus.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;

public final class MinecraftForge {
    public static final IEventBus EVENT_BUS = new standin.EventBus("forge");

    private MinecraftForge() {}
}
