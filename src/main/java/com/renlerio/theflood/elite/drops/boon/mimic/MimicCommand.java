/*
 * Registers a command tree on the Forge bus. Its one argument is parsed as a mutation name and
 * passed to PlayerMimicMutationManager.activate for the calling player, and the outcome goes back
 * as chat feedback or an error.
 */
package com.renlerio.theflood.elite.drops.boon.mimic;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * /theflood mimic &lt;mutation&gt;: takes the Mimic boon with that mutation for the player who typed it.
 */
@Mod.EventBusSubscriber(modid = "theflood", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class MimicCommand {
    private MimicCommand() {}

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("theflood").then(Commands.m_82127_("mimic")
                .then(Commands.m_82129_("mutation", StringArgumentType.word()).executes(MimicCommand::mimic))));
    }

    private static int mimic(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        String name = StringArgumentType.getString(context, "mutation");
        PlayerMimicMutation mutation;
        try {
            // Upper-casing with Locale.ROOT makes spiked, Spiked and SPIKED all match SPIKED
            // whatever the default locale is. Any other name throws and is reported as unknown.
            mutation = PlayerMimicMutation.valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            context.getSource().m_81352_(Component.m_237113_("Unknown mutation: " + name));
            return 0;
        }
        // A false result from activate becomes this generic error, and the reason is not shown to
        // the player.
        if (!PlayerMimicMutationManager.activate(player, mutation)) {
            context.getSource().m_81352_(Component.m_237113_("Cannot take the Mimic boon now"));
            return 0;
        }
        context.getSource().m_288197_(() -> Component.m_237113_("Mimic mutation: " + mutation.name()), false);
        // Returning 1 counts as one success for the command. The error paths return 0.
        return 1;
    }
}
