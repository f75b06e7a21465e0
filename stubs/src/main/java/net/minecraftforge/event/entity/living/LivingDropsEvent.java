// Part of the stand-in for Minecraft and Forge (see README): fired with what a dead mob drops (cancelled: nothing drops).
package net.minecraftforge.event.entity.living;

import java.util.List;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class LivingDropsEvent extends LivingEvent {
    /**
     * Ignores source and drops, which Forge's event returns from getSource and getDrops.
     */
    public LivingDropsEvent(LivingEntity entity, DamageSource source, List<String> drops) { super(entity); }
}
