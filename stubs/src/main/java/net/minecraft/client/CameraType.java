// Part of the stand-in for Minecraft and Forge (see README): the camera perspectives.
package net.minecraft.client;

public enum CameraType { FIRST_PERSON }
