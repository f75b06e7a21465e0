// Part of the stand-in for Minecraft and Forge (see README): each living type's default attribute values.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/**
 * Built fresh from the type on each call, not read from a registry.
 */
public final class DefaultAttributes {
    private DefaultAttributes() {}
    public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) { return new AttributeSupplier(type.standinAttributes()); }
}
