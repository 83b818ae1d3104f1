// Stand-in for NarrationElementOutput (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): collects narration parts.
package net.minecraft;

public interface class_6382 {
    /** add. */
    void method_37034(class_6381 type, class_2561 text);
}
