// Part of the stand-in for Minecraft and Forge (see README): a registry of named game objects.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

/**
 * A final class here, not an interface as in Forge, and it has no getValue.
 */
public final class IForgeRegistry<V> {
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final String name;

    IForgeRegistry(String name) { this.name = name; }

    void register(ResourceLocation id, V value) {
        if (values.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate " + name + " " + id);
    }

    public ResourceLocation getKey(V value) {
        for (Map.Entry<ResourceLocation, V> e : values.entrySet()) if (e.getValue() == value) return e.getKey();
        return null;
    }

    @Override public String toString() { return name; }
}
