// Part of the stand-in for Minecraft and Forge (see README): brigadier's command tree node: children and an optional command.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Command<S> command;

    protected abstract T getThis();
    /** The parsed value of this node for the word, or null when the word does not fit. */
    public abstract Object standinMatch(String word) throws CommandSyntaxException;
    public abstract String standinName();

    /**
     * Stores the builder itself, so later changes still show; brigadier builds the child node at
     * this call.
     */
    public T then(ArgumentBuilder<S, ?> child) { children.add(child); return getThis(); }
    public T executes(Command<S> command) { this.command = command; return getThis(); }
    public Command<S> getCommand() { return command; }
    public List<ArgumentBuilder<S, ?>> getArguments() { return children; }
}
