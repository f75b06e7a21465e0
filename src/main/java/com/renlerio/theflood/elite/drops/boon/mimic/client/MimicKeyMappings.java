/*
 * Creates the two key mappings once as static fields and registers them through the nested class
 * on the client mod bus. MimicClientEvents polls them and MimicHud shows their names.
 */
package com.renlerio.theflood.elite.drops.boon.mimic.client;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The two keys of the active mutation; what each does depends on the mutation.
 */
public final class MimicKeyMappings {
    /**
     * The defaults are R and V, and both are listed under the same controls category.
     */
    public static final KeyMapping EFFECT_PRIMARY = new KeyMapping("Mimic: Primary Effect", GLFW.GLFW_KEY_R, "The Flood: Mimic");
    public static final KeyMapping EFFECT_SECONDARY = new KeyMapping("Mimic: Secondary Effect", GLFW.GLFW_KEY_V, "The Flood: Mimic");

    private MimicKeyMappings() {}

    @Mod.EventBusSubscriber(modid = "theflood", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        @SubscribeEvent
        public static void keys(RegisterKeyMappingsEvent event) {
            // Only registered mappings appear in the controls screen and can be rebound.
            event.register(EFFECT_PRIMARY);
            event.register(EFFECT_SECONDARY);
        }
    }
}
