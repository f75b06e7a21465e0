// Part of the stand-in for Minecraft and Forge (see README): a path: a straight line to a target block or point.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class Path {
    private final Vec3 end;
    private final boolean reach;

    /**
     * This stub keeps no node list and drops the target, unlike Minecraft's path.
     */
    public Path(BlockPos target, Vec3 end, boolean reach) { this.end = end; this.reach = reach; }
    public boolean m_77403_() { return reach; }
    public Vec3 standinEnd() { return end; }
    @Override public String toString() { return "path to " + end + (reach ? "" : " (cannot reach)"); }
}
