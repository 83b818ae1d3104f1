// Stand-in for Renderable (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): something drawn every frame.
package net.minecraft;

public interface class_4068 {
    /** render. */
    void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick);
}
