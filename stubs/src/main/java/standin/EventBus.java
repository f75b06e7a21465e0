// Part of the stand-in for Minecraft and Forge (see README): the event bus behind IEventBus.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Keeps listeners in an immutable list that is rebuilt on each registration, ordered by priority
 * ordinal with later equal-priority listeners after earlier ones. Because post only iterates the
 * snapshot it reads, posting can run while registration happens.
 */
public class EventBus implements IEventBus {
    private record Listener(EventPriority priority, Class<?> type, boolean receiveCanceled, Consumer<Event> call) {}

    private final String name;
    private volatile List<Listener> listeners = List.of();

    public EventBus(String name) { this.name = name; }

    private synchronized void add(Listener l) {
        List<Listener> next = new ArrayList<>(listeners);
        int i = 0;
        while (i < next.size() && next.get(i).priority.ordinal() <= l.priority.ordinal()) i++;
        next.add(i, l);
        listeners = List.copyOf(next);
    }

    @Override public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        // Only methods declared on the class itself are scanned, of any access. Forge's bus scans
        // public methods, inherited ones included.
        for (Method m : type.getDeclaredMethods()) {
            SubscribeEvent s = m.getAnnotation(SubscribeEvent.class);
            if (s == null || Modifier.isStatic(m.getModifiers()) != statics) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("Bad @SubscribeEvent method " + m + " on bus " + name);
            m.setAccessible(true);
            Object receiver = statics ? null : target;
            add(new Listener(s.priority(), m.getParameterTypes()[0], s.receiveCanceled(), e -> {
                try {
                    m.invoke(receiver, e);
                } catch (InvocationTargetException x) {
                    throw EventBus.<RuntimeException>sneaky(x.getCause());
                } catch (IllegalAccessException x) {
                    throw new IllegalStateException(x);
                }
            }));
        }
    }

    @Override public boolean post(Event event) {
        for (Listener l : listeners) {
            if (!l.type.isInstance(event) || event.isCanceled() && !l.receiveCanceled) continue;
            l.call.accept(event);
        }
        return event.isCanceled();
    }

    @SuppressWarnings("unchecked")
    private static <X extends Throwable> X sneaky(Throwable t) throws X { throw (X) t; }

    @Override public String toString() { return "EventBus[" + name + "]"; }
}
