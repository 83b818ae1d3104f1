// Stand-in for RenderBuffers (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): holds the client's buffer source.
package net.minecraft;

public class class_4599 {
    private final class_4597.class_4598 bufferSource = new class_4597.class_4598();

    class_4599() {
    }

    /** bufferSource. */
    public class_4597.class_4598 method_23000() {
        return this.bufferSource;
    }
}
