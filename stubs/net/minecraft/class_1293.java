// Stand-in for MobEffectInstance / StatusEffectInstance (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): an effect active on an entity.
package net.minecraft;

public class class_1293 {
    private final class_1291 effect;

    public class_1293(class_1291 effect) {
        this.effect = effect;
    }

    public class_1291 method_5579() {
        return effect;
    }
}
