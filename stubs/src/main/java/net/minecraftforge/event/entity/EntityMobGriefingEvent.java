// Part of the stand-in for Minecraft and Forge (see README): Forge's event asking whether a mob may break blocks (DENY: no).
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;

public class EntityMobGriefingEvent extends EntityEvent {
    /**
     * This event has no result, unlike Forge's.
     */
    public EntityMobGriefingEvent(Entity entity) { super(entity); }
}
