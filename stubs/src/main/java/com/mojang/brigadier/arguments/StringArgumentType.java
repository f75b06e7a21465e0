// Part of the stand-in for Minecraft and Forge (see README): brigadier's string argument (one word).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class StringArgumentType implements ArgumentType<String> {
    private static final StringArgumentType WORD = new StringArgumentType();

    public static StringArgumentType word() { return WORD; }
    public static String getString(CommandContext<?> ctx, String name) { return ctx.getArgument(name, String.class); }
    /**
     * Accepts any word, unlike brigadier's restricted word characters.
     */
    @Override public String parse(String word) { return word; }
}
