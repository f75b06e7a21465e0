/*
 * Casts a ray from a player's eyes out to command range to pick the entity or ground block that an
 * order would target. entity stops the ray at the first solid block, then looks along it for a
 * living, non-spectator entity. ground needs the ray to hit the top face of a block and returns
 * the space above it. valid maps the integer order codes onto these checks: code 4 always passes,
 * 0 and 3 need ground, 2 needs a guard target and the rest need an attack target.
 */
package com.renlerio.theflood.abilities.commander.rts;

import com.renlerio.theflood.abilities.commander.CommanderManager;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Server-side ray resolution for order targets. */
public final class OrderTarget {
    public static LivingEntity entity(Player player, boolean guard) {
        double range = CommanderManager.commandRange();
        Vec3 eye = player.m_146892_();
        Vec3 end = eye.m_82549_(player.m_20154_().m_82490_(range));
        BlockHitResult block = player.m_9236_().m_45547_(new ClipContext(eye, end,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // Shortening the ray to the block hit means entities behind walls are never picked.
        if (block.m_6662_() == HitResult.Type.BLOCK) end = block.m_82450_();
        EntityHitResult hit = ProjectileUtil.m_37287_(player, eye, end,
                player.m_20191_().m_82369_(end.m_82546_(eye)).m_82400_(1.0),
                e -> e instanceof LivingEntity l && l.m_6084_() && !l.m_5833_(), eye.m_82557_(end));
        // An empty guard ray falls back to the player, so guarding oneself needs no aim.
        if (hit == null) return guard ? player : null;
        LivingEntity target = (LivingEntity) hit.m_82443_();
        if (player.m_20280_(target) > range * range) return null;
        if (guard) return target instanceof Player ? target : null;
        // Attack picks leave out players and need an Enemy or a Mob.
        return !(target instanceof Player) && (target instanceof Enemy || target instanceof Mob) ? target : null;
    }

    public static boolean valid(Player player, int order) {
        if (order == 4) return true;
        // Orders 0 and 3 target a ground position, the rest an entity.
        if (order == 0 || order == 3) return ground(player) != null;
        return entity(player, order == 2) != null;
    }

    public static BlockPos ground(Player player) {
        Vec3 eye = player.m_146892_();
        Vec3 end = eye.m_82549_(player.m_20154_().m_82490_(CommanderManager.commandRange()));
        BlockHitResult hit = player.m_9236_().m_45547_(new ClipContext(eye, end,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // Only top faces count, so walls and ceilings give null.
        if (hit.m_6662_() != HitResult.Type.BLOCK || hit.m_82434_() != Direction.UP) return null;
        BlockPos pos = hit.m_82425_().m_7494_();
        return player.m_9236_().m_46805_(pos)
                && player.m_20238_(Vec3.m_82539_(pos)) <= Math.pow(CommanderManager.commandRange(), 2)
                ? pos : null;
    }
}
