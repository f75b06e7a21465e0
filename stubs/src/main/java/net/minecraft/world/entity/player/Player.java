// Part of the stand-in for Minecraft and Forge (see README): players: name, inventory and menus.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;

/**
 * The name comes from a plain string, where Minecraft's player takes it from a game profile.
 */
public class Player extends LivingEntity {
    private String name;
    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu f_36095_ = new InventoryMenu();
    public AbstractContainerMenu f_36096_ = f_36095_;

    public Player(EntityType<?> type, Level level, String name) {
        // The type argument is ignored.
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    @Override public Component m_7755_() { return Component.m_237113_(name); }
    public String standinName() { return name; }
    public Inventory m_150109_() { return inventory; }
    @Override public String standinLabel() { return name; }

    @Override
    public void standinCopyFrom(Entity s) {
        super.standinCopyFrom(s);
        if (s instanceof Player p) { name = p.name; inventory.f_35977_ = p.inventory.f_35977_; }
    }
}
