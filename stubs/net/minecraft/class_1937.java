// Stand-in for Level / World (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): one biome, dimension, weather, time, light and a sparse block map.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class class_1937 {
    private static final class_2960 BIOMES = new class_2960("worldgen/biome");
    private static final class_2960 DIMENSIONS = new class_2960("dimension");

    public class_2960 biome = new class_2960("plains");
    public class_2960 dimension = new class_2960("overworld");
    public boolean raining, thundering;
    public long timeOfDay = 1000;
    public int light = 15;
    private final Map<class_2338, class_2248> blocks = new ConcurrentHashMap<>();
    private final class_3568 lightEngine = new class_3568(this);

    protected class_1937() {
    }

    public void setBlock(class_2338 pos, class_2248 block) {
        blocks.put(pos, block);
    }

    /**
     * Ignores the position and gives one biome for the whole world, unlike Minecraft's
     * per-position biomes.
     */
    public class_6880<class_1959> method_23753(class_2338 pos) {
        return new class_6880.class_6883<>(class_5321.of(BIOMES, biome));
    }

    public class_5321<class_1937> method_27983() {
        return class_5321.of(DIMENSIONS, dimension);
    }

    /**
     * Ignores the position and gives the same light level everywhere, unlike Minecraft.
     */
    public int method_22339(class_2338 pos) {
        return light;
    }

    public boolean method_8419() {
        return raining;
    }

    public boolean method_8546() {
        return thundering;
    }

    public long method_8532() {
        return timeOfDay;
    }

    public class_5455 method_30349() {
        return new class_5455() {
            @Override
            @SuppressWarnings("unchecked")
            public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
                class_2378<?> registry = class_7923.BY_KEY.get(key.method_29177());
                if (registry == null) {
                    throw new IllegalStateException("Missing registry: " + key.method_29177());
                }
                return (class_2378<E>) registry;
            }
        };
    }

    public class_2680 method_8320(class_2338 pos) {
        class_2248 block = blocks.get(pos);
        // A block never set reads as stone below y 64 and as air at 64 and above, not as generated
        // terrain.
        if (block == null) {
            block = class_7923.field_41175.method_10223(new class_2960(pos.method_10264() < 64 ? "stone" : "air"));
        }
        return block.state;
    }

    public class_3568 method_22336() {
        return lightEngine;
    }
}
