// Stand-in for Abilities / PlayerAbilities (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): creative mode and flying.
package net.minecraft;

public class class_1656 {
    public boolean field_7477;
    public boolean field_7479;
}
