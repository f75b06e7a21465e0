// Part of the stand-in for Minecraft and Forge (see README): a named map of values (NBT compound).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    /**
     * Keeps plain Java values in insertion order, where the game's tag keeps tags in a hash map.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    private double number(String key) {
        Object v = values.get(key);
        return v instanceof Number n ? n.doubleValue() : v instanceof Boolean b && b ? 1 : 0;
    }

    public void m_128379_(String key, boolean v) { values.put(key, v); }
    public boolean m_128471_(String key) { return number(key) != 0; }
    public void m_128405_(String key, int v) { values.put(key, v); }
    public int m_128451_(String key) { Object v = values.get(key); return v instanceof Number n ? n.intValue() : (int) number(key); }
    public void m_128356_(String key, long v) { values.put(key, v); }
    public long m_128454_(String key) { Object v = values.get(key); return v instanceof Number n ? n.longValue() : (long) number(key); }
    public void m_128350_(String key, float v) { values.put(key, v); }
    public float m_128457_(String key) { return (float) number(key); }
    public void m_128359_(String key, String v) { values.put(key, v); }
    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }
    public void m_128362_(String key, UUID v) { values.put(key, v); }
    public UUID m_128342_(String key) { return values.get(key) instanceof UUID u ? u : null; }
    public boolean m_128403_(String key) { return values.get(key) instanceof UUID; }
    public void m_128365_(String key, Tag v) { values.put(key, v); }
    public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    public boolean m_128441_(String key) { return values.containsKey(key); }
    public void m_128473_(String key) { values.remove(key); }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.values.equals(values); }
    @Override public int hashCode() { return values.hashCode(); }
    /**
     * Prints key=value pairs, where the game's tag prints SNBT, with colons and type suffixes.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder("{");
        values.forEach((k, v) -> b.append(b.length() > 1 ? ", " : "").append(k).append('=').append(v));
        return b.append('}').toString();
    }
}
