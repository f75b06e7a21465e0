// Part of the stand-in for Minecraft and Forge (see README): Forge's player events (log in/out, dimension change, tracking).
package net.minecraftforge.event.entity.player;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingEvent;

public class PlayerEvent extends LivingEvent {
    private final Player player;
    public PlayerEvent(Player player) { super(player); this.player = player; }
    @Override public Player getEntity() { return player; }

    public static class PlayerLoggedInEvent extends PlayerEvent { public PlayerLoggedInEvent(Player p) { super(p); } }
    public static class PlayerLoggedOutEvent extends PlayerEvent { public PlayerLoggedOutEvent(Player p) { super(p); } }

    public static class PlayerChangedDimensionEvent extends PlayerEvent {
        /**
         * Ignores from and to, which Forge's event returns from getFrom and getTo.
         */
        public PlayerChangedDimensionEvent(Player p, ResourceKey<Level> from, ResourceKey<Level> to) { super(p); }
    }

    public static class StartTracking extends PlayerEvent {
        private final Entity target;
        public StartTracking(Player p, Entity target) { super(p); this.target = target; }
        public Entity getTarget() { return target; }
    }

    public static class StopTracking extends PlayerEvent {
        private final Entity target;
        public StopTracking(Player p, Entity target) { super(p); this.target = target; }
        public Entity getTarget() { return target; }
    }
}
