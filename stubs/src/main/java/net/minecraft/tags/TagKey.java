// Part of the stand-in for Minecraft and Forge (see README): a tag: a named set of keys.
package net.minecraft.tags;

import java.util.Set;

public final class TagKey<T> {
    private final String name;
    private final Set<Object> members;

    /**
     * Members live in the key itself in this stub; a Minecraft TagKey holds only a registry and a
     * name.
     */
    public TagKey(String name, Object... members) { this.name = name; this.members = Set.of(members); }
    public boolean standinHas(Object key) { return members.contains(key); }
    @Override public String toString() { return "#" + name; }
}
