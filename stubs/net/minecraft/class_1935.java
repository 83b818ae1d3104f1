// Stand-in for ItemLike / ItemConvertible (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): what an item stack can be made of.
package net.minecraft;

public interface class_1935 {
}
