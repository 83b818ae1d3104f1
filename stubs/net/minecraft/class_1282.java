// Stand-in for DamageSource (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): what hurt an entity, and who attacked.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_1282 {
    private final class_1297 attacker;

    public class_1282(@Nullable class_1297 attacker) {
        this.attacker = attacker;
    }

    @Nullable
    public class_1297 method_5529() {
        return attacker;
    }
}
