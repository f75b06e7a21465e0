// Part of the stand-in for Minecraft and Forge (see README): brigadier's argument type: parses one word.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /**
     * Takes one word here, not brigadier's string reader.
     */
    T parse(String word) throws CommandSyntaxException;
}
