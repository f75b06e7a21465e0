// Part of the stand-in for Minecraft and Forge (see README): a player on the server.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import standin.Host;
import standin.Log;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(EntityType.PLAYER, level, name);
        f_8924_ = server;
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    /** Teleports; to another level it is a dimension change (PlayerChangedDimensionEvent). */
    public void m_8999_(ServerLevel to, double x, double y, double z, float yaw, float pitch) {
        ServerLevel from = m_284548_();
        m_146922_(yaw); m_146926_(pitch); m_5616_(yaw);
        // The position is set directly and nothing is sent to the client, while the game sends the
        // move through the player's connection.
        standinMoveTo(x, y, z);
        if (to != from) {
            from.standinRemove(this);
            to.standinAdd(this);
            Log.out(standinLabel() + " teleported to " + Host.xyz(x, y, z) + " in " + to.m_46472_().location());
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.m_46472_(), to.m_46472_()));
        } else Log.out(standinLabel() + " teleported to " + Host.xyz(x, y, z));
    }
}
