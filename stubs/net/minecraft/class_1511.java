// Stand-in for EndCrystal / EndCrystalEntity (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): the end crystal entity.
package net.minecraft;

public class class_1511 extends class_1297 {
    class_1511(class_1299<?> type, class_1937 world) {
        super(type, world);
    }
}
