// Stand-in for LightningBolt / LightningEntity (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): the lightning bolt entity.
package net.minecraft;

public class class_1538 extends class_1297 {
    class_1538(class_1299<?> type, class_1937 world) {
        super(type, world);
    }
}
