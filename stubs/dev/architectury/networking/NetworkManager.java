// Stand-in for NetworkManager (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): packets between the local client and the integrated server.
package dev.architectury.networking;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.class_1657;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;

public final class NetworkManager {
    private static final Map<Side, Map<class_2960, NetworkReceiver>> RECEIVERS = new EnumMap<>(Map.of(
        Side.C2S, new ConcurrentHashMap<>(), Side.S2C, new ConcurrentHashMap<>()));

    private NetworkManager() {
    }

    public static void registerReceiver(Side side, class_2960 id, NetworkReceiver receiver) {
        RECEIVERS.get(side).put(id, receiver);
    }

    public static void sendToServer(class_2960 id, class_2540 buf) {
        class_310 client = class_310.method_1551();
        // The receiver runs inside this call; Architectury sends a packet handled later.
        deliver(Side.C2S, id, buf, client.method_1576().method_3760().method_14602(client.field_1724.method_5667()));
    }

    /** Reaches the local client only: other players have no client in the stand-in game. */
    public static void sendToPlayer(class_3222 player, class_2960 id, class_2540 buf) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null && client.field_1724.method_5667().equals(player.method_5667())) {
            deliver(Side.S2C, id, buf, client.field_1724);
        }
    }

    private static void deliver(Side side, class_2960 id, class_2540 buf, class_1657 player) {
        NetworkReceiver receiver = RECEIVERS.get(side).get(id);
        if (receiver != null) {
            receiver.receive(new class_2540(buf.copy()), new PacketContext() {
                @Override
                public class_1657 getPlayer() {
                    return player;
                }

                @Override
                public void queue(Runnable task) {
                    // Runs the task at once; Architectury schedules it on the game's main thread.
                    task.run();
                }
            });
        }
    }

    public enum Side {
        S2C,
        C2S
    }

    @FunctionalInterface
    public interface NetworkReceiver {
        void receive(class_2540 buf, PacketContext context);
    }

    public interface PacketContext {
        class_1657 getPlayer();

        void queue(Runnable runnable);
    }
}
