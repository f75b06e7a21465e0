// Part of the stand-in for Minecraft and Forge (see README): entity types with size, category, attribute bases and drops.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    public interface Factory<T extends Entity> { T create(EntityType<T> type, Level level); }
    private static final Map<String, EntityType<?>> BY_NAME = new LinkedHashMap<>();

    // attributes: max health, follow range, movement speed, attack damage (-1: none)
    public static final EntityType<Zombie> ZOMBIE = new EntityType<>("zombie", "Zombie", Zombie::new, MobCategory.MONSTER, 0.6f, 1.95f, 1.74f, new double[]{20, 35, 0.23, 3}, 5, "rotten_flesh");
    public static final EntityType<Skeleton> SKELETON = new EntityType<>("skeleton", "Skeleton", Skeleton::new, MobCategory.MONSTER, 0.6f, 1.99f, 1.74f, new double[]{20, 35, 0.23, 2}, 5, "bone", "arrow");
    public static final EntityType<Creeper> CREEPER = new EntityType<>("creeper", "Creeper", Creeper::new, MobCategory.MONSTER, 0.6f, 1.7f, 1.445f, new double[]{20, 35, 0.23, 2}, 5, "gunpowder");
    public static final EntityType<EnderMan> ENDERMAN = new EntityType<>("enderman", "Enderman", EnderMan::new, MobCategory.MONSTER, 0.6f, 2.9f, 2.55f, new double[]{40, 35, 0.23, 7}, 5, "ender_pearl");
    public static final EntityType<Cow> COW = new EntityType<>("cow", "Cow", Cow::new, MobCategory.CREATURE, 0.9f, 1.4f, 1.3f, new double[]{10, 16, 0.2, -1}, 1, "leather", "beef");
    public static final EntityType<ArmorStand> f_20529_ = new EntityType<>("armor_stand", "Armor Stand", ArmorStand::new, MobCategory.MISC, 0.5f, 1.975f, 1.7775f, new double[]{20, 16, 0.1, -1}, 0);
    public static final EntityType<Arrow> ARROW = new EntityType<>("arrow", "Arrow", Arrow::new, MobCategory.MISC, 0.5f, 0.5f, 0.13f, null, 0);
    /**
     * This stub's factory makes a player named "Player"; Minecraft builds the player type with no
     * factory, so create gives null there.
     */
    public static final EntityType<Player> PLAYER = new EntityType<>("player", "Player", (t, l) -> new Player(t, l, "Player"), MobCategory.MISC, 0.6f, 1.8f, 1.62f, new double[]{20, 16, 0.1, 1}, 0);

    private final String name, title;
    private final Factory<T> factory;
    private final MobCategory category;
    private final float width, height, eye;
    private final double[] attributes;
    private final int xp;
    private final List<String> drops;

    private EntityType(String name, String title, Factory<T> factory, MobCategory category, float width, float height, float eye, double[] attributes, int xp, String... drops) {
        this.name = name; this.title = title; this.factory = factory; this.category = category;
        this.width = width; this.height = height; this.eye = eye; this.attributes = attributes; this.xp = xp; this.drops = List.of(drops);
        BY_NAME.put(name, this);
    }

    public T create(Level level) { return factory.create(this, level); }
    public MobCategory m_20674_() { return category; }
    public String standinName() { return name; }
    public String standinTitle() { return title; }
    public float standinWidth() { return width; }
    public float standinHeight() { return height; }
    public float standinEyeHeight() { return eye; }
    public double[] standinAttributes() { return attributes; }
    public int standinXp() { return xp; }
    public List<String> standinDrops() { return drops; }
    public static EntityType<?> standinByName(String name) { return BY_NAME.get(name.toLowerCase(Locale.ROOT).replace("minecraft:", "")); }
    @Override public String toString() { return "minecraft:" + name; }
}
