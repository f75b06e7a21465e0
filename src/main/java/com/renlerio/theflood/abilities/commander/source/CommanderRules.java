package com.renlerio.theflood.abilities.commander.source;

/**
 * Limits of a commander army: slot count, ticks a freed slot takes to recover, recruit reach in
 * blocks, and whether elites may be recruited.
 */
public record CommanderRules(int capacity, int recoveryTicks, double recruitmentRange, boolean allowElites) {
    /**
     * Four slots (an order packet carries at most four ids), 60 ticks (3 s) per recovery.
     */
    public static final CommanderRules MIMIC = new CommanderRules(4, 20 * 3, 16.0D, true);
}
