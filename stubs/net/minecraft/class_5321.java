// Stand-in for ResourceKey / RegistryKey (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): a registry id plus a value id.
package net.minecraft;

public class class_5321<T> {
    static final class_2960 ROOT = new class_2960("root");

    final class_2960 registry;
    private final class_2960 location;

    private class_5321(class_2960 registry, class_2960 location) {
        this.registry = registry;
        this.location = location;
    }

    static <T> class_5321<T> of(class_2960 registry, class_2960 location) {
        // A new key on each call, unlike vanilla, which interns keys so equal ids share one.
        return new class_5321<>(registry, location);
    }

    public class_2960 method_29177() {
        return location;
    }
}
