// Stand-in for LivingEntity (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): health, hands, climbing and effects.
package net.minecraft;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class class_1309 extends class_1297 {
    public float field_6283;
    public float field_6241;
    public float health = 20;
    public class_1799 mainHand = class_1799.field_8037, offHand = class_1799.field_8037;
    public boolean climbing;
    public final List<class_1293> effects = new CopyOnWriteArrayList<>();

    protected class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public Collection<class_1293> method_6026() {
        return effects;
    }

    public float method_6032() {
        return health;
    }

    public class_1799 method_6047() {
        return mainHand;
    }

    public class_1799 method_6079() {
        return offHand;
    }

    /**
     * Ignores the hand argument and always returns the main-hand stack, unlike Minecraft, which
     * returns the off-hand stack for the off hand.
     */
    public class_1799 method_5998(class_1268 hand) {
        return mainHand;
    }

    public boolean method_6101() {
        return climbing;
    }
}
