// Stand-in for ServerPlayer / ServerPlayerEntity (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): a player on the integrated server.
package net.minecraft;

import java.util.UUID;
import net.minecraft.server.MinecraftServer;

/**
 * Server-side player whose system messages go to standard output, not to the client as in
 * Minecraft.
 */
public class class_3222 extends class_1657 {
    private final class_1132 server;
    private final class_3442 stats;

    class_3222(class_1132 server, String name, UUID uuid, class_3442 stats) {
        super(server.level, name, uuid);
        this.server = server;
        this.stats = stats;
    }

    public class_3442 method_14248() {
        return stats;
    }

    @Override
    public MinecraftServer method_5682() {
        return server;
    }

    @Override
    public void method_7266(class_3445<?> stat) {
        stats.method_15023(this, stat, 0);
    }

    @Override
    public void method_43496(class_2561 message) {
        System.out.println((server.getHost() == this ? "[chat] " : "[chat to " + method_5477().getString() + "] ") + message.getString());
    }
}
