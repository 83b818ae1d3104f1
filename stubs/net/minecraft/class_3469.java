// Stand-in for StatsCounter / StatHandler (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): a value per stat.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Lacks the real class's increment method.
 */
public class class_3469 {
    private final Map<class_3445<?>, Integer> values = new ConcurrentHashMap<>();

    class_3469() {
    }

    public int method_15025(class_3445<?> stat) {
        return values.getOrDefault(stat, 0);
    }

    public void method_15023(class_1657 player, class_3445<?> stat, int value) {
        values.put(stat, value);
    }

    public Map<class_3445<?>, Integer> getValues() {
        return values;
    }
}
