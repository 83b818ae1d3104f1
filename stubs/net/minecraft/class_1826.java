// Stand-in for SpawnEggItem (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): an item naming the entity type it spawns.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_1826 extends class_1792 {
    private final class_2960 entity;

    class_1826(class_2960 entity) {
        super(null, null);
        this.entity = entity;
    }

    /**
     * Ignores the tag; Minecraft can read an entity id from it.
     */
    public class_1299<?> method_8015(@Nullable class_2487 nbt) {
        return class_7923.field_41177.method_10223(entity);
    }
}
