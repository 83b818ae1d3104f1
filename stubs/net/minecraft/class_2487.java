// Stand-in for CompoundTag / NbtCompound (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): only a parameter type here.
package net.minecraft;

public class class_2487 {
}
