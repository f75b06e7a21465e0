// Part of the stand-in for Minecraft and Forge (see README): fired with what a dead mob drops (cancelled: nothing drops).
package net.minecraftforge.event.entity.living;

import java.util.List;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class LivingDropsEvent extends LivingEvent {
    private final DamageSource source;
    private final List<String> drops;
    public LivingDropsEvent(LivingEntity entity, DamageSource source, List<String> drops) { super(entity); this.source = source; this.drops = drops; }
    public DamageSource getSource() { return source; }
    /** The stand-in's drops are item names. */
    public List<String> getDrops() { return drops; }
}
