// Stand-in for ItemStack (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): an item and a count; empty for air.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null);

    private final class_1792 item;
    /**
     * Final here, so a stack's count never changes, unlike Minecraft, where setCount, grow and
     * shrink change it.
     */
    private final int count;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item instanceof class_2248 block ? block.item() : (class_1792) item;
        this.count = count;
    }

    public boolean method_7960() {
        return this == field_8037 || item == null || item == class_1802.field_8162 || count <= 0;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public boolean method_31573(class_6862<class_1792> tag) {
        return tag.registry.method_29177().equals(class_7924.field_41197.method_29177()) && method_7909().tags.contains(tag.id);
    }
}
