// Part of the stand-in for Minecraft and Forge (see README): the mod-bus event that registers key mappings.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    public RegisterKeyMappingsEvent() {}
    public void register(KeyMapping k) { if (!KeyMapping.REGISTERED.contains(k)) KeyMapping.REGISTERED.add(k); }
}
