// Part of the stand-in for Minecraft and Forge (see README): mobs with goals, navigation and a target.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import standin.Log;

/**
 * Ticks target goals, goals and navigation on each server tick, without the look, move and jump
 * controls that Minecraft's Mob also steps.
 */
public class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    private final PathNavigation navigation;
    private LivingEntity target;
    private boolean noAi, persistent;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        navigation = new PathNavigation(this);
    }

    public PathNavigation m_21573_() { return navigation; }
    public LivingEntity m_5448_() { return target; }
    /**
     * Setting the current target again returns before any event is posted, while Forge's patched
     * Mob posts the change-target event on every call.
     */
    public void m_6710_(LivingEntity t) {
        if (t == target) return;
        LivingChangeTargetEvent e = new LivingChangeTargetEvent(this, target, t);
        if (MinecraftForge.EVENT_BUS.post(e)) { Log.out("target change of " + standinLabel() + " cancelled"); return; }
        if (e.getNewTarget() == target) return;
        target = e.getNewTarget();
        Log.out(standinLabel() + " targets " + (target == null ? "nothing" : target.standinLabel()));
    }
    public boolean m_21525_() { return noAi; }
    public void m_21557_(boolean b) { noAi = b; }
    public void m_21530_() { persistent = true; }

    /** One melee hit with the ATTACK_DAMAGE value (the goals call it). */
    public boolean standinMeleeHit(LivingEntity t) {
        AttributeInstance a = m_21051_(Attributes.f_22281_);
        return t.m_6469_(m_269291_().mobAttack(this), a == null ? 0 : (float) a.m_22135_());
    }

    @Override
    public void tick() {
        super.tick();
        if (noAi || !m_6084_() || m_9236_().m_5776_()) return;
        f_21346_.tick();
        f_21345_.tick();
        navigation.tick();
    }
}
