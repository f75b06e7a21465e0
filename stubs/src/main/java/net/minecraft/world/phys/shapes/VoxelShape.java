// Part of the stand-in for Minecraft and Forge (see README): a block's collision shape (full cube or empty).
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;

public final class VoxelShape {
    public static final VoxelShape EMPTY = new VoxelShape(false), BLOCK = new VoxelShape(true);
    private final boolean full;
    private VoxelShape(boolean full) { this.full = full; }
    public boolean m_83281_() { return !full; }
    /**
     * An empty shape gives 0 in this stub; Minecraft gives negative infinity.
     */
    public double m_83297_(Direction.Axis axis) { return full ? 1.0 : 0.0; }
}
