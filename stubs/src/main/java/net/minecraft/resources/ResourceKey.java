// Part of the stand-in for Minecraft and Forge (see README): a typed, interned registry key.
package net.minecraft.resources;

import java.util.HashMap;
import java.util.Map;

public final class ResourceKey<T> {
    private static final Map<String, ResourceKey<?>> KEYS = new HashMap<>();
    private final ResourceLocation location;

    private ResourceKey(String registry, ResourceLocation location) { this.location = location; }

    /** The one key for this registry and location (keys compare by identity). */
    @SuppressWarnings("unchecked")
    public static synchronized <T> ResourceKey<T> standinOf(String registry, ResourceLocation location) {
        return (ResourceKey<T>) KEYS.computeIfAbsent(registry + " / " + location, k -> new ResourceKey<>(registry, location));
    }
    /** A key named "ns:path" (or "path" for minecraft:path) in no particular registry. */
    public static <T> ResourceKey<T> standinOf(String name) { return standinOf("", new ResourceLocation(name)); }

    public ResourceLocation location() { return location; }

    /**
     * Gives only the location, unlike Minecraft's ResourceKey, whose text also names the registry.
     */
    @Override public String toString() { return location.toString(); }
}
