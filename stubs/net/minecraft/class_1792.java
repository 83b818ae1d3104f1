// Stand-in for Item (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): a registered item, maybe placing a block, maybe food, in some tags.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import org.jetbrains.annotations.Nullable;

public class class_1792 implements class_1935 {
    final Set<class_2960> tags = new HashSet<>();
    private final class_4174 food;
    private final class_2248 block;

    class_1792(class_4174 food, class_2248 block) {
        this.food = food;
        this.block = block;
    }

    public class_2561 method_7848() {
        if (block != null) {
            return block.method_9518();
        }
        class_2960 id = class_7923.field_41178.method_10221(this);
        return class_2561.method_43471("item." + id.method_12836() + "." + id.method_12832());
    }

    @Nullable
    public class_4174 method_19264() {
        return food;
    }

    /**
     * Builds a new holder on every call, unlike Minecraft, which returns the same registry holder
     * for an item each time.
     */
    public class_6880.class_6883<class_1792> method_40131() {
        return new class_6880.class_6883<>(class_5321.of(class_7924.field_41197.method_29177(), class_7923.field_41178.method_10221(this)));
    }
}
