// Part of the stand-in for Minecraft and Forge (see README): the integrated server: levels, players, commands and the tick count.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import standin.Blocks;
import standin.Net;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList players = new PlayerList();
    private final Commands commands = new Commands();
    private int tickCount;

    public MinecraftServer() {
        // Only the overworld and the nether exist in this stub; Minecraft's server also has the
        // end.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, new Blocks()));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, new Blocks()));
    }

    public PlayerList m_6846_() { return players; }
    public Iterable<ServerLevel> m_129785_() { return levels.values(); }
    public ServerLevel m_129783_() { return levels.get(Level.OVERWORLD); }
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public int m_129921_() { return tickCount; }
    public Commands getCommands() { return commands; }

    public void standinTick() {
        Net.runServerQueue();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel l : levels.values()) l.standinTick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
        tickCount++;
    }
}
