// Part of the stand-in for Minecraft and Forge (see README): the server's commands: the dispatcher and running a typed line.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class Commands {
    /**
     * Starts empty, where the game's Commands fills its dispatcher with every vanilla command when
     * it is built.
     */
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }
    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    /** Runs the command as the player; errors are its failure feedback. */
    public void standinRun(ServerPlayer player, String command) {
        CommandSourceStack source = new CommandSourceStack(player);
        try { dispatcher.execute(command, source); }
        catch (CommandSyntaxException e) { source.m_81352_(Component.m_237113_(e.getMessage())); }
    }
}
