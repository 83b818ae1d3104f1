// Stand-in for Stat (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): a stat type and value, named like "minecraft.mined:minecraft.stone".
package net.minecraft;

public class class_3445<T> {
    private final class_3448<T> type;
    private final T value;
    private final String name;

    /**
     * Unlike the game's Stat, no formatter is taken here, so a stat has no display format.
     */
    class_3445(class_3448<T> type, T value) {
        this.type = type;
        this.value = value;
        this.name = key(type.id) + ":" + key(type.getRegistry().method_10221(value));
    }

    private static String key(class_2960 id) {
        return id.toString().replace(':', '.');
    }

    public String method_1225() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_3445<?> other && name.equals(other.name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    public class_3448<T> getType() {
        return type;
    }

    public T getValue() {
        return value;
    }
}
