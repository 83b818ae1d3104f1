// Stand-in for Options (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): the client options the mod reads.
package net.minecraft;

public class class_315 {
    /** renderDebug: the F3 debug overlay is open. */
    public boolean field_1866;

    class_315() {
    }
}
