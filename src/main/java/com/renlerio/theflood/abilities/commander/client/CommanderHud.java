/*
 * Draws the commander HUD strip, 182 pixels wide from left: a title and filled/total count, then
 * one bar per pawn slot showing health, recovery, queue or expiry. In tactical mode it moves up 39
 * pixels, shows the RTS title and order names, and hands the lower line to RtsHud instead of the
 * recruit and RTS labels.
 */
package com.renlerio.theflood.abilities.commander.client;

import com.renlerio.theflood.abilities.commander.pawn.PawnSlot;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public final class CommanderHud {
    private CommanderHud(){} public static void render(GuiGraphics g, Minecraft mc, int left, int y, Component title, Component recruit, Component rts){
        var tactical=ClientRts.active(); if(tactical)y-=39; ClientCommanderNotifications.render(g,mc,left+91,y-15); var data=ClientCommanderData.state();
        // With no slot data, four empty placeholder bars are drawn.
        var slots=data.slots(); int n=slots.isEmpty()?4:slots.size(), right=left+182,
            occupied=(int)slots.stream().filter(s->s.state()==PawnSlot.State.OCCUPIED).count();
        g.m_280614_(mc.f_91062_,tactical?Component.m_237113_("COMMANDER // RTS"):title,left,y,-1,true); var count=occupied+" / "+n;
        // The gaps come off the width first: with n = 4, total = 176, so bar 0 spans left to
        // left+44 and bar 1 spans left+46 to left+90.
        g.m_280056_(mc.f_91062_,count,right-mc.f_91062_.m_92895_(count),y,0xFFAD65E5,true); int gap=2,total=182-gap*(n-1);
        // consecutive slots held by the same pawn are drawn as one bar
        for(int i=0;i<n;){var s=slots.isEmpty()?null:slots.get(i);int next=i+1;if(s!=null&&s.pawnId()!=null)while(next<n&&s.pawnId().equals(slots.get(next).pawnId()))next++;
            // A merged run uses the start of slot i and the end of slot next-1, so slots 0 to 1
            // span left to left+90.
            int x=left+i*gap+i*total/n,end=left+(next-1)*gap+next*total/n;boolean used=s!=null&&s.state()==PawnSlot.State.OCCUPIED,timed=used&&s.expirationTicks()>0;
            int border=ClientRts.overhead()&&used&&OverheadSelection.selected(s.pawnId())?0xFF4BFF6E:0xFF777777;
            // In the last 100 ticks the red channel pulses between 160 and 255 twice a second.
            if(timed){border=0xFFFF4444;if(s.expirationTicks()<=100){float p=(float)(.5+.5*Math.sin(System.nanoTime()/1e9*Math.PI*4));border=0xFF000000|(160+Math.round(95*p))<<16|0x3333;}}
            g.m_280509_(x,y+10,end,y+17,border);g.m_280509_(x+1,y+11,end-1,y+16,used?0xFF3A224D:0xFF444444);float progress=0;int color=0xFFAD65E5;String value="";
            // Zero max health shows "Away"; a timed pawn's countdown replaces the order name shown
            // in tactical mode.
            if(used){if(s.maxHealth()>0)progress=s.health()/s.maxHealth();else value="Away";if(tactical&&value.isEmpty())value=s.order().name();if(timed)value=String.format(Locale.ROOT,"%.1fs",s.expirationTicks()/20f);}
            else if(s!=null&&s.state()==PawnSlot.State.RECOVERING){progress=1-s.remaining()/(float)Math.max(1,data.recoveryTicks());value=String.format(Locale.ROOT,"%.1fs",s.remaining()/20f);color=0xFFAAAAAA;}
            else if(s!=null&&s.state()==PawnSlot.State.QUEUED)value="Queued";int fill=Math.round(Math.max(0,end-x-2)*Mth.m_14036_(progress,0,1));
            // The label is scaled to 0.55 and centered on the bar.
            if(fill>0)g.m_280509_(x+1,y+11,x+1+fill,y+16,color); if(!value.isEmpty()){var pose=g.m_280168_(); pose.m_85836_(); pose.m_252880_((x+end)/2f,y+11,0); pose.m_85841_(.55f,.55f,1); g.m_280056_(mc.f_91062_,value,-mc.f_91062_.m_92895_(value)/2,0,-1,true); pose.m_85849_();}
            i=next;} if(tactical){RtsHud.render(g,mc,left,y+20);return;} g.m_280614_(mc.f_91062_,recruit,left,y+20,-1,true);g.m_280614_(mc.f_91062_,rts,right-mc.f_91062_.m_92852_(rts),y+20,0xFFAAAAAA,true);
    }
}
