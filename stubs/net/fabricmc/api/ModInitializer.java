// Stand-in for ModInitializer (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): the mod's common entrypoint.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
