// Part of the stand-in for Minecraft and Forge (see README): a text that can be measured and drawn.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
