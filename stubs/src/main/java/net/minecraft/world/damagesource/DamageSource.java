// Part of the stand-in for Minecraft and Forge (see README): where a hurt comes from: a type, the direct entity and the causer.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity direct, causer;

    public DamageSource(ResourceKey<DamageType> type, Entity direct, Entity causer) { this.type = type; this.direct = direct; this.causer = causer; }
    public Entity m_7639_() { return causer; }
    public Entity m_7640_() { return direct; }
    public boolean m_276093_(ResourceKey<DamageType> key) { return type == key; }
    public boolean m_269533_(TagKey<DamageType> tag) { return tag.standinHas(type); }

    public String standinName() {
        String s = type.toString().replace("minecraft:", "");
        if (direct != null && direct != causer) s += " " + name(direct);
        return causer == null ? s : s + " by " + name(causer);
    }
    private static String name(Entity e) { return e.standinLabel(); }
    @Override public String toString() { return standinName(); }
}
