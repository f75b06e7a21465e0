// Part of the stand-in for Minecraft and Forge (see README): Forge's screen events.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

public abstract class ScreenEvent extends Event {
    public static class Opening extends ScreenEvent {
        private Screen next;
        /**
         * The current screen is dropped and there is no setNewScreen, unlike Forge.
         */
        public Opening(Screen current, Screen next) { this.next = next; }
        public Screen getNewScreen() { return next; }
    }
}
