/*
 * Base class for console-driven tests. Each test gets a new Host, run feeds it lines and collects
 * the log output, and the host is stopped after the test.
 */
package com.renlerio.theflood;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import standin.Host;
import standin.Log;

/** A fresh host per test; console lines in, the log they printed out. */
public abstract class HostTest {
    protected Host host;

    @BeforeEach
    protected void startHost() {
        Log.quiet = true;
        host = Host.start();
    }

    @AfterEach
    protected void stopHost() {
        host.stop();
    }

    /** Runs the console lines and returns what they printed. */
    protected String run(String... lines) {
        // Clearing first limits the returned text to the output of these lines.
        Log.clear();
        for (String line : lines) host.run(line);
        return String.join("\n", Log.lines());
    }
}
