// Stand-in for Biome (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): only a type argument here.
package net.minecraft;

public class class_1959 {
}
