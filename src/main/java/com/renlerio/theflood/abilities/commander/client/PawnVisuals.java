/*
 * Holds the pawn colour constants and passes commanded and friendly checks through to
 * ClientPawnRegistry for the rendering code.
 */
package com.renlerio.theflood.abilities.commander.client;

import net.minecraft.world.entity.Entity;

public final class PawnVisuals {
    public static final int HEALTH_COLOR = 0xAD65E5;
    public static final int COMMANDED_EYE_COLOR = 0x80DFFF;

    private PawnVisuals() {
    }

    public static boolean isCommanded(Entity entity) {
        return ClientPawnRegistry.isCommanded(entity);
    }

    public static boolean isFriendly(Entity entity) {
        return ClientPawnRegistry.isFriendly(entity);
    }
}
