// Stand-in for MobEffect / StatusEffect (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): a registered status effect.
package net.minecraft;

public class class_1291 {
    class_1291() {
    }
}
