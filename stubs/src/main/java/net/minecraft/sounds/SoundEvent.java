// Part of the stand-in for Minecraft and Forge (see README): a sound.
package net.minecraft.sounds;

public class SoundEvent {
    private final String name;

    public SoundEvent(String name) { this.name = name; }
    @Override public String toString() { return name; }
}
