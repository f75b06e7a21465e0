// Part of the stand-in for Minecraft and Forge (see README): a level: blocks, entities, game time, border, clipping and collision queries.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import standin.Blocks;
import standin.Host;
import standin.Log;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.standinOf("dimension", new ResourceLocation("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.standinOf("dimension", new ResourceLocation("the_nether"));
    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final Blocks blocks;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final WorldBorder border = new WorldBorder();
    private long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean clientSide, Blocks blocks) {
        this.dimension = dimension; this.clientSide = clientSide; this.blocks = blocks;
    }

    public long m_46467_() { return gameTime; }
    public void standinSetGameTime(long t) { gameTime = t; }
    public ResourceKey<Level> m_46472_() { return dimension; }
    public boolean m_5776_() { return clientSide; }
    public boolean m_46805_(BlockPos p) { return Blocks.loaded(p.m_123341_(), p.m_123342_(), p.m_123343_()); }
    public WorldBorder m_6857_() { return border; }
    public BlockState m_8055_(BlockPos p) { return blocks.get(p.m_123341_(), p.m_123342_(), p.m_123343_()); }
    /**
     * This stub always returns true and never updates neighbours or clients, unlike Minecraft,
     * where setting a block can fail.
     */
    public boolean setBlockAndUpdate(BlockPos p, BlockState s) { blocks.set(p.m_123341_(), p.m_123342_(), p.m_123343_(), s); return true; }
    public Blocks standinBlocks() { return blocks; }

    /** Walks the segment through the block grid; the first block that collides (or water, for a fluid clip) is hit. */
    public BlockHitResult m_45547_(ClipContext c) {
        Vec3 a = c.getFrom(), b = c.getTo();
        double dx = b.f_82479_ - a.f_82479_, dy = b.f_82480_ - a.f_82480_, dz = b.f_82481_ - a.f_82481_;
        int x = (int) Math.floor(a.f_82479_), y = (int) Math.floor(a.f_82480_), z = (int) Math.floor(a.f_82481_);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tx = sx == 0 ? 2 : ((sx > 0 ? x + 1 : x) - a.f_82479_) / dx, ty = sy == 0 ? 2 : ((sy > 0 ? y + 1 : y) - a.f_82480_) / dy,
                tz = sz == 0 ? 2 : ((sz > 0 ? z + 1 : z) - a.f_82481_) / dz;
        double ddx = sx == 0 ? 2 : Math.abs(1 / dx), ddy = sy == 0 ? 2 : Math.abs(1 / dy), ddz = sz == 0 ? 2 : Math.abs(1 / dz);
        Direction face = Direction.UP;
        while (true) {
            double t;
            if (tx <= ty && tx <= tz) { t = tx; x += sx; tx += ddx; face = sx > 0 ? Direction.WEST : Direction.EAST; }
            else if (ty <= tz) { t = ty; y += sy; ty += ddy; face = sy > 0 ? Direction.DOWN : Direction.UP; }
            else { t = tz; z += sz; tz += ddz; face = sz > 0 ? Direction.NORTH : Direction.SOUTH; }
            if (t > 1) break;
            BlockState s = blocks.get(x, y, z);
            if (s.standinSolid() || s.standinLiquid() && c.standinFluid() != ClipContext.Fluid.NONE)
                return new BlockHitResult(new Vec3(a.f_82479_ + dx * t, a.f_82480_ + dy * t, a.f_82481_ + dz * t), face, new BlockPos(x, y, z), false);
        }
        return BlockHitResult.miss(b, face, BlockPos.m_274561_(b.f_82479_, b.f_82480_, b.f_82481_));
    }

    private boolean anyBlock(AABB box, Predicate<BlockState> test) {
        for (int x = (int) Math.floor(box.f_82288_); x < Math.ceil(box.f_82291_); x++)
            for (int y = (int) Math.floor(box.f_82289_); y < Math.ceil(box.f_82292_); y++)
                for (int z = (int) Math.floor(box.f_82290_); z < Math.ceil(box.f_82293_); z++)
                    if (test.test(blocks.get(x, y, z))) return true;
        return false;
    }
    /**
     * The entity argument is ignored, and only solid block cubes are checked. Minecraft also
     * checks entity collisions and the world border.
     */
    public boolean m_45756_(Entity e, AABB box) { return !anyBlock(box, BlockState::standinSolid); }
    public boolean m_46855_(AABB box) { return anyBlock(box, BlockState::standinLiquid); }

    public <T extends Entity> List<T> m_6443_(Class<T> cls, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values())
            if (cls.isInstance(e) && e.m_20191_().intersects(box) && filter.test(cls.cast(e))) out.add(cls.cast(e));
        return out;
    }
    public <T extends Entity> List<T> m_45976_(Class<T> cls, AABB box) { return m_6443_(cls, box, e -> true); }
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = m_6443_(Entity.class, box, filter);
        out.remove(except);
        return out;
    }
    public Entity m_6815_(int id) { return entities.get(id); }
    public List<? extends Player> m_6907_() { return m_45976_(Player.class, new AABB(-3e7, -3e7, -3e7, 3e7, 3e7, 3e7)); }

    /**
     * This stub only logs the sound; Minecraft plays it to the players nearby.
     */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        Log.out("sound " + sound + " at " + Host.xyz(x, y, z) + (clientSide ? " (client)" : ""));
    }

    /** Adds an entity, firing EntityJoinLevelEvent; a cancelled join leaves it out. */
    public boolean standinAdd(Entity e) {
        e.standinSetLevel(this);
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this))) {
            if (!clientSide) Log.out(e.standinLabel() + " was refused entry to " + dimension.location());
            return false;
        }
        e.standinSetRemoved(false);
        entities.put(e.m_19879_(), e);
        return true;
    }
    public void standinRemove(Entity e) { entities.remove(e.m_19879_(), e); }
    public List<Entity> standinEntities() { return new ArrayList<>(entities.values()); }
}
