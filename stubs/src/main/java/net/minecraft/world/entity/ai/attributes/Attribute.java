// Part of the stand-in for Minecraft and Forge (see README): an entity attribute.
package net.minecraft.world.entity.ai.attributes;

/**
 * Only a name is kept, with no default value or range clamp as Minecraft's attributes have.
 */
public class Attribute {
    private final String name;

    public Attribute(String name) { this.name = name; }
    public String standinName() { return name; }
    @Override public String toString() { return name; }
}
