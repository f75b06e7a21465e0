// Part of the stand-in for Minecraft and Forge (see README): Forge's explosion events.
package net.minecraftforge.event.level;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class ExplosionEvent extends Event {
    private final Explosion explosion;

    /**
     * Ignores level, which Forge's event returns from getLevel.
     */
    public ExplosionEvent(Level level, Explosion explosion) { this.explosion = explosion; }
    public Explosion getExplosion() { return explosion; }

    /** The affected block and entity lists may be edited by handlers. */
    public static class Detonate extends ExplosionEvent {
        private final List<Entity> entities;
        public Detonate(Level level, Explosion explosion, List<Entity> entities) { super(level, explosion); this.entities = entities; }
        public List<BlockPos> getAffectedBlocks() { return getExplosion().standinBlocks(); }
        public List<Entity> getAffectedEntities() { return entities; }
    }
}
