// Part of the stand-in for Minecraft and Forge (see README): fired around the GUI layer of a frame.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.eventbus.api.Event;

public abstract class RenderGuiEvent extends Event {
    private final GuiGraphics graphics;
    private final float partialTick;
    /**
     * The window is dropped, so there is no getWindow as in Forge.
     */
    protected RenderGuiEvent(Window window, GuiGraphics graphics, float partialTick) { this.graphics = graphics; this.partialTick = partialTick; }
    public GuiGraphics getGuiGraphics() { return graphics; }
    public float getPartialTick() { return partialTick; }
    public static class Pre extends RenderGuiEvent { public Pre(Window w, GuiGraphics g, float p) { super(w, g, p); } }
    public static class Post extends RenderGuiEvent { public Post(Window w, GuiGraphics g, float p) { super(w, g, p); } }
}
