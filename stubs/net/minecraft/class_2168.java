// Stand-in for CommandSourceStack / ServerCommandSource (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): who runs a command, printing its feedback.
package net.minecraft;

import java.util.function.Supplier;
import org.jetbrains.annotations.Nullable;

public class class_2168 implements class_2172 {
    final class_1132 server;
    final class_3222 player;
    private final int permissionLevel;

    public class_2168(class_1132 server, class_3222 player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    /**
     * Prints to standard output and ignores broadcastToOps, while Minecraft sends the feedback to
     * the source and may broadcast it to operators.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        System.out.println(feedback.get().getString());
    }

    public void method_9213(class_2561 message) {
        System.out.println("[error] " + message.getString());
    }

    @Nullable
    public class_1297 method_9228() {
        return player;
    }

    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }
}
