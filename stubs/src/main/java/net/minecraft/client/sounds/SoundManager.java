// Part of the stand-in for Minecraft and Forge (see README): the client's sound manager: sounds are logged and kept.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    public final List<SoundInstance> played = new ArrayList<>();
    public void m_120367_(SoundInstance s) { played.add(s); standin.Log.out("client sound " + s); }
}
