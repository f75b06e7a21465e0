// Part of the stand-in for Minecraft and Forge (see README): the base of every entity.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static int nextId = 1, nextClientId = 0;
    private static final DamageSources SOURCES = new DamageSources();
    private int id;
    private UUID uuid;
    private final EntityType<?> type;
    private Level level;
    private double x, y, z;
    public double f_19854_, f_19855_, f_19856_, f_19790_, f_19791_, f_19792_;
    private float yRot, xRot;
    public float f_19859_, f_19860_;
    public int f_19797_;
    private Vec3 motion = Vec3.f_82478_;
    private boolean removed, invisible, noGravity;
    private CompoundTag persistentData;

    /** Server entities count 1 up; entities made on the client count -1 down (mirror copies take the server's id). */
    public Entity(EntityType<?> type, Level level) {
        this.type = type; this.level = level;
        id = level != null && level.m_5776_() ? --nextClientId : nextId++;
        // The UUID follows from the id, so each run repeats it; Minecraft gives each entity a
        // random UUID.
        uuid = UUID.nameUUIDFromBytes(("standin-entity-" + id).getBytes());
    }

    public static void standinResetIds() { nextId = 1; nextClientId = 0; }

    public int m_19879_() { return id; }
    public UUID m_20148_() { return uuid; }
    public EntityType<?> m_6095_() { return type; }
    /**
     * Always the type's title in this stub; Minecraft's getName prefers a custom name when one is
     * set.
     */
    public Component m_7755_() { return Component.m_237113_(type.standinTitle()); }
    public Level m_9236_() { return level; }
    public void standinSetLevel(Level l) { level = l; }
    public MinecraftServer m_20194_() { return level instanceof ServerLevel s ? s.m_7654_() : null; }
    public boolean m_6084_() { return !removed; }
    public boolean m_213877_() { return removed; }
    public void m_146870_() { if (!removed) { removed = true; level.standinRemove(this); } }
    public void standinSetRemoved(boolean r) { removed = r; }
    public boolean m_5833_() { return false; }
    /**
     * Only the invisible flag counts in this stub; Minecraft also weighs spectators and teams.
     */
    public boolean m_20177_(Player p) { return invisible; }
    public void m_6842_(boolean b) { invisible = b; }
    public void m_20242_(boolean b) { noGravity = b; }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    /** Sets position and last position together (a fresh spawn or a teleport). */
    public void standinMoveTo(double x, double y, double z) {
        m_6034_(x, y, z); f_19854_ = f_19790_ = x; f_19855_ = f_19791_ = y; f_19856_ = f_19792_ = z;
    }
    public Vec3 m_20318_(float t) {
        return new Vec3(f_19854_ + (x - f_19854_) * t, f_19855_ + (y - f_19855_) * t, f_19856_ + (z - f_19856_) * t);
    }
    public float m_146908_() { return yRot; }
    public void m_146922_(float f) { yRot = f; }
    public float m_146909_() { return xRot; }
    public void m_146926_(float f) { xRot = f; }
    public Vec3 m_146892_() { return new Vec3(x, y + m_20192_(), z); }
    public float m_20192_() { return type.standinEyeHeight(); }
    public Vec3 m_20154_() { return standinView(xRot, yRot); }
    public Vec3 m_20252_(float t) { return standinView(f_19860_ + (xRot - f_19860_) * t, f_19859_ + (yRot - f_19859_) * t); }
    static Vec3 standinView(float pitch, float yaw) {
        double p = Math.toRadians(pitch), w = Math.toRadians(yaw);
        return new Vec3(-Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }
    public AABB m_20191_() {
        double h = type.standinWidth() / 2;
        return new AABB(x - h, y, z - h, x + h, y + type.standinHeight(), z + h);
    }
    public float m_20205_() { return type.standinWidth(); }
    public float m_20206_() { return type.standinHeight(); }
    public double m_20238_(Vec3 v) { return m_20182_().m_82557_(v); }
    public double m_20280_(Entity e) { return m_20182_().m_82557_(e.m_20182_()); }
    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }
    public void m_20256_(Vec3 v) { motion = v; }
    public Vec3 getDeltaMovement() { return motion; }
    public DamageSources m_269291_() { return SOURCES; }
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public CompoundTag getPersistentData() { if (persistentData == null) persistentData = new CompoundTag(); return persistentData; }
    public void standinSetPersistentData(CompoundTag data) { persistentData = data; }

    public void tick() {
        f_19854_ = f_19790_ = x; f_19855_ = f_19791_ = y; f_19856_ = f_19792_ = z;
        f_19859_ = yRot; f_19860_ = xRot;
        f_19797_++;
    }

    public void standinCopyFrom(Entity s) {
        id = s.id; uuid = s.uuid; x = s.x; y = s.y; z = s.z;
        f_19854_ = s.f_19854_; f_19855_ = s.f_19855_; f_19856_ = s.f_19856_;
        f_19790_ = s.f_19790_; f_19791_ = s.f_19791_; f_19792_ = s.f_19792_;
        yRot = s.yRot; xRot = s.xRot; f_19859_ = s.f_19859_; f_19860_ = s.f_19860_; f_19797_ = s.f_19797_;
        invisible = s.invisible;
    }

    /** "Zombie #5", used by the console and the log. */
    public String standinLabel() { return m_7755_().getString() + " #" + id; }

    @Override public String toString() { return standinLabel(); }
}
