// Part of the stand-in for Minecraft and Forge (see README): finding the entity a moving segment hits.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Entity boxes are clipped as they are, while Minecraft first grows each one by its pick radius.
 */
public final class ProjectileUtil {
    public static EntityHitResult m_37287_(Entity self, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter, double maxDistSqr) {
        Entity best = null; Vec3 bestAt = null; double bestD = maxDistSqr;
        for (Entity e : self.m_9236_().getEntities(self, box, filter)) {
            Optional<Vec3> at = e.m_20191_().m_82371_(from, to);
            double d = at.isPresent() ? from.m_82557_(at.get()) : Double.NaN;
            if (at.isPresent() && d < bestD) { best = e; bestAt = at.get(); bestD = d; }
        }
        return best == null ? null : new EntityHitResult(best, bestAt);
    }
}
