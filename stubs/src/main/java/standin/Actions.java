// Part of the stand-in for Minecraft and Forge (see README): a player's attacks and interactions, through the Forge events.
package standin;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;

public final class Actions {
    private Actions() {}

    private static boolean fire(Event e, String what) {
        boolean cancelled = MinecraftForge.EVENT_BUS.post(e);
        Log.out(what + (cancelled ? " cancelled" : " went through"));
        return !cancelled;
    }

    /** AttackEntityEvent, then (not cancelled) a player-attack hit for the player's ATTACK_DAMAGE. */
    public static void attack(Player p, Entity target) {
        if (!p.m_6084_() || target.m_213877_()) { Log.out(p.standinLabel() + " cannot attack " + target.standinLabel()); return; }
        if (!fire(new AttackEntityEvent(p, target), p.standinLabel() + " attacks " + target.standinLabel() + ":")) return;
        AttributeInstance a = p.m_21051_(Attributes.f_22281_);
        // The hit is the attack-damage value alone, with none of Minecraft's cooldown scaling,
        // criticals or enchantment bonus.
        if (!target.m_6469_(p.m_269291_().playerAttack(p), a == null ? 1 : (float) a.m_22135_()))
            Log.out(p.standinLabel() + "'s hit on " + target.standinLabel() + " did nothing");
    }

    public static void use(Player p) { fire(new PlayerInteractEvent.RightClickItem(p), p.standinLabel() + " uses the held item:"); }

    public static void useOn(Player p, Entity target) {
        Vec3 local = p.m_146892_().m_82546_(target.m_20182_());
        if (fire(new PlayerInteractEvent.EntityInteractSpecific(p, target, local), p.standinLabel() + " interacts at " + target.standinLabel() + ":"))
            fire(new PlayerInteractEvent.EntityInteract(p, target), p.standinLabel() + " interacts with " + target.standinLabel() + ":");
    }

    public static void useBlock(Player p, BlockPos pos) {
        // The hit always lies at the centre of the block's top face, facing up, while Minecraft
        // passes the real hit point and face.
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos).m_82520_(0, 0.5, 0), Direction.UP, pos, false);
        fire(new PlayerInteractEvent.RightClickBlock(p, pos, hit), p.standinLabel() + " uses block " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_() + ":");
    }

    public static void hitBlock(Player p, BlockPos pos) {
        fire(new PlayerInteractEvent.LeftClickBlock(p, pos, Direction.UP), p.standinLabel() + " hits block " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_() + ":");
    }
}
