// Part of the stand-in for Minecraft and Forge (see README): the one client: its player, level, screen, options and renderer parts.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.Entity;

public class Minecraft {
    private static Minecraft instance;
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final Options f_91066_ = new Options();
    public final MouseHandler f_91067_ = new MouseHandler();
    public final Font f_91062_ = new Font();
    public final GameRenderer f_91063_ = new GameRenderer();
    private final Window window = new Window();
    private final RenderBuffers buffers = new RenderBuffers();
    private final EntityRenderDispatcher dispatcher = new EntityRenderDispatcher();
    private final SoundManager sounds = new SoundManager();
    private Entity cameraEntity;

    public Minecraft() { instance = this; }
    public static Minecraft m_91087_() { return instance; }
    public Window m_91268_() { return window; }
    public RenderBuffers m_91269_() { return buffers; }
    public EntityRenderDispatcher m_91290_() { return dispatcher; }
    public SoundManager m_91106_() { return sounds; }
    public boolean m_91104_() { return false; }
    public boolean m_91302_() { return true; }
    public void m_91118_(Entity e) { cameraEntity = e; }
    /**
     * Falls back to the local player when no camera entity is set, where the game's getter returns
     * the stored field as it is.
     */
    public Entity getCameraEntity() { return cameraEntity != null ? cameraEntity : f_91074_; }
}
