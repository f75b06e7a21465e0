// Part of the stand-in for Minecraft and Forge (see README): a block position in a dimension.
package net.minecraft.core;

import java.util.Objects;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public final class GlobalPos {
    private final ResourceKey<Level> dimension;
    private final BlockPos pos;

    private GlobalPos(ResourceKey<Level> dimension, BlockPos pos) { this.dimension = dimension; this.pos = pos; }

    public static GlobalPos m_122643_(ResourceKey<Level> dimension, BlockPos pos) { return new GlobalPos(dimension, pos); }
    public ResourceKey<Level> m_122640_() { return dimension; }
    public BlockPos m_122646_() { return pos; }

    @Override public boolean equals(Object o) { return o instanceof GlobalPos g && g.dimension == dimension && g.pos.equals(pos); }
    @Override public int hashCode() { return Objects.hash(dimension, pos); }
    @Override public String toString() { return dimension + " " + pos; }
}
