// Part of the stand-in for Minecraft and Forge (see README): an event bus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods, any other object its instance ones. */
    void register(Object target);
    /** Returns whether the event ended cancelled. */
    boolean post(Event event);
    <T extends Event> void addListener(Consumer<T> listener);
}
