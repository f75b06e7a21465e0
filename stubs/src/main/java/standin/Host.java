// Part of the stand-in for Minecraft and Forge (see README): the host: one server with its levels and players, the client, ticking, tracking and console lines.
package standin;

import java.util.*;
import net.minecraft.Util;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

/**
 * Runs one server with the local player and a client in lockstep. Each tick advances the clock 50
 * ms, ticks the client and then the server, recomputes tracking and mirrors state to the client. A
 * leaving player's persistent data is kept by name and restored on a later join.
 */
public final class Host {
    private final MinecraftServer server;
    private final ServerPlayer local;
    private final ClientHost client;
    private final Map<ServerPlayer, Set<Entity>> tracked = new HashMap<>();
    /** Each player's persistent data kept when it leaves, given back when it joins again (as its save file would). */
    private final Map<String, net.minecraft.nbt.CompoundTag> saved = new HashMap<>();
    private boolean stopped;

    private Host() {
        server = new MinecraftServer();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        local = new ServerPlayer(server, server.m_129783_(), "Player");
        Net.local = local;
        place(local, server.m_129783_(), 0.5, 64, 0.5);
        client = new ClientHost(this);
    }

    /** A fresh server (overworld and nether) with the local player "Player" at 0.5 64 0.5 facing +Z, and a fresh client. */
    public static Host start() {
        Loader.load();
        Net.reset();
        Entity.standinResetIds();
        Host h = new Host();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(h.local));
        h.updateTracking();
        h.client.mirror();
        return h;
    }

    public MinecraftServer server() { return server; }
    public ServerPlayer localPlayer() { return local; }
    public boolean stopped() { return stopped; }

    public void tick(int n) {
        for (int i = 0; i < n && !stopped; i++) {
            Util.standinAdvance(50);
            client.tick();
            server.standinTick();
            updateTracking();
            client.mirror();
        }
    }

    private void place(ServerPlayer p, ServerLevel level, double x, double y, double z) {
        p.standinMoveTo(x, y, z);
        level.standinAdd(p);
        server.m_6846_().m_11314_().add(p);
        Log.out(p.standinName() + " joined at " + xyz(x, y, z));
    }

    /** Another player joins (with no client). */
    public ServerPlayer join(String name, double x, double y, double z) {
        ServerPlayer p = new ServerPlayer(server, server.m_129783_(), name);
        if (saved.containsKey(name)) p.standinSetPersistentData(saved.remove(name));
        place(p, server.m_129783_(), x, y, z);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        updateTracking();
        return p;
    }

    public void leave(ServerPlayer p) {
        if (!server.m_6846_().m_11314_().contains(p)) return;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
        for (Entity e : tracked.getOrDefault(p, Set.of())) MinecraftForge.EVENT_BUS.post(new PlayerEvent.StopTracking(p, e));
        tracked.remove(p);
        server.m_6846_().m_11314_().remove(p);
        saved.put(p.standinName(), p.getPersistentData());
        p.m_146870_();
        if (Net.local == p) Net.local = null;
        Log.out(p.standinName() + " left");
        updateTracking();
    }

    public void stop() {
        if (stopped) return;
        if (Net.local != null) client.command(new String[]{"logout"});
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        for (ServerPlayer p : List.copyOf(server.m_6846_().m_11314_())) leave(p);
        for (ServerLevel l : server.m_129785_()) MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(l));
        stopped = true;
        Log.out("server stopped");
    }

    /** Each player tracks the entities of its level within 64 blocks; Start/StopTracking fire as that set changes. */
    void updateTracking() {
        for (ServerPlayer p : List.copyOf(server.m_6846_().m_11314_())) {
            Set<Entity> now = new LinkedHashSet<>();
            for (Entity e : p.m_9236_().standinEntities())
                if (e != p && !e.m_213877_() && e.m_20280_(p) <= 64 * 64) now.add(e);
            Set<Entity> before = tracked.getOrDefault(p, Set.of());
            for (Entity e : before) if (!now.contains(e)) MinecraftForge.EVENT_BUS.post(new PlayerEvent.StopTracking(p, e));
            for (Entity e : now) if (!before.contains(e)) MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(p, e));
            tracked.put(p, now);
        }
    }

    /** Runs one console line (see standin.md's table); client lines go to the client. */
    public void run(String line) {
        line = line.strip();
        if (line.isEmpty() || line.startsWith("#")) return;
        if (stopped) { Log.out("the server has stopped"); return; }
        if (!WorldConsole.run(this, line)) {
            if (!client.command(line.split("\\s+"))) Log.out("unknown console line: " + line);
            return;
        }
        if (!stopped) client.mirror();
    }

    public static String xyz(double x, double y, double z) { return String.format(Locale.ROOT, "(%.2f, %.2f, %.2f)", x, y, z); }
    public static String xyz(Vec3 v) { return xyz(v.f_82479_, v.f_82480_, v.f_82481_); }
}
