// Stand-in for NarrationSupplier (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): something that can describe itself to the narrator.
package net.minecraft;

public interface class_6383 {
    /** updateNarration. */
    void method_37020(class_6382 output);
}
