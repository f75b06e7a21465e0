// Part of the stand-in for Minecraft and Forge (see README): Forge's player interaction events.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class PlayerInteractEvent extends PlayerEvent {
    /**
     * Takes no hand and keeps neither pos nor face, while Forge's event stores all three for
     * getHand, getPos and getFace.
     */
    public PlayerInteractEvent(Player player, BlockPos pos, Direction face) { super(player); }

    public static class RightClickItem extends PlayerInteractEvent {
        public RightClickItem(Player p) { super(p, p.m_20183_(), null); }
    }
    public static class RightClickBlock extends PlayerInteractEvent {
        public RightClickBlock(Player p, BlockPos pos, BlockHitResult hit) { super(p, pos, hit.m_82434_()); }
    }
    public static class LeftClickBlock extends PlayerInteractEvent {
        public LeftClickBlock(Player p, BlockPos pos, Direction face) { super(p, pos, face); }
    }
    public static class EntityInteract extends PlayerInteractEvent {
        public EntityInteract(Player p, Entity target) { super(p, target.m_20183_(), null); }
    }
    public static class EntityInteractSpecific extends PlayerInteractEvent {
        public EntityInteractSpecific(Player p, Entity target, Vec3 local) { super(p, target.m_20183_(), null); }
    }
}
