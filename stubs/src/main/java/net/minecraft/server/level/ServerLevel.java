// Part of the stand-in for Minecraft and Forge (see README): a server level: its server, entities by UUID, ticking, particles and saved data.
package net.minecraft.server.level;

import java.util.List;
import java.util.UUID;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import standin.Blocks;
import standin.Host;
import standin.Log;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage storage = new DimensionDataStorage();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Blocks blocks) {
        super(dimension, false, blocks);
        this.server = server;
    }

    public MinecraftServer m_7654_() { return server; }
    public DimensionDataStorage m_8895_() { return storage; }
    public Entity m_8791_(UUID id) {
        for (Entity e : standinEntities()) if (e.m_20148_().equals(id)) return e;
        return null;
    }
    @Override public List<ServerPlayer> m_6907_() {
        return standinEntities().stream().filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e).toList();
    }
    /**
     * In this stub nothing is sent and the result is just count; Minecraft's version returns how
     * many players the particles were sent to.
     */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        Log.out("particles " + type + " x" + count + " at " + Host.xyz(x, y, z));
        return count;
    }

    /** One tick: game time + 1, then every entity's tick (players inside PlayerTickEvent START/END). */
    public void standinTick() {
        standinSetGameTime(m_46467_() + 1);
        for (Entity e : standinEntities()) {
            if (e.m_213877_() || e.m_9236_() != this) continue;
            if (e instanceof Player p) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
            e.tick();
            if (e instanceof Player p) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        }
    }
}
