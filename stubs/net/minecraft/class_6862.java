// Stand-in for TagKey (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): a tag id within one registry.
package net.minecraft;

public final class class_6862<T> {
    final class_5321<? extends class_2378<T>> registry;
    final class_2960 id;

    private class_6862(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        this.registry = registry;
        this.id = id;
    }

    public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        // A new key on each call with identity equality; vanilla interns tag keys and compares by
        // value.
        return new class_6862<>(registry, id);
    }
}
