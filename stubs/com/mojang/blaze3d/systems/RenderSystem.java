// Stand-in for RenderSystem (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): render-state helpers.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private RenderSystem() {
    }

    /** Runs the task with fancy graphics; the stand-in has one graphics mode. */
    public static void runAsFancy(Runnable task) {
        task.run();
    }
}
