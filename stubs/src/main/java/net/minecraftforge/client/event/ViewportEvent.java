// Part of the stand-in for Minecraft and Forge (see README): Forge's viewport events.
package net.minecraftforge.client.event;

import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;

public abstract class ViewportEvent extends Event {
    /**
     * Camera and partial tick are dropped; Forge returns them from getCamera and getPartialTick.
     */
    protected ViewportEvent(Camera camera, double partialTick) {}
    public static class ComputeCameraAngles extends ViewportEvent {
        private float yaw, pitch, roll;
        public ComputeCameraAngles(Camera c, double p, float yaw, float pitch, float roll) { super(c, p); this.yaw = yaw; this.pitch = pitch; this.roll = roll; }
        public float getYaw() { return yaw; }
        public float getPitch() { return pitch; }
        public float getRoll() { return roll; }
        public void setYaw(float v) { yaw = v; }
        public void setPitch(float v) { pitch = v; }
        public void setRoll(float v) { roll = v; }
    }
}
