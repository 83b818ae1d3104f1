// Stand-in for KeyMappingRegistry (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): keeps the registered key mappings.
package dev.architectury.registry.client.keymappings;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.class_304;

public final class KeyMappingRegistry {
    private static final List<class_304> MAPPINGS = new CopyOnWriteArrayList<>();

    private KeyMappingRegistry() {
    }

    public static void register(class_304 mapping) {
        MAPPINGS.add(mapping);
    }

    /** A key press outside screens: one click on each registered mapping bound to that key. */
    public static void press(int glfwKey) {
        for (class_304 mapping : MAPPINGS) {
            if (mapping.keyCode() == glfwKey) {
                mapping.click();
            }
        }
    }
}
