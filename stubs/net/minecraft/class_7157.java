// Stand-in for CommandBuildContext / CommandRegistryAccess (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): only a parameter type here.
package net.minecraft;

public interface class_7157 {
}
