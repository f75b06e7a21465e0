// Part of the stand-in for Minecraft and Forge (see README): an effect on an entity with its time left.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private final int amplifier;

    /**
     * Ambient, visible and showIcon are ignored in this stub; Minecraft's instance keeps them.
     */
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect; this.duration = duration; this.amplifier = amplifier;
    }
    public MobEffect getEffect() { return effect; }
    public int getDuration() { return duration; }
    /** One tick; false once the time has run out. */
    public boolean standinTick() { return --duration > 0; }
    @Override public String toString() { return effect + (amplifier > 0 ? " " + (amplifier + 1) : "") + " (" + duration + " ticks)"; }
}
