// Stand-in for Registry (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): ids to values and back, iterated in registration order.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public interface class_2378<T> extends Iterable<T> {
    @Nullable
    class_2960 method_10221(T value);

    @Nullable
    T method_10223(@Nullable class_2960 id);
}
