/*
 * Answers a client request by listing nearby entities the sending player may backstab. The request
 * carries no payload. The handler checks that the sender's active mimic mutation is SHIFTING, then
 * scans living entities in a box around the player and keeps those flagged as controlled. It
 * replies to that player alone with a SyncBackstabTargetsPacket holding their ids.
 */
package com.renlerio.theflood.elite.drops.boon.mimic.shifting.network;

import com.renlerio.theflood.elite.drops.boon.mimic.PlayerMimicMutation;
import com.renlerio.theflood.elite.drops.boon.mimic.PlayerMimicMutationData;
import com.renlerio.theflood.elite.drops.boon.mimic.shifting.PlayerShiftingManager;
import com.renlerio.theflood.network.FloodNetwork;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class RequestBackstabTargetsPacket {
    /**
     * Nothing is written, so decode reads nothing and just builds a fresh instance.
     */
    public static void encode(RequestBackstabTargetsPacket packet, FriendlyByteBuf buffer) {
    }

    public static RequestBackstabTargetsPacket decode(FriendlyByteBuf buffer) {
        return new RequestBackstabTargetsPacket();
    }

    public static void handle(RequestBackstabTargetsPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }
            // A sender without the SHIFTING mutation is ignored and receives no reply.
            if (PlayerMimicMutationData.getActiveMutation(player) != PlayerMimicMutation.SHIFTING) {
                return;
            }
            AABB searchBox = player.m_20191_().m_82400_(PlayerShiftingManager.BACKSTAB_MAX_DISTANCE);
            Set<Integer> targets = new HashSet<>();
            for (LivingEntity target : player.m_284548_().m_45976_(LivingEntity.class, searchBox)) {
                // The player itself is skipped, as is any entity that fails the m_6084_ check.
                if (target == player || !target.m_6084_()) {
                    continue;
                }
                if (target.getPersistentData().m_128471_("theflood_controlled")) {
                    targets.add(target.m_19879_());
                }
            }
            // The reply is sent even when the set is empty.
            FloodNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SyncBackstabTargetsPacket(targets));
        });
        context.setPacketHandled(true);
    }
}
