// Part of the stand-in for Minecraft and Forge (see README): a mob's navigation: straight lines on the ground.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

/**
 * Walks the mob in a straight line and sets its position and yaw directly, where Minecraft finds a
 * block path and steers the mob through its move control.
 */
public class PathNavigation {
    protected final Mob mob;
    private Path path;
    private double speed;

    public PathNavigation(Mob mob) { this.mob = mob; }

    public static boolean standinSolid(Level level, BlockPos p) { return level.m_8055_(p).standinSolid(); }

    /** Null when the target is not loaded; canReach: free, ground within 3 below, within 48 blocks. */
    public Path m_7864_(BlockPos target, int accuracy) { return create(target, Vec3.m_82539_(target)); }

    private Path create(BlockPos target, Vec3 end) {
        Level level = mob.m_9236_();
        if (!level.m_46805_(target)) return null;
        boolean ground = false;
        for (int i = 1; i <= 3 && !ground; i++) ground = standinSolid(level, target.m_6625_(i));
        // The reach test uses a fixed 48 blocks and ignores accuracy, while Minecraft bounds the
        // search by the mob's follow range and uses accuracy to stop the path short.
        return new Path(target, end, ground && !standinSolid(level, target) && mob.m_20238_(end) <= 48 * 48);
    }

    public boolean m_26536_(Path p, double speed) {
        path = p;
        this.speed = speed;
        return p != null;
    }
    public boolean m_26519_(double x, double y, double z, double speed) {
        return m_26536_(create(BlockPos.m_274561_(x, y, z), new Vec3(x, y, z)), speed);
    }
    public boolean m_5624_(Entity e, double speed) { return m_26536_(create(e.m_20183_(), e.m_20182_()), speed); }
    public boolean m_26571_() { return path == null; }
    public void m_26573_() { path = null; }

    /** One step along the line toward the path's end; a solid block in the way ends the move. */
    public void tick() {
        if (path == null) return;
        AttributeInstance a = mob.m_21051_(Attributes.f_22279_);
        double step = speed * (a == null ? 0.25 : a.m_22135_());
        Vec3 pos = mob.m_20182_(), end = path.standinEnd();
        double dx = end.f_82479_ - pos.f_82479_, dz = end.f_82481_ - pos.f_82481_, dist = Math.sqrt(dx * dx + dz * dz);
        if (dist < 1e-3) { path = null; return; }
        float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        mob.m_146922_(yaw);
        mob.m_5616_(yaw);
        double f = Math.min(1, step / dist), nx = pos.f_82479_ + dx * f, nz = pos.f_82481_ + dz * f, ny = pos.f_82480_;
        Level level = mob.m_9236_();
        if (!level.m_45756_(mob, mob.m_20191_().m_82386_(nx - pos.f_82479_, 0, nz - pos.f_82481_))) { path = null; return; }
        BlockPos feet = BlockPos.m_274561_(nx, ny, nz);
        for (int i = 0; i < 3 && !standinSolid(level, feet.m_7495_()); i++) { feet = feet.m_7495_(); ny = feet.m_123342_(); }
        mob.m_6034_(nx, ny, nz);
        if (f >= 1) path = null;
    }
}
