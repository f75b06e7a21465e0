/*
 * Draws a world marker for the prepared RTS order after translucent blocks, using the same targets
 * ClientRts uses. Entity orders draw a slightly enlarged box around the target and ground orders
 * draw a flat square on the target block. Markers appear only while validTarget agrees.
 */
package com.renlerio.theflood.abilities.commander.client;

import com.renlerio.theflood.abilities.commander.rts.OrderTarget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid="theflood", value=Dist.CLIENT) public final class OrderTargetRenderer {@SubscribeEvent public static void render(RenderLevelStageEvent e){
    // Follow never has a marker, and Heal has none in overhead mode.
    if(e.getStage()!=RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS||!ClientRts.active()) return; int order=ClientRts.prepared(); if(order<0||order==4||order==5&&ClientRts.overhead())return; var mc=Minecraft.m_91087_();
    if(mc.f_91074_==null||mc.f_91066_.f_92062_)return;
    // entity orders outline the target, ground orders mark the block
    if(order==1||order==2||order==5){var target=ClientRts.overhead()?OverheadTarget.entity(order==2):OrderTarget.entity(mc.f_91074_,order==2); if(target==null||!ClientRts.validTarget(order))return;
        // Shifting by the negative camera position lets the box use world coordinates.
        var cam=e.getCamera().m_90583_(); var pose=e.getPoseStack(); pose.m_85836_(); pose.m_85837_(-cam.f_82479_,-cam.f_82480_,-cam.f_82481_); var buffers=mc.m_91269_().m_110104_();
        // The box grows by 0.04 so it sits outside the entity; Attack is red, other entity orders
        // light blue.
        var box=target.m_20191_().m_82400_(.04); LevelRenderer.m_109608_(pose,buffers.m_6299_(RenderType.m_110504_()),box.f_82288_,box.f_82289_,box.f_82290_,box.f_82291_,box.f_82292_,box.f_82293_,order==1?1f:.5f,order==1?.25f:.85f,order==1?.25f:1f,1f);
        pose.m_85849_(); buffers.m_109912_(RenderType.m_110504_());
    }else{var pos=ClientRts.overhead()?OverheadTarget.ground():OrderTarget.ground(mc.f_91074_); if(pos==null||!ClientRts.validTarget(order))return;
        // The pose moves to the block's converted position, raised 0.035 so the square is drawn
        // just above the surface.
        var cam=e.getCamera().m_90583_(); var c=Vec3.m_82539_(pos); var pose=e.getPoseStack(); pose.m_85836_(); pose.m_85837_(c.f_82479_-cam.f_82479_,c.f_82480_-cam.f_82480_+.035,c.f_82481_-cam.f_82481_); var buffers=mc.m_91269_().m_110104_();
        var line=buffers.m_6299_(RenderType.m_110504_()); float r=.68f,g=.4f,b=.9f,a=1; LevelRenderer.m_109608_(pose,line,-.48,0,-.48,.48,.015,.48,r,g,b,a);
        // Hold adds a wider 3 by 3 square at 0.8 alpha around the unit square.
        if(order==3)LevelRenderer.m_109608_(pose,line,-1.5,0,-1.5,1.5,.015,1.5,r,g,b,.8f); pose.m_85849_(); buffers.m_109912_(RenderType.m_110504_());}
}}
