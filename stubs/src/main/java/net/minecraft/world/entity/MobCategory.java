// Part of the stand-in for Minecraft and Forge (see README): entity categories.
package net.minecraft.world.entity;

/**
 * Only three of Minecraft's categories exist here, though their friendliness matches.
 */
public enum MobCategory {
    MONSTER(false), CREATURE(true), MISC(true);
    private final boolean friendly;
    MobCategory(boolean friendly) { this.friendly = friendly; }
    public boolean m_21609_() { return friendly; }
}
