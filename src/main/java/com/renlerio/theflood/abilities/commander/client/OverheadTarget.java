/*
 * Resolves what the overhead cursor points at, using OverheadSelection.cursorRay() clipped against
 * block colliders. ground() gives a standing position on a block top, and entity() gives the
 * nearest living entity along the ray. Both return null when there is no local player or no ray.
 * Both also limit results to CommanderManager.commandRange().
 */
package com.renlerio.theflood.abilities.commander.client;

public final class OverheadTarget {
    /**
     * Only a hit on an upward face counts; sides and undersides give null. The result is the block
     * above the one that was hit. It must pass the level's m_46805_ check and lie within range,
     * measured as squared distance from the player to the block centre.
     */
    public static net.minecraft.core.BlockPos ground() {
        var p = net.minecraft.client.Minecraft.m_91087_().f_91074_;
        var ray = OverheadSelection.cursorRay();
        if (p == null || ray == null) return null;
        var hit = p.m_9236_().m_45547_(new net.minecraft.world.level.ClipContext(ray[0], ray[1], net.minecraft.world.level.ClipContext.Block.COLLIDER, net.minecraft.world.level.ClipContext.Fluid.NONE, p));
        if (hit.m_6662_() != net.minecraft.world.phys.HitResult.Type.BLOCK || hit.m_82434_() != net.minecraft.core.Direction.UP) return null;
        var pos = hit.m_82425_().m_7494_();
        return p.m_9236_().m_46805_(pos) && p.m_20238_(net.minecraft.world.phys.Vec3.m_82539_(pos)) <= Math.pow(com.renlerio.theflood.abilities.commander.CommanderManager.commandRange(), 2) ? pos : null;
    }
    public static net.minecraft.world.entity.LivingEntity entity(boolean guard) {
        var p = net.minecraft.client.Minecraft.m_91087_().f_91074_;
        var ray = OverheadSelection.cursorRay();
        if (p == null || ray == null) return null;
        var block = p.m_9236_().m_45547_(new net.minecraft.world.level.ClipContext(ray[0], ray[1], net.minecraft.world.level.ClipContext.Block.COLLIDER, net.minecraft.world.level.ClipContext.Fluid.NONE, p));
        // The search segment ends at the first block hit, so entities behind a wall are ignored.
        var end = block.m_6662_() == net.minecraft.world.phys.HitResult.Type.BLOCK ? block.m_82450_() : ray[1];
        net.minecraft.world.entity.LivingEntity best = null;
        double distance = ray[0].m_82557_(end);
        // Candidate boxes are grown by 0.15 so thin mobs are easier to hit. The intersection
        // nearest the ray start wins.
        for (var l : p.m_9236_().m_6443_(net.minecraft.world.entity.LivingEntity.class, new net.minecraft.world.phys.AABB(ray[0], end).m_82400_(1), e -> e.m_6084_() && !e.m_5833_() && !e.m_20177_(p))) {
            var hit = l.m_20191_().m_82400_(.15).m_82371_(ray[0], end);
            if (hit.isPresent() && ray[0].m_82557_(hit.get()) < distance) {
                best = l;
                distance = ray[0].m_82557_(hit.get());
            }
        }
        // In guard mode an empty aim targets the player, as the HUD hint describes.
        if (best == null) return guard ? p : null;
        // The target is rejected when out of range, or when anyone other than the player fails the
        // player's m_142582_ check.
        if (p.m_20280_(best) > Math.pow(com.renlerio.theflood.abilities.commander.CommanderManager.commandRange(), 2) || best != p && !p.m_142582_(best)) return null;
        // Guard mode accepts only players. Otherwise the target must be a Mob that is not already
        // commanded.
        return guard ? best instanceof net.minecraft.world.entity.player.Player ? best : null
                : best instanceof net.minecraft.world.entity.Mob && !PawnVisuals.isCommanded(best) ? best : null;
    }
}
