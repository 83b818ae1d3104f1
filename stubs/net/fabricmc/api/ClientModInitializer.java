// Stand-in for ClientModInitializer (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): the mod's client entrypoint.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
