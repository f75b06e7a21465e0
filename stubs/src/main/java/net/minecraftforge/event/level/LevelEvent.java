// Part of the stand-in for Minecraft and Forge (see README): Forge's level events (load and unload).
package net.minecraftforge.event.level;

import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class LevelEvent extends Event {
    private final Level level;
    public LevelEvent(Level level) { this.level = level; }
    public Level getLevel() { return level; }

    public static class Load extends LevelEvent { public Load(Level l) { super(l); } }
    public static class Unload extends LevelEvent { public Unload(Level l) { super(l); } }
}
