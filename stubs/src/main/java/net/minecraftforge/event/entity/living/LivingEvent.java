// Part of the stand-in for Minecraft and Forge (see README): the base of Forge's living-entity events.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.EntityEvent;

public class LivingEvent extends EntityEvent {
    private final LivingEntity living;
    public LivingEvent(LivingEntity entity) { super(entity); living = entity; }
    @Override public LivingEntity getEntity() { return living; }
}
