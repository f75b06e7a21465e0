// Part of the stand-in for Minecraft and Forge (see README): runs goals by priority, one running goal per flag.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Goals are kept sorted by priority, so usable goals start in priority order, while Minecraft
 * tries them in insertion order. Flags cannot be disabled here as they can in Minecraft.
 */
public class GoalSelector {
    private static final class Entry {
        final int priority; final Goal goal; boolean running;
        Entry(int priority, Goal goal) { this.priority = priority; this.goal = goal; }
    }
    private final List<Entry> goals = new ArrayList<>();
    private final Map<Goal.Flag, Entry> locks = new EnumMap<>(Goal.Flag.class);

    public GoalSelector() {}

    public void m_25352_(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(e -> e.priority));
    }

    public void m_262460_(Predicate<Goal> filter) {
        for (Entry e : List.copyOf(goals)) if (filter.test(e.goal)) { if (e.running) stop(e); goals.remove(e); }
    }

    public List<Goal> standinRunning() {
        List<Goal> out = new ArrayList<>();
        for (Entry e : goals) if (e.running) out.add(e.goal);
        return out;
    }

    public void tick() {
        for (Entry e : List.copyOf(goals)) if (e.running && !e.goal.m_8045_()) stop(e);
        for (Entry e : List.copyOf(goals)) {
            if (e.running || !goals.contains(e) || !free(e) || !e.goal.m_8036_()) continue;
            for (Goal.Flag f : e.goal.getFlags()) {
                Entry old = locks.get(f);
                if (old != null) stop(old);
                locks.put(f, e);
            }
            e.running = true;
            e.goal.m_8056_();
        }
        for (Entry e : List.copyOf(goals)) if (e.running) e.goal.m_8037_();
    }

    /** Every flag is free or held by a goal of a higher priority number. */
    private boolean free(Entry e) {
        for (Goal.Flag f : e.goal.getFlags()) {
            Entry old = locks.get(f);
            if (old != null && old.priority <= e.priority) return false;
        }
        return true;
    }

    private void stop(Entry e) {
        e.running = false;
        locks.values().removeIf(x -> x == e);
        e.goal.m_8041_();
    }
}
