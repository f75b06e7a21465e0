// Part of the stand-in for Minecraft and Forge (see README): fired before an entity teleports (cancelled: no teleport).
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class EntityTeleportEvent extends EntityEvent {
    private double x, y, z;
    public EntityTeleportEvent(Entity entity, double x, double y, double z) { super(entity); this.x = x; this.y = y; this.z = z; }
    public double getTargetX() { return x; }
    public double getTargetY() { return y; }
    public double getTargetZ() { return z; }
    public void setTargetX(double v) { x = v; }
    public void setTargetY(double v) { y = v; }
    public void setTargetZ(double v) { z = v; }
    public Vec3 getTarget() { return new Vec3(x, y, z); }
    public Vec3 getPrev() { return getEntity().m_20182_(); }

    public static class EnderEntity extends EntityTeleportEvent {
        private final LivingEntity living;
        public EnderEntity(LivingEntity entity, double x, double y, double z) { super(entity, x, y, z); living = entity; }
        public LivingEntity getEntityLiving() { return living; }
    }
}
