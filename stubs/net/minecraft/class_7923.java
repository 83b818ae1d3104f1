// Stand-in for BuiltInRegistries / Registries (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): the built-in registries under vanilla ids.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_7923 {
    static final Map<class_2960, class_2378<?>> BY_KEY = new LinkedHashMap<>();

    public static final class_2378<class_2960> field_41183 = new Simple<>("custom_stat", null);
    public static final class_2378<class_1792> field_41178 = new Simple<>("item", "air");
    public static final class_2378<class_1299<?>> field_41177 = new Simple<>("entity_type", "pig");
    public static final class_2378<class_2248> field_41175 = new Simple<>("block", "air");
    public static final class_2378<class_1291> field_41174 = new Simple<>("mob_effect", null);

    static {
        for (String effect : new String[] {"speed", "slowness", "haste", "mining_fatigue", "strength", "instant_health",
                "instant_damage", "jump_boost", "nausea", "regeneration", "resistance", "fire_resistance", "water_breathing",
                "invisibility", "blindness", "night_vision", "hunger", "weakness", "poison", "wither", "health_boost",
                "absorption", "saturation", "glowing", "levitation", "luck", "unluck", "slow_falling", "conduit_power",
                "dolphins_grace", "bad_omen", "hero_of_the_village", "darkness"}) {
            register(field_41174, effect, new class_1291());
        }
        for (Class<?> holder : List.of(class_3468.class, class_1299.class, class_1802.class)) {
            try {
                Class.forName(holder.getName(), true, holder.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static <T, V extends T> V register(class_2378<T> registry, String id, V value) {
        ((Simple<T>) registry).add(new class_2960(id), value);
        return value;
    }

    /** A registry kept in registration order; a defaulted one answers unknown ids with its default entry. */
    private static final class Simple<T> implements class_2378<T> {
        private final Map<class_2960, T> byId = new HashMap<>();
        private final Map<T, class_2960> byValue = new IdentityHashMap<>();
        private final List<T> values = new ArrayList<>();
        private final class_2960 defaultId;

        Simple(String key, String defaultId) {
            this.defaultId = defaultId == null ? null : new class_2960(defaultId);
            BY_KEY.put(new class_2960(key), this);
        }

        /**
         * These registries are never frozen, so entries can be added at any time, unlike
         * Minecraft, whose built-in registries throw once they are frozen after bootstrap.
         */
        synchronized void add(class_2960 id, T value) {
            if (byId.containsKey(id)) {
                throw new IllegalStateException("Duplicate registration: " + id);
            }
            byId.put(id, value);
            byValue.put(value, id);
            values.add(value);
        }

        @Override
        public class_2960 method_10221(T value) {
            class_2960 id = byValue.get(value);
            return id == null ? defaultId : id;
        }

        @Override
        public T method_10223(class_2960 id) {
            T value = byId.get(id);
            return value == null && defaultId != null ? byId.get(defaultId) : value;
        }

        @Override
        public Iterator<T> iterator() {
            return Collections.unmodifiableList(values).iterator();
        }
    }
}
