// Part of the stand-in for Minecraft and Forge (see README): brigadier's argument node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;

    private RequiredArgumentBuilder(String name, ArgumentType<T> type) { this.name = name; this.type = type; }
    public static <S, T> RequiredArgumentBuilder<S, T> argument(String name, ArgumentType<T> type) { return new RequiredArgumentBuilder<>(name, type); }
    @Override protected RequiredArgumentBuilder<S, T> getThis() { return this; }
    /**
     * Each argument is parsed here from a single word, while brigadier hands its parsers a
     * StringReader over the rest of the input.
     */
    @Override public Object standinMatch(String word) throws CommandSyntaxException { return type.parse(word); }
    @Override public String standinName() { return name; }
}
