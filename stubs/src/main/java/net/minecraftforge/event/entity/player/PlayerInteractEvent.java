// Part of the stand-in for Minecraft and Forge (see README): Forge's player interaction events.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class PlayerInteractEvent extends PlayerEvent {
    private final BlockPos pos;
    private final Direction face;
    public PlayerInteractEvent(Player player, BlockPos pos, Direction face) { super(player); this.pos = pos; this.face = face; }
    public BlockPos getPos() { return pos; }
    public Direction getFace() { return face; }
    public Level getLevel() { return getEntity().m_9236_(); }

    public static class RightClickItem extends PlayerInteractEvent {
        public RightClickItem(Player p) { super(p, p.m_20183_(), null); }
    }
    public static class RightClickBlock extends PlayerInteractEvent {
        private final BlockHitResult hit;
        public RightClickBlock(Player p, BlockPos pos, BlockHitResult hit) { super(p, pos, hit.m_82434_()); this.hit = hit; }
        public BlockHitResult getHitVec() { return hit; }
    }
    public static class LeftClickBlock extends PlayerInteractEvent {
        public LeftClickBlock(Player p, BlockPos pos, Direction face) { super(p, pos, face); }
    }
    public static class EntityInteract extends PlayerInteractEvent {
        private final Entity target;
        public EntityInteract(Player p, Entity target) { super(p, target.m_20183_(), null); this.target = target; }
        public Entity getTarget() { return target; }
    }
    public static class EntityInteractSpecific extends PlayerInteractEvent {
        private final Entity target;
        private final Vec3 local;
        public EntityInteractSpecific(Player p, Entity target, Vec3 local) { super(p, target.m_20183_(), null); this.target = target; this.local = local; }
        public Entity getTarget() { return target; }
        public Vec3 getLocalPos() { return local; }
    }
}
