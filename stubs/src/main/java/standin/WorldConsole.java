// Part of the stand-in for Minecraft and Forge (see README): the server-side console lines (tick, commands, players, summon, data, tp, look, fill, hurt, status, ...).
package standin;

import java.util.*;
import java.util.stream.Collectors;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Parses one console line by its first word and acts on the host's server, reporting through Log.
 * An unknown word returns false unless it starts with '/', which runs as a command for the local
 * player.
 */
final class WorldConsole {
    private WorldConsole() {}

    static boolean run(Host h, String line) {
        String[] w = line.split("\\s+");
        MinecraftServer s = h.server();
        ServerPlayer me = h.localPlayer();
        // Commands act in the local player's level while that player is present and not removed,
        // else in the overworld.
        ServerLevel here = me != null && !me.m_213877_() ? me.m_284548_() : s.m_129783_();
        switch (w[0]) {
            case "tick" -> h.tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            case "as" -> {
                ServerPlayer p = s.m_6846_().getPlayerByName(w[1]);
                String cmd = line.substring(line.indexOf('/') + 1);
                if (p == null) Log.out("no player " + w[1]); else s.getCommands().standinRun(p, cmd);
            }
            case "join" -> {
                if (s.m_6846_().getPlayerByName(w[1]) != null) Log.out(w[1] + " is already here");
                else h.join(w[1], w.length > 4 ? d(w[2]) : 0.5, w.length > 4 ? d(w[3]) : 64, w.length > 4 ? d(w[4]) : 0.5);
            }
            case "leave" -> {
                ServerPlayer p = s.m_6846_().getPlayerByName(w[1]);
                if (p == null) Log.out("no player " + w[1]); else h.leave(p);
            }
            case "summon" -> {
                EntityType<?> type = EntityType.standinByName(w[1]);
                if (type == null || type == EntityType.PLAYER) { Log.out("cannot summon " + w[1]); break; }
                Entity e = type.create(here);
                e.standinMoveTo(d(w[2]), d(w[3]), d(w[4]));
                for (int i = 5; i < w.length; i++) {
                    int eq = w[i].indexOf('=');
                    put(e.getPersistentData(), w[i].substring(0, eq), w[i].substring(eq + 1));
                }
                if (here.standinAdd(e)) Log.out("summoned " + e.standinLabel() + " at " + Host.xyz(e.m_20182_()));
            }
            case "data" -> { Entity e = find(s, w[1]); if (e != null) { put(e.getPersistentData(), w[2], w[3]); Log.out(e.standinLabel() + " data " + w[2] + " = " + w[3]); } }
            case "tp" -> {
                Entity e = find(s, w[1]);
                if (e == null) break;
                ServerLevel to = (ServerLevel) e.m_9236_();
                String last = w[w.length - 1];
                if (last.equals("nether") || last.equals("the_nether")) to = s.m_129880_(Level.NETHER);
                else if (last.equals("overworld")) to = s.m_129783_();
                // Angles come only from a fifth and sixth numeric word, so 'tp #5 1 64 1 nether'
                // keeps the current yaw and pitch.
                boolean rot = w.length >= 7 && !Character.isLetter(w[5].charAt(0));
                float yaw = rot ? (float) d(w[5]) : e.m_146908_(), pitch = rot ? (float) d(w[6]) : e.m_146909_();
                teleport(e, to, d(w[2]), d(w[3]), d(w[4]), yaw, pitch);
            }
            case "look" -> { Entity e = find(s, w[1]); if (e != null) turn(e, (float) d(w[2]), (float) d(w[3])); }
            case "lookat" -> {
                Entity e = find(s, w[1]);
                if (e == null) break;
                Vec3 at;
                if (w.length >= 5) at = new Vec3(d(w[2]), d(w[3]), d(w[4]));
                else { Entity t = find(s, w[2]); if (t == null) break; at = new Vec3(t.m_20185_(), t.m_20186_() + t.m_20206_() / 2, t.m_20189_()); }
                Vec3 v = at.m_82546_(e.m_146892_());
                // Yaw is atan2(-dx, dz) in degrees: a target one block east (dx 1, dz 0) gives
                // -90. Pitch is negative when the target is above the eyes.
                turn(e, (float) Math.toDegrees(Math.atan2(-v.f_82479_, v.f_82481_)),
                        (float) Math.toDegrees(-Math.atan2(v.f_82480_, Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_))));
            }
            case "fill" -> {
                BlockState b = BlockState.standinByName(w[7]);
                if (b == null) { Log.out("unknown block " + w[7]); break; }
                // Corners may come in either order and are inclusive, so 0 0 0 1 1 1 fills 8
                // blocks; i floors, so -0.5 becomes -1.
                int x1 = i(w[1]), y1 = i(w[2]), z1 = i(w[3]), x2 = i(w[4]), y2 = i(w[5]), z2 = i(w[6]), n = 0;
                for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++)
                    for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++)
                        for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++, n++) here.standinBlocks().set(x, y, z, b);
                Log.out("filled " + n + " blocks with " + b.standinName());
            }
            case "border" -> {
                for (ServerLevel l : s.m_129785_()) l.m_6857_().standinSetRadius(d(w[1]));
                Log.out("world border radius " + w[1]);
            }
            case "hurt" -> {
                Entity e = find(s, w[1]);
                Entity by = w.length > 4 ? find(s, w[4]) : null;
                if (e == null || w.length > 4 && by == null) break;
                DamageSource src = source(e, w[3], by);
                if (src != null) Log.out("hurt " + e.standinLabel() + ": " + (e.m_6469_(src, (float) d(w[2])) ? "dealt" : "not dealt"));
            }
            case "attack" -> {
                Entity p = find(s, w[1]), t = find(s, w[2]);
                if (p instanceof Player pl && t != null) Actions.attack(pl, t); else if (p != null && t != null) Log.out(w[1] + " is not a player");
            }
            case "use" -> Actions.use(me);
            case "useon" -> { Entity t = find(s, w[1]); if (t != null) Actions.useOn(me, t); }
            case "useblock" -> Actions.useBlock(me, new BlockPos(i(w[1]), i(w[2]), i(w[3])));
            case "hitblock" -> Actions.hitBlock(me, new BlockPos(i(w[1]), i(w[2]), i(w[3])));
            case "respawn" -> {
                Entity e = find(s, w.length > 1 ? w[1] : "Player");
                if (e instanceof Player p && !p.m_6084_()) { p.standinRevive(); Log.out(p.standinLabel() + " respawned"); }
                else if (e != null) Log.out(e.standinLabel() + " is not a dead player");
            }
            case "status" -> { Entity e = w.length > 1 ? find(s, w[1]) : me; if (e != null) status(e); }
            case "list" -> {
                for (ServerLevel l : s.m_129785_())
                    for (Entity e : l.standinEntities())
                        Log.out("#" + e.m_19879_() + " " + e.m_6095_().standinName() + " " + e.standinLabel() + " at " + Host.xyz(e.m_20182_()) + " in " + l.m_46472_().location()
                                + (e instanceof LivingEntity le ? " health " + f(le.m_21223_()) + "/" + f(le.m_21233_()) : ""));
            }
            case "net" -> { Net.log = w.length > 1 && w[1].equals("on"); Log.out("packet log " + (Net.log ? "on" : "off")); }
            case "stop" -> h.stop();
            default -> {
                if (!line.startsWith("/")) return false;
                if (me == null || me.m_213877_()) Log.out("the local player is not here"); else s.getCommands().standinRun(me, line.substring(1));
            }
        }
        return true;
    }

    private static double d(String s) { return Double.parseDouble(s); }
    private static int i(String s) { return (int) Math.floor(Double.parseDouble(s)); }
    private static String f(float v) { return LivingEntity.fmt(v); }

    /**
     * 'true' and 'false' become booleans and up to 9 digits an int. Longer digit runs become a
     * long, so 2000000000 is a long; anything else is a string.
     */
    private static void put(CompoundTag tag, String key, String value) {
        if (value.equals("true") || value.equals("false")) tag.m_128379_(key, Boolean.parseBoolean(value));
        else if (value.matches("-?\\d{1,9}")) tag.m_128405_(key, Integer.parseInt(value));
        else if (value.matches("-?\\d+")) tag.m_128356_(key, Long.parseLong(value));
        else tag.m_128359_(key, value);
    }

    /** "#12" or "12" by id, else a player by name. */
    static Entity find(MinecraftServer s, String who) {
        String id = who.startsWith("#") ? who.substring(1) : who;
        if (id.matches("-?\\d+")) {
            for (ServerLevel l : s.m_129785_()) { Entity e = l.m_6815_(Integer.parseInt(id)); if (e != null) return e; }
        } else {
            ServerPlayer p = s.m_6846_().getPlayerByName(who);
            if (p != null) return p;
        }
        Log.out("no entity " + who);
        return null;
    }

    private static void turn(Entity e, float yaw, float pitch) {
        e.m_146922_(yaw); e.m_146926_(pitch);
        if (e instanceof LivingEntity l) { l.m_5616_(yaw); l.m_5618_(yaw); }
        Log.out(e.standinLabel() + " looks at yaw " + f(yaw) + " pitch " + f(pitch));
    }

    static void teleport(Entity e, ServerLevel to, double x, double y, double z, float yaw, float pitch) {
        // Players use their own teleport. Other entities are moved, then moved between levels only
        // when the target level differs.
        if (e instanceof ServerPlayer p) { p.m_8999_(to, x, y, z, yaw, pitch); return; }
        e.m_146922_(yaw); e.m_146926_(pitch);
        e.standinMoveTo(x, y, z);
        if (to != e.m_9236_()) { e.m_9236_().standinRemove(e); to.standinAdd(e); }
        Log.out(e.standinLabel() + " teleported to " + Host.xyz(x, y, z) + " in " + to.m_46472_().location());
    }

    private static DamageSource source(Entity target, String name, Entity by) {
        DamageSources ds = target.m_269291_();
        switch (name) {
            case "mob": if (by instanceof LivingEntity l) return ds.mobAttack(l); break;
            case "player": if (by instanceof Player p) return ds.playerAttack(p); break;
            case "arrow": {
                // This arrow is never added to a level. It stands at the attacker's eye height, or
                // the target's when there is no attacker.
                Arrow a = EntityType.ARROW.create(target.m_9236_());
                a.setOwner(by);
                Entity from = by != null ? by : target;
                a.standinMoveTo(from.m_20185_(), from.m_146892_().f_82480_, from.m_20189_());
                return ds.arrow(a, by);
            }
            case "explosion": return ds.explosion(by, by);
            case "generic": return ds.generic();
            case "outofworld": return ds.fellOutOfWorld();
            case "kill": return ds.m_287172_();
            default: Log.out("unknown damage source " + name); return null;
        }
        Log.out("source " + name + " needs a " + (name.equals("mob") ? "living" : "player") + " attacker");
        return null;
    }

    private static void status(Entity e) {
        Log.out(e.standinLabel() + ": " + e.m_6095_() + " #" + e.m_19879_() + " at " + Host.xyz(e.m_20182_()) + " yaw " + f(e.m_146908_()) + " pitch " + f(e.m_146909_())
                + " in " + e.m_9236_().m_46472_().location() + (e.m_213877_() ? " removed" : ""));
        if (e instanceof LivingEntity l) {
            String line = "  health " + f(l.m_21223_()) + "/" + f(l.m_21233_()) + " alive " + l.m_6084_();
            if (l instanceof Mob m) line += " target " + (m.m_5448_() == null ? "none" : m.m_5448_().standinLabel()) + (m.m_21525_() ? " noAI" : "")
                    + " goals " + m.f_21345_.standinRunning().stream().map(g -> g.getClass().getSimpleName()).collect(Collectors.toList())
                    + " " + m.f_21346_.standinRunning().stream().map(g -> g.getClass().getSimpleName()).collect(Collectors.toList());
            if (l instanceof Creeper c) line += " swell " + c.standinSwell();
            if (l instanceof Player p) line += " menu " + p.f_36096_ + " slot " + p.m_150109_().f_35977_;
            Log.out(line);
            Log.out("  effects " + l.standinEffects());
            StringBuilder a = new StringBuilder("  attributes");
            for (AttributeInstance i : l.standinAttributes()) a.append(' ').append(i.getAttribute().standinName()).append('=').append(f((float) i.m_22135_()));
            Log.out(a.toString());
        }
        Log.out("  data " + e.getPersistentData());
    }
}
