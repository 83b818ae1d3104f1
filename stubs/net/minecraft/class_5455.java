// Stand-in for RegistryAccess / DynamicRegistryManager (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): the built-in registries by key.
package net.minecraft;

public interface class_5455 {
    <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key);
}
