// Part of the stand-in for Minecraft and Forge (see README): fired on the MOD bus once, to fill the registries.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

/**
 * Empty, while Forge's event names the registry it fills.
 */
public class RegisterEvent extends Event {
}
