// Part of the stand-in for Minecraft and Forge (see README): the segment and options of a block clip.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps the segment and the fluid mode but drops the block mode and the entity, which Minecraft
 * uses to choose shapes.
 */
public class ClipContext {
    public enum Block { COLLIDER }
    public enum Fluid { NONE }
    private final Vec3 from, to;
    private final Fluid fluid;
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) { this.from = from; this.to = to; this.fluid = fluid; }
    public Vec3 getFrom() { return from; }
    public Vec3 getTo() { return to; }
    public Fluid standinFluid() { return fluid; }
}
