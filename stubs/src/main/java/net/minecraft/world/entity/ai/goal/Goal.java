// Part of the stand-in for Minecraft and Forge (see README): one piece of a mob's behaviour.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

/**
 * There is no interruptible switch, so a running goal can always be displaced by a lower priority
 * number.
 */
public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public abstract boolean m_8036_();
    public boolean m_8045_() { return m_8036_(); }
    public void m_8056_() {}
    public void m_8041_() {}
    public void m_8037_() {}
    public boolean m_183429_() { return false; }
    public void m_7021_(EnumSet<Flag> set) { flags.clear(); flags.addAll(set); }
    public EnumSet<Flag> getFlags() { return flags; }
    @Override public String toString() { return getClass().getSimpleName(); }

    public enum Flag { MOVE, LOOK, JUMP, TARGET }
}
