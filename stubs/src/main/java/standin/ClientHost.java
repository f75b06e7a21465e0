// Part of the stand-in for Minecraft and Forge (see README): the client side of the host: input, the mirror of the server level, screens, frames and logout.
package standin;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.Event;

public class ClientHost {
    /** The modifier keys held now (GLFW bits: shift 1, control 2, alt 4). */
    public static int modifiers;
    private final Host host;
    private final Minecraft mc = new Minecraft();
    private boolean loggedOut;

    public ClientHost(Host host) {
        this.host = host;
        modifiers = 0;
        KeyMapping.REGISTERED.forEach(KeyMapping::reset);
    }

    private static boolean post(Event e) { return MinecraftForge.EVENT_BUS.post(e); }
    private LocalPlayer player() { if (mc.f_91074_ == null) mirror(); return mc.f_91074_; }

    /** The client tick: queued packets, ClientTickEvent START, key bindings and movement, END; then what changed goes to the server player. */
    public void tick() {
        LocalPlayer p = player();
        Net.runClientQueue();
        double x = p == null ? 0 : p.m_20185_(), y = p == null ? 0 : p.m_20186_(), z = p == null ? 0 : p.m_20189_();
        float yaw = p == null ? 0 : p.m_146908_(), pitch = p == null ? 0 : p.m_146909_();
        int slot = p == null ? 0 : p.m_150109_().f_35977_;
        post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (p != null && mc.f_91074_ == p) {
            KeyMapping[] hotbar = mc.f_91066_.f_92056_;
            for (int i = 0; i < hotbar.length; i++) while (hotbar[i].m_90859_()) p.m_150109_().f_35977_ = i;
            move(p);
        }
        post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        if (p == null || mc.f_91074_ != p) return;
        // The server player is changed directly, while Minecraft sends movement and carried-item
        // packets.
        ServerPlayer sp = host.localPlayer();
        if (p.m_20185_() != x || p.m_20186_() != y || p.m_20189_() != z) sp.m_6034_(p.m_20185_(), p.m_20186_(), p.m_20189_());
        if (p.m_146908_() != yaw || p.m_146909_() != pitch) { sp.m_146922_(p.m_146908_()); sp.m_146926_(p.m_146909_()); }
        if (p.m_150109_().f_35977_ != slot) sp.m_150109_().f_35977_ = p.m_150109_().f_35977_;
    }

    private void move(LocalPlayer p) {
        Options o = mc.f_91066_;
        Input in = p.input;
        in.f_108568_ = o.f_92085_.m_90857_(); in.f_108569_ = o.f_92087_.m_90857_();
        in.f_108570_ = o.f_92086_.m_90857_(); in.f_108571_ = o.f_92088_.m_90857_();
        in.f_108572_ = o.keyJump.m_90857_(); in.f_108573_ = o.keyShift.m_90857_();
        in.f_108567_ = (in.f_108568_ ? 1 : 0) - (in.f_108569_ ? 1 : 0);
        in.f_108566_ = (in.f_108570_ ? 1 : 0) - (in.f_108571_ ? 1 : 0);
        post(new MovementInputUpdateEvent(p, in));
        if (in.f_108566_ == 0 && in.f_108567_ == 0) return;
        double yaw = Math.toRadians(p.m_146908_()), s = Math.sin(yaw), c = Math.cos(yaw);
        // Held movement keys move the player a flat 0.1 blocks per tick along its yaw, and only
        // when the moved box fits. Minecraft's speed, friction, gravity and jumping are absent, so
        // jump and sneak never move the player.
        double dx = (in.f_108566_ * c - in.f_108567_ * s) * 0.1, dz = (in.f_108567_ * c + in.f_108566_ * s) * 0.1;
        if (p.m_9236_().m_45756_(p, p.m_20191_().m_82386_(dx, 0, dz))) p.m_6034_(p.m_20185_() + dx, p.m_20186_(), p.m_20189_() + dz);
    }

    /** After the server tick: the client level mirrors the local player's level within 64 blocks. */
    public void mirror() {
        ServerPlayer sp = host.localPlayer();
        if (loggedOut || sp == null) return;
        Level sl = sp.m_9236_();
        ClientLevel cl = mc.f_91073_;
        if (cl == null || !cl.m_46472_().equals(sl.m_46472_())) {
            if (cl != null) post(new LevelEvent.Unload(cl));
            cl = mc.f_91073_ = new ClientLevel(sl.m_46472_(), sl.standinBlocks());
            mc.f_91074_ = null;
        }
        cl.standinSetGameTime(sl.m_46467_());
        if (mc.f_91074_ == null) {
            LocalPlayer lp = new LocalPlayer(cl, sp.m_7755_().getString());
            lp.standinCopyFrom(sp);
            cl.standinAdd(lp);
            mc.f_91074_ = lp;
        } else mc.f_91074_.standinCopyFrom(sp);
        Set<Integer> keep = new HashSet<>(Set.of(sp.m_19879_()));
        for (Entity e : sl.standinEntities()) {
            // The client copies entities within a fixed 64 blocks, while Minecraft's client gets
            // them within each type's tracking range.
            if (e == sp || e.m_20280_(sp) > 64 * 64) continue;
            Entity c = cl.m_6815_(e.m_19879_());
            if (c != null && c.m_6095_() == e.m_6095_()) c.standinCopyFrom(e);
            else {
                if (c != null) c.m_146870_();
                c = e instanceof Player pl ? new RemotePlayer(cl, pl.m_7755_().getString()) : e.m_6095_().create(cl);
                if (c == null) continue;
                c.standinCopyFrom(e);
                cl.standinAdd(c);
                if (cl.m_6815_(e.m_19879_()) != c) continue;
            }
            keep.add(e.m_19879_());
        }
        for (Entity c : cl.standinEntities()) if (!keep.contains(c.m_19879_())) c.m_146870_();
    }

    /** A client console line; false when the word is not a client command. */
    public boolean command(String[] w) {
        switch (w[0]) {
            case "key", "hold" -> {
                int[] k = key(w[1]);
                if (k == null) return true;
                keyEvent(k[0], k[1], true);
                if (w[0].equals("hold")) host.tick(w.length > 2 ? Integer.parseInt(w[2]) : 1);
                keyEvent(k[0], k[1], false);
            }
            case "cursor" -> cursor(w[1], w[2]);
            case "click" -> {
                String[] parts = w[1].toLowerCase(Locale.ROOT).split("\\+");
                int mods = mods(parts), b = parts[parts.length - 1].equals("right") ? 1 : parts[parts.length - 1].equals("middle") ? 2 : 0;
                if (w.length < 3 || w[2].equals("press")) button(b, 1, mods);
                if (w.length < 3 || w[2].equals("release")) button(b, 0, mods);
            }
            case "drag" -> {
                int mods = w.length > 5 ? mods((w[5] + "+x").split("\\+")) : 0;
                cursor(w[1], w[2]); button(0, 1, mods);
                cursor(w[3], w[4]); button(0, 0, mods);
            }
            case "scroll" -> {
                // Only the event fires; a scroll that is not cancelled does not change the hotbar
                // slot as it does in Minecraft.
                if (post(new InputEvent.MouseScrollingEvent(Double.parseDouble(w[1]), mc.f_91067_.x, mc.f_91067_.y))) Log.out("scroll cancelled");
            }
            case "open" -> open(w.length > 1 && w[1].equals("chest"));
            case "close" -> {
                mc.f_91080_ = null;
                if (host.localPlayer() != null) host.localPlayer().f_36096_ = host.localPlayer().f_36095_;
                mc.f_91067_.m_91601_();
                Log.out("screen closed");
            }
            case "render" -> { player(); Frame.render(mc, w.length > 1 ? w[1] : null); }
            case "logout" -> logout();
            default -> { return false; }
        }
        return true;
    }

    private void cursor(String x, String y) { mc.f_91067_.x = Double.parseDouble(x); mc.f_91067_.y = Double.parseDouble(y); }

    private void keyEvent(int key, int mods, boolean down) {
        modifiers = mods;
        for (KeyMapping k : mc.f_91066_.all()) if (k.getKey() == key) { k.setDown(down); if (down) k.click(); }
        post(new InputEvent.Key(key, 0, down ? 1 : 0, mods));
        if (!down) modifiers = 0;
    }

    /** A mouse button: MouseButton.Pre; a press with no screen then triggers the attack or use key. */
    private void button(int b, int action, int mods) {
        modifiers = mods;
        try {
            if (post(new InputEvent.MouseButton.Pre(b, action, mods))) { Log.out("mouse " + (b == 0 ? "left" : b == 1 ? "right" : "middle") + (action == 1 ? " press" : " release") + " cancelled"); return; }
            if (action != 1 || b > 1 || mc.f_91080_ != null || player() == null) return;
            if (post(new InputEvent.InteractionKeyMappingTriggered(b, b == 0))) { Log.out((b == 0 ? "attack" : "use") + " cancelled"); return; }
            interact(b == 0);
        } finally { modifiers = 0; }
    }

    /** The player attacks or uses what it looks at within 3 blocks, through the server entity of the same id. */
    private void interact(boolean attack) {
        LocalPlayer p = mc.f_91074_;
        ServerPlayer sp = host.localPlayer();
        // Blocks and entities are both sought within 3 blocks of the eye, while survival Minecraft
        // reaches blocks at 4.5.
        Vec3 eye = p.m_146892_(), reach = p.m_20154_().m_82490_(3), end = eye.m_82549_(reach);
        BlockHitResult bh = p.m_9236_().m_45547_(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
        if (bh.m_6662_() != HitResult.Type.MISS) end = bh.m_82450_();
        EntityHitResult eh = ProjectileUtil.m_37287_(p, eye, end, p.m_20191_().m_82369_(reach).m_82400_(1), e -> !e.m_5833_() && e.m_6084_(), eye.m_82557_(end));
        Entity target = eh == null ? null : sp.m_9236_().m_6815_(eh.m_82443_().m_19879_());
        if (target != null) { if (attack) Actions.attack(sp, target); else Actions.useOn(sp, target); }
        else if (bh.m_6662_() == HitResult.Type.BLOCK) { if (attack) Actions.hitBlock(sp, bh.m_82425_()); else Actions.useBlock(sp, bh.m_82425_()); }
        else if (!attack) Actions.use(sp);
        else Log.out("attack: nothing within reach");
    }

    private void open(boolean chest) {
        LocalPlayer p = player();
        Screen s = chest ? new ContainerScreen() : new InventoryScreen(p);
        ScreenEvent.Opening e = new ScreenEvent.Opening(mc.f_91080_, s);
        if (post(e)) { Log.out("screen " + s.title.getString() + " cancelled"); return; }
        mc.f_91080_ = e.getNewScreen();
        if (chest && host.localPlayer() != null) host.localPlayer().f_36096_ = new ChestMenu();
        mc.f_91067_.m_91602_();
        Log.out("screen " + (mc.f_91080_ == null ? "none" : mc.f_91080_.title.getString()) + " open");
    }

    private void logout() {
        if (loggedOut) { Log.out("already logged out"); return; }
        post(new ClientPlayerNetworkEvent.LoggingOut(player()));
        if (mc.f_91073_ != null) post(new LevelEvent.Unload(mc.f_91073_));
        loggedOut = true;
        if (host.localPlayer() != null) host.leave(host.localPlayer());
        mc.f_91074_ = null; mc.f_91073_ = null; mc.f_91080_ = null; mc.m_91118_(null);
        Log.out("client logged out");
    }

    // ---- key names ----
    private static int mods(String[] parts) {
        int m = 0;
        for (int i = 0; i < parts.length - 1; i++) m |= switch (parts[i].toLowerCase(Locale.ROOT)) { case "shift" -> 1; case "ctrl", "control" -> 2; case "alt" -> 4; default -> 0; };
        return m;
    }
    /** GLFW key codes by name beyond letters, digits and F1-F12 (read from a table: touching the GLFW class would load its native library). */
    private static final String KEYS = "SPACE 32 APOSTROPHE 39 COMMA 44 MINUS 45 PERIOD 46 SLASH 47 SEMICOLON 59 EQUAL 61 LEFT_BRACKET 91 BACKSLASH 92 "
            + "RIGHT_BRACKET 93 GRAVE_ACCENT 96 ESCAPE 256 ENTER 257 TAB 258 BACKSPACE 259 INSERT 260 DELETE 261 RIGHT 262 LEFT 263 DOWN 264 UP 265 "
            + "LEFT_SHIFT 340 LEFT_CONTROL 341 LEFT_ALT 342 RIGHT_SHIFT 344 RIGHT_CONTROL 345 RIGHT_ALT 346";
    /** "ctrl+A" to {GLFW key, modifiers}; null (logged) when the key is unknown. */
    private static int[] key(String word) {
        String[] parts = word.split("\\+");
        String k = parts[parts.length - 1].toUpperCase(Locale.ROOT);
        int code = k.matches("[A-Z0-9]") ? k.charAt(0) : k.matches("F([1-9]|1[0-2])") ? 289 + Integer.parseInt(k.substring(1)) : -1;
        String[] t = KEYS.split(" ");
        for (int i = 0; i < t.length; i += 2) if (t[i].equals(k)) code = Integer.parseInt(t[i + 1]);
        if (code < 0) { Log.out("unknown key " + word); return null; }
        return new int[]{code, mods(parts)};
    }
    /** The name of a GLFW key as the controls screen shows it: "R", "7", "F3", "Left Shift". */
    public static String keyName(int key) {
        if (key >= 48 && key <= 57 || key >= 65 && key <= 90) return String.valueOf((char) key);
        if (key >= 290 && key <= 301) return "F" + (key - 289);
        String[] t = KEYS.split(" ");
        for (int i = 0; i < t.length; i += 2)
            if (Integer.parseInt(t[i + 1]) == key) {
                StringBuilder sb = new StringBuilder();
                for (String p : t[i].split("_")) sb.append(sb.length() > 0 ? " " : "").append(p.charAt(0)).append(p.substring(1).toLowerCase(Locale.ROOT));
                return sb.toString();
            }
        return "Key " + key;
    }
}
