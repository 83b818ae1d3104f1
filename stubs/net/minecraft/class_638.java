// Stand-in for ClientLevel / ClientWorld (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): the one world of the stand-in game.
package net.minecraft;

public class class_638 extends class_1937 {
    public class_638() {
    }
}
