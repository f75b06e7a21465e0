// Part of the stand-in for Minecraft and Forge (see README): the movement input of the local player.
package net.minecraft.client.player;

public class Input {
    public float f_108566_, f_108567_;
    public boolean f_108568_, f_108569_, f_108570_, f_108571_, f_108572_, f_108573_;
}
