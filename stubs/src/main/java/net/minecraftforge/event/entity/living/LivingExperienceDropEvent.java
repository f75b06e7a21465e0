// Part of the stand-in for Minecraft and Forge (see README): fired with the experience a dead mob drops.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class LivingExperienceDropEvent extends LivingEvent {
    private int dropped;
    /**
     * Drops attackingPlayer, which Forge's event returns from getAttackingPlayer.
     */
    public LivingExperienceDropEvent(LivingEntity entity, Player attackingPlayer, int xp) { super(entity); dropped = xp; }
    public int getDroppedExperience() { return dropped; }
    public void setDroppedExperience(int xp) { dropped = xp; }
}
