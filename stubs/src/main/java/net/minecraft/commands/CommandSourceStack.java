// Part of the stand-in for Minecraft and Forge (see README): who runs a command (a player); its feedback goes to the log.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import standin.Log;

public class CommandSourceStack {
    private final ServerPlayer player;

    /**
     * Holds only a player, where the game's source also carries a position, a level and a
     * permission level.
     */
    public CommandSourceStack(ServerPlayer player) { this.player = player; }
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }
    public String standinName() { return player == null ? "Server" : player.m_7755_().getString(); }
    public void m_288197_(Supplier<Component> message, boolean broadcast) { Log.out("[" + standinName() + "] success: " + message.get().getString()); }
    public void m_81352_(Component message) { Log.out("[" + standinName() + "] failure: " + message.getString()); }
}
