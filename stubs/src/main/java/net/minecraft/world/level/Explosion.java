// Part of the stand-in for Minecraft and Forge (see README): an explosion: griefing check, Detonate event, blocks broken, entities hurt.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityMobGriefingEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.Event;
import standin.Host;
import standin.Log;

/**
 * Breaks every solid block within the radius and hurts living entities with a straight distance
 * falloff. Minecraft instead casts rays that block resistance weakens and scales damage by
 * exposure.
 */
public class Explosion {
    private final Level level;
    private final Entity source;
    private final double x, y, z;
    private final float radius;
    private final List<BlockPos> blocks = new ArrayList<>();

    public Explosion(Level level, Entity source, double x, double y, double z, float radius) {
        this.level = level; this.source = source; this.x = x; this.y = y; this.z = z; this.radius = radius;
    }
    public LivingEntity m_253049_() { return source instanceof LivingEntity l ? l : null; }
    public List<BlockPos> standinBlocks() { return blocks; }
    public Vec3 standinCentre() { return new Vec3(x, y, z); }

    public void standinExplode() {
        boolean grief = true;
        if (source != null) {
            EntityMobGriefingEvent g = new EntityMobGriefingEvent(source);
            MinecraftForge.EVENT_BUS.post(g);
            grief = g.getResult() != Event.Result.DENY;
        }
        Vec3 c = standinCentre();
        int r = (int) Math.ceil(radius);
        BlockPos o = BlockPos.m_274561_(x, y, z);
        for (int dx = -r; dx <= r; dx++) for (int dy = -r; dy <= r; dy++) for (int dz = -r; dz <= r; dz++) {
            BlockPos p = o.m_7918_(dx, dy, dz);
            if (Vec3.m_82512_(p).m_82554_(c) <= radius && level.m_8055_(p).standinSolid()) blocks.add(p);
        }
        double reach = 2 * radius;
        List<Entity> entities = level.getEntities(source, new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach),
                e -> e.m_20182_().m_82554_(c) <= reach);
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, this, entities));
        int broken = 0;
        if (grief) for (BlockPos p : blocks) { level.setBlockAndUpdate(p, BlockState.AIR); broken++; }
        Log.out("explosion at " + Host.xyz(x, y, z) + (source == null ? "" : " by " + source.standinLabel()) + ": "
                + broken + " blocks broken, " + entities.size() + " entities hit");
        for (Entity e : entities) {
            if (!(e instanceof LivingEntity)) continue;
            double d = e.m_20182_().m_82554_(c);
            // No knockback is applied, and damage falls linearly, for example 7*3*(1-3/6) = 10.5
            // at 3 blocks from a radius-3 blast.
            e.m_6469_(e.m_269291_().explosion(source, m_253049_()), (float) (7 * radius * (1 - d / reach)));
        }
    }
}
