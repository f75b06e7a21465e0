// Part of the stand-in for Minecraft and Forge (see README): brigadier's dispatcher: registered literal trees, run by words.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /**
     * Returns the builder as given, while brigadier builds a node and returns that.
     */
    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) { roots.add(command); return command; }

    /** Literal nodes are tried before argument nodes; the first path that uses every word and ends on a command runs. */
    public int execute(String input, S source) throws CommandSyntaxException {
        // Each node takes exactly one whitespace-split word, while brigadier's arguments read from
        // a cursor and can span several words.
        String[] words = input.trim().split("\\s+");
        Map<String, Object> args = new HashMap<>();
        Command<S> command = find(roots, words, 0, args);
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return command.run(new CommandContext<>(source, input, args));
    }

    private Command<S> find(List<ArgumentBuilder<S, ?>> nodes, String[] words, int i, Map<String, Object> args) throws CommandSyntaxException {
        if (i == words.length) return null;
        List<ArgumentBuilder<S, ?>> order = new ArrayList<>(nodes);
        order.sort((a, b) -> Boolean.compare(!(a instanceof LiteralArgumentBuilder), !(b instanceof LiteralArgumentBuilder)));
        CommandSyntaxException error = null;
        for (ArgumentBuilder<S, ?> n : order) {
            Object v;
            try { v = n.standinMatch(words[i]); } catch (CommandSyntaxException e) { error = e; continue; }
            if (v == null) continue;
            if (!(n instanceof LiteralArgumentBuilder)) args.put(n.standinName(), v);
            Command<S> c = i + 1 == words.length ? n.getCommand() : find(n.getArguments(), words, i + 1, args);
            if (c != null) return c;
        }
        if (error != null) throw error;
        return null;
    }
}
