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

    /** The Controls screen's binding: the registered mapping of that name to the key; false if none has the name. */
    public static boolean bind(String name, int glfwKey) {
        for (class_304 mapping : MAPPINGS) {
            if (mapping.name().equals(name)) {
                mapping.bind(glfwKey);
                return true;
            }
        }
        return false;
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
