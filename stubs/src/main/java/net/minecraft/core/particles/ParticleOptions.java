// Part of the stand-in for Minecraft and Forge (see README): what sendParticles sends.
package net.minecraft.core.particles;

public interface ParticleOptions {}
