// Part of the stand-in for Minecraft and Forge (see README): listener priorities, first to last.
package net.minecraftforge.eventbus.api;

/**
 * Lacks Forge's HIGH and LOW.
 */
public enum EventPriority { HIGHEST, NORMAL, LOWEST }
