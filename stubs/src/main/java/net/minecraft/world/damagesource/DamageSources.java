// Part of the stand-in for Minecraft and Forge (see README): the factory of damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private static DamageSource of(ResourceKey<DamageType> t, Entity direct, Entity causer) { return new DamageSource(t, direct, causer); }
    public DamageSource mobAttack(LivingEntity mob) { return of(DamageTypes.MOB_ATTACK, mob, mob); }
    public DamageSource arrow(Entity arrow, Entity owner) { return of(DamageTypes.ARROW, arrow, owner); }
    public DamageSource playerAttack(Player p) { return of(DamageTypes.PLAYER_ATTACK, p, p); }
    public DamageSource m_269075_(Player p) { return playerAttack(p); }
    /**
     * This always uses the explosion type, while the game picks its player-explosion type when
     * both entities are given.
     */
    public DamageSource explosion(Entity direct, Entity causer) { return of(DamageTypes.EXPLOSION, direct, causer); }
    public DamageSource generic() { return of(DamageTypes.GENERIC, null, null); }
    public DamageSource fellOutOfWorld() { return of(DamageTypes.f_268724_, null, null); }
    public DamageSource m_287172_() { return of(DamageTypes.f_286979_, null, null); }
}
