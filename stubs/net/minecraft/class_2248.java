// Stand-in for Block (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): a registered block with one state and maybe an item.
package net.minecraft;

public class class_2248 implements class_1935 {
    /**
     * Each block has one state here, while Minecraft's blocks may have many.
     */
    final class_2680 state = new class_2680(this);
    class_1792 item;

    class_2248() {
    }

    class_1792 item() {
        return item != null ? item : class_1802.field_8162;
    }

    public class_2680 method_9564() {
        return state;
    }

    public class_1792 method_8389() {
        return item();
    }

    public class_5250 method_9518() {
        class_2960 id = class_7923.field_41175.method_10221(this);
        return class_2561.method_43471("block." + id.method_12836() + "." + id.method_12832());
    }
}
