// Stand-in for NarratableEntry (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): a screen element the narrator can select.
package net.minecraft;

public interface class_6379 extends class_6383 {
}
