// Part of the stand-in for Minecraft and Forge (see README): a plain sound instance.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public record SimpleSoundInstance(SoundEvent event, float pitch, float volume) implements SoundInstance {
    public static SimpleSoundInstance m_119755_(SoundEvent e, float pitch, float volume) { return new SimpleSoundInstance(e, pitch, volume); }
    @Override public String toString() { return String.format("%s pitch %.2f volume %.2f", event, pitch, volume); }
}
