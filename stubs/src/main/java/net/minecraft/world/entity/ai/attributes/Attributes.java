// Part of the stand-in for Minecraft and Forge (see README): the attributes the host knows.
package net.minecraft.world.entity.ai.attributes;

/**
 * Only four of Minecraft's attributes exist here.
 */
public final class Attributes {
    public static final Attribute f_22276_ = new Attribute("max_health"), f_22277_ = new Attribute("follow_range"),
            f_22279_ = new Attribute("movement_speed"), f_22281_ = new Attribute("attack_damage");
    private Attributes() {}
}
