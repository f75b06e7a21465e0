// Part of the stand-in for Minecraft and Forge (see README): a level's saved data by name, kept in memory for the run.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> data = new HashMap<>();

    public DimensionDataStorage() {}

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        // The load function is ignored and nothing is read from disk, unlike Minecraft.
        return (T) data.computeIfAbsent(name, n -> create.get());
    }
}
