// Part of the stand-in for Minecraft and Forge (see README): an entity's attribute: base value and modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Holds a base value and modifiers keyed by UUID and runs onChange after each change. Unlike
 * Minecraft, the value is recomputed on every read and never clamped to the attribute's range.
 */
public class AttributeInstance {
    private final Attribute attribute;
    private double base;
    private final Runnable onChange;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Attribute attribute, double base, Runnable onChange) {
        this.attribute = attribute; this.base = base; this.onChange = onChange;
    }
    public Attribute getAttribute() { return attribute; }
    public void setBaseValue(double value) { base = value; changed(); }

    /** (base + additions) x (1 + sum of MULTIPLY_BASE) x product of (1 + each MULTIPLY_TOTAL). */
    public double m_22135_() {
        double add = 0, mulBase = 0, total = 1;
        for (AttributeModifier m : modifiers.values()) switch (m.getOperation()) {
            case ADDITION -> add += m.m_22218_();
            case MULTIPLY_BASE -> mulBase += m.m_22218_();
            case MULTIPLY_TOTAL -> total *= 1 + m.m_22218_();
        }
        return (base + add) * (1 + mulBase) * total;
    }
    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }
    public void m_22118_(AttributeModifier m) {
        if (modifiers.containsKey(m.getId())) throw new IllegalArgumentException("Modifier is already applied on this attribute: " + m);
        modifiers.put(m.getId(), m);
        changed();
    }
    public void m_22120_(UUID id) { if (modifiers.remove(id) != null) changed(); }
    private void changed() { if (onChange != null) onChange.run(); }
    @Override public String toString() { return attribute + "=" + m_22135_(); }
}
