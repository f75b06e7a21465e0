// Part of the stand-in for Minecraft and Forge (see README): a point in the world.
package net.minecraft.core;

public interface Position {
    double x();
    double y();
    double z();
}
