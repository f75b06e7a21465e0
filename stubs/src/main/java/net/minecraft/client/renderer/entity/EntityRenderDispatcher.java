// Part of the stand-in for Minecraft and Forge (see README): the entity render dispatcher's camera orientation.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    public Quaternionf m_253208_() {
        Camera c = Minecraft.m_91087_().f_91063_.m_109153_();
        return new Quaternionf().rotationYXZ((float) Math.toRadians(-c.yaw), (float) Math.toRadians(c.pitch), 0);
    }
}
