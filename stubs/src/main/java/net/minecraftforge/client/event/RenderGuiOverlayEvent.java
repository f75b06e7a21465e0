// Part of the stand-in for Minecraft and Forge (see README): fired around each vanilla GUI overlay.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;

public abstract class RenderGuiOverlayEvent extends RenderGuiEvent {
    private final NamedGuiOverlay overlay;
    protected RenderGuiOverlayEvent(Window w, GuiGraphics g, float p, NamedGuiOverlay overlay) { super(w, g, p); this.overlay = overlay; }
    public NamedGuiOverlay getOverlay() { return overlay; }
    /**
     * This is not marked cancelable here, while Forge's Pre event can be cancelled to skip drawing
     * that overlay.
     */
    public static class Pre extends RenderGuiOverlayEvent { public Pre(Window w, GuiGraphics g, float p, NamedGuiOverlay o) { super(w, g, p, o); } }
    public static class Post extends RenderGuiOverlayEvent { public Post(Window w, GuiGraphics g, float p, NamedGuiOverlay o) { super(w, g, p, o); } }
}
