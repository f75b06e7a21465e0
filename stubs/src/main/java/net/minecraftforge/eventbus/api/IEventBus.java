// Part of the stand-in for Minecraft and Forge (see README): an event bus.
package net.minecraftforge.eventbus.api;

/**
 * Only register and post, while Forge's bus also has addListener and unregister.
 */
public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods, any other object its instance ones. */
    void register(Object target);
    /** Returns whether the event ended cancelled. */
    boolean post(Event event);
}
