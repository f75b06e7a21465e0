// Part of the stand-in for Minecraft and Forge (see README): a chat text.
package net.minecraft.network.chat;

public interface Component extends FormattedText {
    static Component m_237113_(String text) { return new MutableComponent(text); }
}
