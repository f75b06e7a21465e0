// Part of the stand-in for Minecraft and Forge (see README): brigadier's command error.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    /**
     * Brigadier's takes a type and a message.
     */
    public CommandSyntaxException(String message) { super(message); }
}
