// Part of the stand-in for Minecraft and Forge (see README): the console: starts the host and runs one line of standard input at a time.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runs each non-blank, non-# stdin line on a fresh host until input ends or it stops.
 */
public final class Console {
    private Console() {}

    public static void main(String[] args) throws IOException {
        Host host = Host.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; !host.stopped() && (line = in.readLine()) != null; ) {
            if (line.isBlank() || line.strip().startsWith("#")) continue;
            System.out.println("> " + line.strip());
            try {
                host.run(line);
            } catch (RuntimeException e) {
                Log.out("error: " + e);
                e.printStackTrace();
            }
        }
        host.stop();
        System.exit(0);
    }
}
