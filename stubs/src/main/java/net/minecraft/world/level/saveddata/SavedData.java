// Part of the stand-in for Minecraft and Forge (see README): data a level keeps (in memory for the run).
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;

    public abstract CompoundTag m_7176_(CompoundTag tag);
    /**
     * This stub only sets the flag; nothing here reads it or saves.
     */
    public void m_77762_() { dirty = true; }
}
