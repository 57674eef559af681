// Stand-in for NeoForge's mod loader, handed the classes that the real one finds in the mod's jar.
package net.neoforged.fml;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

public class ModLoader {
    private static final Map<String, Object> MODS = new HashMap<>();

    /** Runs once per JVM, as the bus is static. */
    public static synchronized Map<String, Object> load(Class<?>... classes) throws Exception {
        if (!MODS.isEmpty()) return MODS;
        List<String> modIds;
        String path = "/META-INF/neoforge.mods.toml";
        try (Scanner toml = new Scanner(ModLoader.class.getResourceAsStream(path))) {
            modIds = toml.findAll("modId\\s*=\\s*\"(.+?)\"").map(m -> m.group(1)).toList();
        }
        for (String modId : modIds) {
            for (Class<?> c : classes) {
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) {
                    // Needs a public no-argument constructor, while NeoForge's loader can also
                    // pass the constructor the mod's bus and container.
                    MODS.put(modId, c.getConstructor().newInstance());
                }
                EventBusSubscriber subscriber = c.getAnnotation(EventBusSubscriber.class);
                if (subscriber != null && subscriber.modid().equals(modId)) {
                    NeoForge.EVENT_BUS.register(c);
                }
            }
            if (!MODS.containsKey(modId)) throw new IllegalStateException("no @Mod for " + modId);
        }
        return MODS;
    }
}
