/*
 * Runs the client side of the commander's RTS mode: it keeps the requested and server-confirmed
 * modes, the prepared order index and a saved hotbar slot as shared static state. Mode changes go
 * through setMode, which sends an RtsRequestPacket, and accept applies the server's answer. Keys
 * and ticks pick an order with prepare, and clicks check it with validTarget before sending an
 * IssuePawnOrderPacket. Ticks, logout, screens and lost commander data all reset or leave the
 * mode.
 */
package com.renlerio.theflood.abilities.commander.client;

import com.renlerio.theflood.abilities.commander.network.IssuePawnOrderPacket;
import com.renlerio.theflood.abilities.commander.network.RtsRequestPacket;
import com.renlerio.theflood.abilities.commander.pawn.PawnOrder;
import com.renlerio.theflood.abilities.commander.rts.OrderTarget;
import com.renlerio.theflood.network.FloodNetwork;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// Modes: 0 = off, 1 = tactical, 2 = overhead. Order indices follow NAMES.
@Mod.EventBusSubscriber(modid="theflood", value=Dist.CLIENT) public final class ClientRts {
    /**
     * Order index i maps to NAMES[i]; its default key is digit i + 1.
     */
    public static final String[] NAMES={"Move","Attack","Guard","Hold","Follow","Heal"};
    /**
     * requested is the mode asked of the server, confirmed the mode it echoed back, prepared the
     * chosen order index (-1 for none), and hotbar the slot saved on entry.
     */
    public static final KeyMapping[] KEYS=new KeyMapping[NAMES.length]; private static int requested, confirmed, prepared=-1, hotbar;
    static{for(int i=0;i<KEYS.length;i++) KEYS[i]=new KeyMapping("Commander: "+NAMES[i],GLFW.GLFW_KEY_1+i,"The Flood: Commander");}
    /**
     * active() is true as soon as a mode is requested, but confirmed() waits until the server's
     * reply matches the current request, so order sending waits for the round trip.
     */
    public static boolean active(){return requested!=0;} public static boolean confirmed(){return confirmed!=0&&confirmed==requested;} public static int prepared(){return prepared;}
    /**
     * Heal (5) needs no cooldown and a pawn that is not expiring, alive and below max health; in
     * overhead it must be selected, otherwise it must be the entity OrderTarget finds.
     */
    public static boolean validTarget(int order){var p=Minecraft.m_91087_().f_91074_; if(p==null)return false; if(order==5){
        if(ClientCommanderData.state().healCooldown()>0)return false;
        var target=overhead()?null:OrderTarget.entity(p,false);
        return ClientCommanderData.state().slots().stream().anyMatch(s->s.pawnId()!=null&&s.expirationTicks()==0&&s.health()>0&&s.health()<s.maxHealth()&&(overhead()?OverheadSelection.selected(s.pawnId()):target!=null&&s.pawnId().equals(target.m_20148_())));}
        // Overhead orders need a selection; Follow needs nothing more, Move and Hold need ground,
        // Attack and Guard need an entity, with the flag set only for Guard.
        if(overhead()){if(OverheadSelection.selectedIds().isEmpty())return false;
        if(order==4)return true; return order==0||order==3?OverheadTarget.ground()!=null:OverheadTarget.entity(order==2)!=null;}
        // In tactical mode Attack refuses entities PawnVisuals marks as commanded.
        if(order==1){var t=OrderTarget.entity(p,false);return t!=null&&!PawnVisuals.isCommanded(t);}
        return OrderTarget.valid(p,order);}
    /**
     * Heal cannot be prepared during its cooldown; preparing cancels any drag selection.
     */
    static void prepare(int i){if(!(i==5&&ClientCommanderData.state().healCooldown()>0)){prepared=i;OverheadSelection.cancelDrag();}}
    /**
     * Only Attack and Guard send an entity id (-1 otherwise) and only Move and Hold a ground
     * position; the default case covers Follow.
     */
    public static void overheadClick(){if(overhead()&&confirmed()&&prepared>=0&&validTarget(prepared)){var order=switch(prepared){
        case 0->PawnOrder.MOVE;case 1->PawnOrder.ATTACK;case 2->PawnOrder.GUARD;case 3->PawnOrder.HOLD;case 5->PawnOrder.RECONSTITUTE;default->PawnOrder.FOLLOW;};
        var entity=prepared==1||prepared==2?OverheadTarget.entity(prepared==2):null;var pos=prepared==0||prepared==3?OverheadTarget.ground():null;
        FloodNetwork.CHANNEL.sendToServer(new IssuePawnOrderPacket(order,OverheadSelection.selectedIds(),pos,entity==null?-1:entity.m_19879_()));prepared=-1;}}
    /**
     * The first right click drops a prepared order and the next one leaves RTS mode.
     */
    public static void overheadRightClick(){if(prepared>=0)prepared=-1;else set(false);}
    public static boolean overhead(){return requested==2;}
    /**
     * toggle cycles 0 to 1 to 2 and back to 0.
     */
    public static void toggle(){setMode((requested+1)%3);} public static void set(boolean enter){setMode(enter?1:0);}
    public static void setMode(int mode){var enter=mode!=0; if(enter&&!ClientCommanderData.active())return; if(enter&&!active()){hotbar=Minecraft.m_91087_().f_91074_.m_150109_().f_35977_;Minecraft.m_91087_().f_91074_.m_5810_();}
        if(mode!=2)OverheadCamera.stop();requested=mode;confirmed=0;prepared=-1;FloodNetwork.CHANNEL.sendToServer(new RtsRequestPacket(mode));}
    /**
     * A nonzero reply counts only if it matches the latest request, so a late reply for 1 after
     * switching to 2 is ignored; 0 always forces exit.
     */
    public static void accept(int mode){if(mode==0){confirmed=requested=0;prepared=-1;OverheadCamera.stop();}else if(mode==requested)confirmed=mode;}
    @SubscribeEvent public static void tick(TickEvent.ClientTickEvent e){if(e.phase!=TickEvent.Phase.END)return; var mc=Minecraft.m_91087_(); if(mc.f_91074_==null||mc.f_91073_==null){confirmed=requested=0;prepared=-1;OverheadCamera.stop();return;}
        // Key clicks are drained even when inactive, so presses never queue up for later.
        if(active()&&(!ClientCommanderData.active()||mc.f_91080_!=null||!mc.f_91074_.m_6084_()))set(false); for(int i=0;i<KEYS.length;i++)while(KEYS[i].m_90859_())if(active())prepare(i); if(overhead()&&confirmed())OverheadCamera.tick();
        // keep the hotbar slot fixed and swallow hotbar key presses while commanding
        if(active()){mc.f_91074_.m_150109_().f_35977_=hotbar;for(var k:mc.f_91066_.f_92056_)while(k.m_90859_()){}}}
    /**
     * Every interaction is cancelled while active; use cancels a prepared order or leaves.
     */
    @SubscribeEvent public static void click(InputEvent.InteractionKeyMappingTriggered e){if(!active())return;e.setCanceled(true);e.setSwingHand(false);
        if(e.isUseItem()){if(prepared>=0)prepared=-1;else set(false);return;}
        // Overhead attacks go through overheadClick instead, so this path is tactical only.
        if(!e.isAttack()||prepared<0||!confirmed()||overhead())return;
        var order=switch(prepared){case 0->PawnOrder.MOVE;case 1->PawnOrder.ATTACK;case 2->PawnOrder.GUARD;case 3->PawnOrder.HOLD;case 4->PawnOrder.FOLLOW;case 5->PawnOrder.RECONSTITUTE;default->null;};
        if(order==null)return;if(!validTarget(prepared))return;FloodNetwork.CHANNEL.sendToServer(new IssuePawnOrderPacket(order));prepared=-1;}
    /**
     * Only presses count; repeats and releases are ignored.
     */
    @SubscribeEvent public static void key(InputEvent.Key e){if(active()&&e.getAction()==GLFW.GLFW_PRESS)for(int i=0;i<KEYS.length;i++)if(KEYS[i].m_90832_(e.getKey(),e.getScanCode()))prepare(i);}
    /**
     * && binds tighter than ||: the hotbar hides in any mode, the crosshair only in overhead.
     */
    @SubscribeEvent public static void overlay(RenderGuiOverlayEvent.Pre e){if(active()&&e.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())||overhead()&&e.getOverlay().id().equals(VanillaGuiOverlay.CROSSHAIR.id()))e.setCanceled(true);}
    /**
     * Scrolling is swallowed in both modes but zooms the camera only in overhead.
     */
    @SubscribeEvent public static void scroll(InputEvent.MouseScrollingEvent e){if(active()){if(overhead())OverheadCamera.zoom(e.getScrollDelta());e.setCanceled(true);}}
    /**
     * Logout resets state locally without sending a request.
     */
    @SubscribeEvent public static void screen(ScreenEvent.Opening e){if(active()&&e.getNewScreen()!=null)set(false);} @SubscribeEvent public static void logout(ClientPlayerNetworkEvent.LoggingOut e){confirmed=requested=0;prepared=-1;OverheadCamera.stop();}
    @Mod.EventBusSubscriber(modid="theflood", value=Dist.CLIENT, bus=Mod.EventBusSubscriber.Bus.MOD) public static final class Registration{@SubscribeEvent public static void keys(RegisterKeyMappingsEvent e){for(var k:KEYS)e.register(k);}}
}
