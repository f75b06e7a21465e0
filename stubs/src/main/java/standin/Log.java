// Part of the stand-in for Minecraft and Forge (see README): the host's output log (stdout and a kept copy).
package standin;

import java.util.ArrayList;
import java.util.List;

/**
 * Prints lines unless quiet, keeping all of them for lines().
 */
public final class Log {
    public static boolean quiet;
    private static final List<String> LINES = new ArrayList<>();

    private Log() {}

    public static synchronized void out(String line) {
        LINES.add(line);
        if (!quiet) System.out.println(line);
    }
    public static synchronized List<String> lines() { return List.copyOf(LINES); }
    public static synchronized void clear() { LINES.clear(); }
}
