// Stand-in for Container / Inventory (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): what a crafted item came out of.
package net.minecraft;

public interface class_1263 {
}
