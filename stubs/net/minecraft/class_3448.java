// Stand-in for StatType (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): one stat per registry value.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_3448<T> {
    final class_2960 id;
    private final class_2378<T> registry;
    /**
     * Stats are looked up by equals here, whereas the game keys them by identity.
     */
    private final Map<T, class_3445<T>> stats = new HashMap<>();

    class_3448(class_2960 id, class_2378<T> registry) {
        this.id = id;
        this.registry = registry;
    }

    public synchronized class_3445<T> method_14956(T value) {
        class_3445<T> stat = stats.get(value);
        if (stat == null) {
            stat = new class_3445<>(this, value);
            stats.put(value, stat);
        }
        return stat;
    }

    public class_2378<T> getRegistry() {
        return registry;
    }
}
