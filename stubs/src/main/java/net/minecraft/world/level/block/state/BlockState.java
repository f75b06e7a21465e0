// Part of the stand-in for Minecraft and Forge (see README): the three block states of the flat world: air, stone and water.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    public static final BlockState AIR = new BlockState("air", false, false), STONE = new BlockState("stone", true, false),
            WATER = new BlockState("water", false, true);
    private final String name;
    private final boolean solid, liquid;
    private BlockState(String name, boolean solid, boolean liquid) { this.name = name; this.solid = solid; this.liquid = liquid; }

    public static BlockState standinByName(String n) {
        return switch (n.toLowerCase(java.util.Locale.ROOT).replace("minecraft:", "")) { case "air" -> AIR; case "stone" -> STONE; case "water" -> WATER; default -> null; };
    }
    /**
     * Level, position and face are ignored, and the answer is just solid, unlike Minecraft, which
     * checks the block's shape on that face.
     */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) { return solid; }
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return solid ? VoxelShape.BLOCK : VoxelShape.EMPTY; }
    public boolean standinSolid() { return solid; }
    public boolean standinLiquid() { return liquid; }
    public String standinName() { return name; }
    @Override public String toString() { return "minecraft:" + name; }
}
