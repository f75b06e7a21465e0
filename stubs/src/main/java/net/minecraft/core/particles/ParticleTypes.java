// Part of the stand-in for Minecraft and Forge (see README): the particle types the mod sends.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType f_123760_ = new SimpleParticleType("portal"), f_123771_ = new SimpleParticleType("heal");
    private ParticleTypes() {}
}
