// Part of the stand-in for Minecraft and Forge (see README): a value that a CompoundTag can hold.
package net.minecraft.nbt;

public interface Tag {
}
