// Part of the stand-in for Minecraft and Forge (see README): the local connection's work queues.
package standin;

import java.util.ArrayDeque;
import java.util.Deque;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;

/**
 * Holds client- and server-bound work; each run drains only what was queued before it started.
 */
public final class Net {
    /** The server player that has the (only) client; set by Host. */
    public static ServerPlayer local;
    public static boolean log;
    private static final Deque<Runnable> CLIENT = new ArrayDeque<>(), SERVER = new ArrayDeque<>();

    private Net() {}

    public static void enqueue(NetworkDirection direction, Runnable work) {
        (direction == NetworkDirection.PLAY_TO_CLIENT ? CLIENT : SERVER).add(work);
    }
    public static void runClientQueue() { run(CLIENT); }
    public static void runServerQueue() { run(SERVER); }
    public static void reset() { CLIENT.clear(); SERVER.clear(); }

    private static void run(Deque<Runnable> queue) {
        for (int n = queue.size(); n > 0; n--) queue.poll().run();
    }
}
