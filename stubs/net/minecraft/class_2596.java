// Stand-in for Packet (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): a network packet for listener type T.
package net.minecraft;

public interface class_2596<T> {
}
