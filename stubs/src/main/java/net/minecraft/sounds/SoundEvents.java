// Part of the stand-in for Minecraft and Forge (see README): the sounds the mod plays.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent f_12363_ = new SoundEvent("roar"), f_215762_ = new SoundEvent("heartbeat");
    private SoundEvents() {}
}
