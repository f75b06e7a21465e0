// Part of the stand-in for Minecraft and Forge (see README): a virtual millisecond clock (50 ms a tick).
package net.minecraft;

public final class Util {
    private static long millis;

    private Util() {}

    public static long m_137550_() { return millis; }
    /** Host calls this once per tick. */
    public static void standinAdvance(long ms) { millis += ms; }
}
