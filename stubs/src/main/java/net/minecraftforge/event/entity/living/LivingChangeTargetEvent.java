// Part of the stand-in for Minecraft and Forge (see README): fired when a mob's target changes (cancelled: the target stays).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public class LivingChangeTargetEvent extends LivingEvent {
    private LivingEntity target;
    /**
     * Drops original, which Forge's event keeps for getOriginalTarget.
     */
    public LivingChangeTargetEvent(LivingEntity entity, LivingEntity original, LivingEntity target) { super(entity); this.target = target; }
    public LivingEntity getNewTarget() { return target; }
}
