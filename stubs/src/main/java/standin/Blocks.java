// Part of the stand-in for Minecraft and Forge (see README): the block grid of one flat level: stone for y <= 63, air above, with changes kept in a map.
package standin;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.state.BlockState;

public final class Blocks {
    private final Map<Long, BlockState> changes = new HashMap<>();

    public static boolean loaded(int x, int y, int z) { return Math.abs(x) <= 256 && Math.abs(z) <= 256 && y >= -64 && y <= 319; }
    private static long key(int x, int y, int z) { return ((long) (x + 512) << 40) | ((long) (y + 512) << 20) | (z + 512); }

    public BlockState get(int x, int y, int z) {
        if (!loaded(x, y, z)) return BlockState.AIR;
        BlockState s = changes.get(key(x, y, z));
        return s != null ? s : y <= 63 ? BlockState.STONE : BlockState.AIR;
    }

    public void set(int x, int y, int z, BlockState s) { if (loaded(x, y, z)) changes.put(key(x, y, z), s); }
}
