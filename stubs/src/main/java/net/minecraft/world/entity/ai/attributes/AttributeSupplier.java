// Part of the stand-in for Minecraft and Forge (see README): a type's base attribute values (the table LivingEntity uses).
package net.minecraft.world.entity.ai.attributes;

import java.util.List;

/**
 * Four slots in ORDER's order, and a negative base counts as absent and throws, unlike Minecraft.
 */
public class AttributeSupplier {
    private static final List<Attribute> ORDER = List.of(Attributes.f_22276_, Attributes.f_22277_, Attributes.f_22279_, Attributes.f_22281_);
    private final double[] values;

    AttributeSupplier(double[] values) { this.values = values; }
    /** The base value; an attribute the type lacks is an error, as in the host. */
    public double m_22245_(Attribute a) {
        int i = ORDER.indexOf(a);
        if (i < 0 || values[i] < 0) throw new IllegalArgumentException("Can't find attribute " + a);
        return values[i];
    }
}
