// Part of the stand-in for Minecraft and Forge (see README): runs code only on one physical side.
package net.minecraftforge.fml;

import java.util.function.Supplier;
import net.minecraftforge.api.distmarker.Dist;

public final class DistExecutor {
    private DistExecutor() {}

    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (dist == standin.Loader.DIST) toRun.get().run();
    }
}
