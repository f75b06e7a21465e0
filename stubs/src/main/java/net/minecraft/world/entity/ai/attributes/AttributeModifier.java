// Part of the stand-in for Minecraft and Forge (see README): a change to an attribute's value, found by UUID.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

/**
 * Compared by identity here, while Minecraft's modifiers are equal when their UUIDs match.
 */
public class AttributeModifier {
    private final UUID id;
    private final String name;
    private final double amount;
    private final Operation operation;

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.id = id; this.name = name; this.amount = amount; this.operation = operation;
    }
    public UUID getId() { return id; }
    public double m_22218_() { return amount; }
    public Operation getOperation() { return operation; }
    @Override public String toString() { return name + " " + operation + " " + amount; }

    public enum Operation { ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL }
}
