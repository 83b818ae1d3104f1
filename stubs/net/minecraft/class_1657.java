// Stand-in for Player / PlayerEntity (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): a named player with level, abilities and hunger.
package net.minecraft;

import java.util.UUID;

public abstract class class_1657 extends class_1309 {
    public int field_7520;
    private final class_1656 abilities = new class_1656();
    private final class_1702 hunger = new class_1702();
    private final String name;

    class_1657(class_1937 world, String name, UUID uuid) {
        super(class_7923.field_41177.method_10223(new class_2960("player")), world);
        this.name = name;
        this.uuid = uuid;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public class_1656 method_31549() {
        return abilities;
    }

    public class_1702 method_7344() {
        return hunger;
    }

    /**
     * Does nothing in this stub, unlike Minecraft, which increments the given statistic for the
     * player.
     */
    public void method_7266(class_3445<?> stat) {
    }
}
