// Stand-in for LocalPlayer / ClientPlayerEntity (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): the client's player with its own stats.
package net.minecraft;

public class class_746 extends class_1657 {
    private final class_3469 stats = new class_3469();

    public class_746(class_3222 serverPlayer) {
        super(serverPlayer.world, serverPlayer.method_5477().getString(), serverPlayer.method_5667());
        x = serverPlayer.x;
        y = serverPlayer.y;
        z = serverPlayer.z;
    }

    public class_3469 method_3143() {
        return stats;
    }

    @Override
    public void method_43496(class_2561 message) {
        // Printed to standard output; vanilla adds it to the chat window.
        System.out.println("[chat] " + message.getString());
    }
}
