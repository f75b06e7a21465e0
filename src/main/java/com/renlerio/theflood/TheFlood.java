/*
 * Mod entry point: when the mod is built, it attaches the status-effect register to the mod event
 * bus and registers every network message.
 */
package com.renlerio.theflood;

import com.renlerio.theflood.elite.drops.boon.effect.BoonEffects;
import com.renlerio.theflood.network.FloodNetwork;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("theflood")
public final class TheFlood {
    public TheFlood() {
        BoonEffects.EFFECTS.register(FMLJavaModLoadingContext.get().getModEventBus());
        FloodNetwork.register();
    }
}
