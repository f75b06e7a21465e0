// Part of the stand-in for Minecraft and Forge (see README): which way a packet travels.
package net.minecraftforge.network;

/**
 * Lacks Forge's login directions.
 */
public enum NetworkDirection { PLAY_TO_CLIENT, PLAY_TO_SERVER }
