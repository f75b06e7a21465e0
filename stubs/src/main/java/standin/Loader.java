// Part of the stand-in for Minecraft and Forge (see README): FML's part, finding and loading the mod once per JVM.
package standin;

import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegisterEvent;

public final class Loader {
    /** The host runs as the client, with an integrated server. */
    public static final Dist DIST = Dist.CLIENT;
    private static final EventBus MOD_BUS = new EventBus("mod");
    private static boolean loaded;

    private Loader() {}

    public static IEventBus modBus() { return MOD_BUS; }

    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        try {
            ClassLoader cl = Loader.class.getClassLoader();
            for (URL toml : Collections.list(cl.getResources("META-INF/mods.toml"))) {
                String modId;
                try (InputStream in = toml.openStream()) {
                    Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    if (!m.find()) throw new IllegalStateException("No modId in " + toml);
                    modId = m.group(1);
                }
                List<Class<?>> classes = new ArrayList<>();
                for (String name : classNames(toml)) {
                    try {
                        classes.add(Class.forName(name, false, cl));
                    } catch (LinkageError | ClassNotFoundException e) {
                        // not loadable here: it cannot be the mod's either
                    }
                }
                for (Class<?> c : classes) {
                    Mod mod = c.getAnnotation(Mod.class);
                    if (mod != null && mod.value().equals(modId)) {
                        var ctor = c.getDeclaredConstructor();
                        ctor.setAccessible(true);
                        ctor.newInstance();
                    }
                }
                for (Class<?> c : classes) {
                    Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
                    if (s == null || !(s.modid().isEmpty() || s.modid().equals(modId)) || !Arrays.asList(s.value()).contains(DIST)) continue;
                    (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : MinecraftForge.EVENT_BUS).register(c);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Loading the mod failed", e.getCause() != null ? e.getCause() : e);
        } catch (java.io.IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Reading the mod failed", e);
        }
        // Unlike Forge, which fires RegisterEvent once for each registry, this posts a single
        // event.
        MOD_BUS.post(new RegisterEvent());
        MOD_BUS.post(new RegisterKeyMappingsEvent());
    }

    /** Every class in the directory or jar that holds this mods.toml, sorted by name. */
    private static List<String> classNames(URL toml) throws java.io.IOException, java.net.URISyntaxException {
        List<String> files = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            ((JarURLConnection) toml.openConnection()).getJarFile().stream().forEach(e -> files.add(e.getName()));
        } else {
            Path root = Paths.get(toml.toURI()).getParent().getParent();
            try (Stream<Path> walk = Files.walk(root)) {
                walk.forEach(p -> files.add(root.relativize(p).toString().replace('\\', '/')));
            }
        }
        List<String> names = new ArrayList<>();
        for (String f : files)
            if (f.endsWith(".class") && !f.contains("-")) names.add(f.substring(0, f.length() - 6).replace('/', '.'));
        Collections.sort(names);
        return names;
    }
}
