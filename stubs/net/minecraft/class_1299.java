// Stand-in for EntityType (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): registered entity types with category, size and a factory.
package net.minecraft;

import java.util.function.BiFunction;
import org.jetbrains.annotations.Nullable;

public class class_1299<T extends class_1297> {
    private static final class_1311 MONSTER = class_1311.field_6302;
    private static final class_1311 CREATURE = class_1311.field_6294;
    private static final class_1311 AMBIENT = class_1311.field_6303;
    private static final class_1311 MISC = class_1311.field_17715;

    static {
        // Only these types are registered here, far fewer than Minecraft's.
        mob("bat", AMBIENT, 0.5f, 0.9f);
        mob("blaze", MONSTER, 0.6f, 1.8f);
        mob("cave_spider", MONSTER, 0.7f, 0.5f);
        mob("chicken", CREATURE, 0.4f, 0.7f);
        mob("cow", CREATURE, 0.9f, 1.4f);
        mob("creeper", MONSTER, 0.6f, 1.7f);
        mob("drowned", MONSTER, 0.6f, 1.95f);
        register("end_crystal", MISC, 2.0f, 2.0f, class_1511::new);
        mob("ender_dragon", MONSTER, 16.0f, 8.0f);
        mob("enderman", MONSTER, 0.6f, 2.9f);
        mob("ghast", MONSTER, 4.0f, 4.0f);
        mob("horse", CREATURE, 1.3964844f, 1.6f);
        mob("husk", MONSTER, 0.6f, 1.95f);
        mob("iron_golem", MISC, 1.4f, 2.7f);
        register("lightning_bolt", MISC, 0.0f, 0.0f, class_1538::new);
        mob("phantom", MONSTER, 0.9f, 0.5f);
        mob("pig", CREATURE, 0.9f, 0.9f);
        mob("pillager", MONSTER, 0.6f, 1.95f);
        mob("sheep", CREATURE, 0.9f, 1.3f);
        mob("skeleton", MONSTER, 0.6f, 1.99f);
        mob("slime", MONSTER, 2.04f, 2.04f);
        mob("spider", MONSTER, 1.4f, 0.9f);
        mob("villager", MISC, 0.6f, 1.95f);
        mob("witch", MONSTER, 0.6f, 1.95f);
        mob("wither", MONSTER, 0.9f, 3.5f);
        mob("wolf", CREATURE, 0.6f, 0.85f);
        mob("zombie", MONSTER, 0.6f, 1.95f);
        mob("zombified_piglin", MONSTER, 0.6f, 1.95f);
        register("player", MISC, 0.6f, 1.8f, (type, world) -> null);
        // Creating an item entity gives null here; Minecraft builds an item entity.
        register("item", MISC, 0.25f, 0.25f, (type, world) -> null);
    }

    private final class_1311 category;
    final float width;
    final float height;
    private final BiFunction<class_1299<T>, class_1937, T> factory;

    private class_1299(class_1311 category, float width, float height, BiFunction<class_1299<T>, class_1937, T> factory) {
        this.category = category;
        this.width = width;
        this.height = height;
        this.factory = factory;
    }

    @Nullable
    public T method_5883(class_1937 world) {
        // No feature-flag check; Minecraft returns null for a type disabled in the level.
        return factory.apply(this, world);
    }

    public static class_2960 method_5890(class_1299<?> type) {
        return class_7923.field_41177.method_10221(type);
    }

    public class_1311 method_5891() {
        return category;
    }

    public class_2561 method_5897() {
        class_2960 id = method_5890(this);
        return class_2561.method_43471("entity." + id.method_12836() + "." + id.method_12832());
    }

    private static <T extends class_1297> void register(String id, class_1311 category, float width, float height,
            BiFunction<class_1299<T>, class_1937, T> factory) {
        class_7923.register(class_7923.field_41177, id, new class_1299<>(category, width, height, factory));
    }

    private static void mob(String id, class_1311 category, float width, float height) {
        // Every mob becomes one plain living entity class; Minecraft builds each type's own class.
        register(id, category, width, height, Mob::new);
    }

    /** A living entity of one of the built-in mob types. */
    private static final class Mob extends class_1309 {
        Mob(class_1299<?> type, class_1937 world) {
            super(type, world);
        }
    }
}
