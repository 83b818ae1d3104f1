// Stand-in for EntityRenderDispatcher (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): entity models are not drawn by the stand-in.
package net.minecraft;

public class class_898 {
    /**
     * This constructor takes nothing; the real dispatcher is built from the client's renderers and
     * models.
     */
    class_898() {
    }

    /** render: the stand-in has no entity models, so nothing is drawn. */
    public <E extends class_1297> void method_3954(E entity, double x, double y, double z, float yaw, float partialTick,
            class_4587 pose, class_4597 buffers, int light) {
    }
}
