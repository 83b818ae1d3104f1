// Stand-in for MultiBufferSource (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): where models would be drawn; the stand-in keeps nothing.
package net.minecraft;

public interface class_4597 {
    /** BufferSource: an immediate buffer source. */
    class class_4598 implements class_4597 {
        class_4598() {
        }

        /** endBatch: nothing is buffered in the stand-in. */
        public void method_22993() {
        }
    }
}
