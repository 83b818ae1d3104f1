// Stand-in for LevelLightEngine / LightingProvider (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): the world's light level.
package net.minecraft;

public class class_3568 {
    private final class_1937 world;

    class_3568(class_1937 world) {
        this.world = world;
    }

    /**
     * Ignores pos; the real engine returns the higher of block light and sky light minus darkness.
     */
    public int method_22363(class_2338 pos, int darkness) {
        return Math.max(0, world.light - darkness);
    }
}
