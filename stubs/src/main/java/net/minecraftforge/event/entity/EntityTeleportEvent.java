// Part of the stand-in for Minecraft and Forge (see README): fired before an entity teleports (cancelled: no teleport).
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class EntityTeleportEvent extends EntityEvent {
    /**
     * There are no setters or previous position, unlike Forge, where handlers may change the
     * target.
     */
    private double x, y, z;
    public EntityTeleportEvent(Entity entity, double x, double y, double z) { super(entity); this.x = x; this.y = y; this.z = z; }
    public double getTargetX() { return x; }
    public double getTargetY() { return y; }
    public double getTargetZ() { return z; }

    public static class EnderEntity extends EntityTeleportEvent {
        public EnderEntity(LivingEntity entity, double x, double y, double z) { super(entity, x, y, z); }
    }
}
