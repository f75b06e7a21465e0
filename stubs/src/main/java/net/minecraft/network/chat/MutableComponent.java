// Part of the stand-in for Minecraft and Forge (see README): a literal chat text.
package net.minecraft.network.chat;

public class MutableComponent implements Component {
    private final String text;

    public MutableComponent(String text) { this.text = text; }

    @Override public String getString() { return text; }
    @Override public boolean equals(Object o) { return o instanceof MutableComponent c && c.text.equals(text); }
    @Override public int hashCode() { return text.hashCode(); }
    @Override public String toString() { return text; }
}
