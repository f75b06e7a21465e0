// Part of the stand-in for Minecraft and Forge (see README): living entities (health, attributes, effects, the hurt/death flow).
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.core.BlockPos;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.*;
import standin.Log;

public class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;
    private boolean dead;
    private LivingEntity lastHurtBy;
    private int lastHurtByTime;
    private final RandomSource random;
    private float yHeadRot, yBodyRot;
    public float f_20886_, f_20884_;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        double[] a = type.standinAttributes();
        attributes.put(Attributes.f_22276_, new AttributeInstance(Attributes.f_22276_, a[0], () -> { if (health > m_21233_()) health = m_21233_(); }));
        attributes.put(Attributes.f_22277_, new AttributeInstance(Attributes.f_22277_, a[1], () -> {}));
        attributes.put(Attributes.f_22279_, new AttributeInstance(Attributes.f_22279_, a[2], () -> {}));
        if (a[3] >= 0) attributes.put(Attributes.f_22281_, new AttributeInstance(Attributes.f_22281_, a[3], () -> {}));
        health = (float) a[0];
        // Seeded from the entity id, so runs repeat; Minecraft gives each entity an unseeded
        // random.
        random = RandomSource.create(m_19879_());
    }

    public float m_21223_() { return health; }
    public void m_21153_(float h) { health = Math.max(0, Math.min(h, m_21233_())); }
    public float m_21233_() { return (float) attributes.get(Attributes.f_22276_).m_22135_(); }
    /**
     * No LivingHealEvent is posted in this stub, unlike Forge, whose heal lets listeners change or
     * cancel the amount first.
     */
    public void m_5634_(float amount) { if (health > 0) m_21153_(health + amount); }
    public AttributeInstance m_21051_(Attribute a) { return attributes.get(a); }
    public Collection<AttributeInstance> standinAttributes() { return attributes.values(); }
    @Override public boolean m_6084_() { return !m_213877_() && health > 0; }
    /** A dead player comes back (the console's respawn): full health, no effects, as a fresh body would. */
    public void standinRevive() { dead = false; health = m_21233_(); effects.clear(); }

    /**
     * Replaces any instance of the same effect outright and posts no event; Minecraft first checks
     * whether the effect may apply and merges it with an existing instance, and Forge posts its
     * effect events.
     */
    public boolean m_7292_(MobEffectInstance e) { effects.put(e.getEffect(), e); return true; }
    public boolean m_21195_(MobEffect e) { return effects.remove(e) != null; }
    public MobEffectInstance getEffect(MobEffect e) { return effects.get(e); }
    public Collection<MobEffectInstance> standinEffects() { return effects.values(); }

    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) return false;
        Vec3 a = m_146892_(), b = other.m_146892_();
        if (a.m_82557_(b) > 128 * 128) return false;
        return m_9236_().m_45547_(new ClipContext(a, b, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
    }
    public boolean m_6779_(LivingEntity target) { return target.m_6084_() && !target.m_5833_(); }
    public RandomSource m_217043_() { return random; }

    public boolean m_20984_(double x, double y, double z, boolean effects) {
        Level l = m_9236_();
        BlockPos p = BlockPos.m_274561_(x, y, z);
        if (!l.m_46805_(p)) return false;
        int by = p.m_123342_();
        while (by > -64 && !l.m_8055_(new BlockPos(p.m_123341_(), by - 1, p.m_123343_())).standinSolid()) by--;
        if (by <= -64) return false;
        double ox = m_20185_(), oy = m_20186_(), oz = m_20189_();
        m_6034_(x, by, z);
        AABB box = m_20191_();
        if (!l.m_45756_(this, box) || l.m_46855_(box)) { m_6034_(ox, oy, oz); return false; }
        standinMoveTo(x, by, z);
        return true;
    }

    public void m_5616_(float f) { yHeadRot = f; }
    public void m_5618_(float f) { yBodyRot = f; }
    public void m_6703_(LivingEntity e) { lastHurtBy = e; lastHurtByTime = f_19797_; }
    public LivingEntity getLastHurtByMob() { return lastHurtBy; }
    public int getLastHurtByMobTimestamp() { return lastHurtByTime; }
    public void m_5810_() {}

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // There is no armour, absorption or post-hit invulnerability in this stub; in Minecraft a
        // hit during the cooldown deals only what exceeds the last one.
        if (m_9236_().m_5776_() || !m_6084_()) return false;
        String what = " " + source.standinName();
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) { Log.out("hurt of " + standinLabel() + " cancelled (LivingAttackEvent)"); return false; }
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) { Log.out("hurt of " + standinLabel() + " cancelled (LivingHurtEvent)"); return false; }
        amount = hurt.getAmount();
        if (amount <= 0) { Log.out(standinLabel() + " took no damage" + what); return false; }
        LivingDamageEvent dmg = new LivingDamageEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(dmg)) { Log.out("damage to " + standinLabel() + " cancelled (LivingDamageEvent)"); return false; }
        amount = dmg.getAmount();
        if (amount > 0) m_21153_(health - amount);
        Log.out(standinLabel() + " took " + fmt(amount) + what + ", health " + fmt(health) + "/" + fmt(m_21233_()));
        if (source.m_7639_() instanceof LivingEntity attacker) m_6703_(attacker);
        if (health <= 0) standinDie(source);
        return true;
    }

    /** 2 decimals at most, no trailing zeros ("12.5", "20"). */
    public static String fmt(float f) { String s = String.format(Locale.ROOT, "%.2f", f).replaceAll("\\.?0+$", ""); return s.equals("-0") ? "0" : s; }

    public void standinDie(DamageSource source) {
        if (dead) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) { Log.out("death of " + standinLabel() + " cancelled, health " + fmt(health)); return; }
        dead = true;
        health = 0;
        String cause = source.standinName();
        if (this instanceof Player) { Log.out(standinLabel() + " died (" + cause + ")"); return; }
        List<String> drops = new ArrayList<>(m_6095_().standinDrops());
        boolean noDrops = MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops));
        Player killer = source.m_7639_() instanceof Player p ? p : null;
        LivingExperienceDropEvent xp = new LivingExperienceDropEvent(this, killer, m_6095_().standinXp());
        int exp = MinecraftForge.EVENT_BUS.post(xp) ? 0 : xp.getDroppedExperience();
        Log.out(standinLabel() + " died (" + cause + "), dropped " + (noDrops || drops.isEmpty() ? "nothing" : String.join(", ", drops)) + " and " + exp + " xp");
        m_146870_();
    }

    @Override
    public void tick() {
        super.tick();
        f_20886_ = yHeadRot; f_20884_ = yBodyRot;
        // Effects only count down in this stub; in Minecraft they also act each tick, and Forge
        // posts an expiry event before removal.
        effects.values().removeIf(e -> !e.standinTick());
    }

    @Override
    public void standinCopyFrom(Entity s) {
        super.standinCopyFrom(s);
        if (s instanceof LivingEntity l) {
            attributes.get(Attributes.f_22276_).setBaseValue(l.m_21233_());
            health = l.health; dead = l.dead;
            yHeadRot = l.yHeadRot; yBodyRot = l.yBodyRot; f_20886_ = l.f_20886_; f_20884_ = l.f_20884_;
        }
    }
}
