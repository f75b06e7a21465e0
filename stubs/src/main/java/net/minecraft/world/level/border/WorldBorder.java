// Part of the stand-in for Minecraft and Forge (see README): the world border (a square around 0,0; default radius 1000).
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    /**
     * The centre is fixed at 0,0 and the size never moves, unlike Minecraft.
     */
    private double radius = 1000;
    public boolean m_61937_(BlockPos p) {
        return p.m_123341_() + 1 > -radius && p.m_123341_() < radius && p.m_123343_() + 1 > -radius && p.m_123343_() < radius;
    }
    public void standinSetRadius(double r) { radius = r; }
}
