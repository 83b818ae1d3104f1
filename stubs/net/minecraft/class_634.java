// Stand-in for ClientPacketListener (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): the client's connection to the integrated server.
package net.minecraft;

import java.util.Map;

public class class_634 {
    private final class_310 client;

    class_634(class_310 client) {
        this.client = client;
    }

    /**
     * send: a stats request is answered at once, as the server's award-stats packet would be: the
     * client player's counter gets the values of the server player with the same UUID.
     */
    public void method_2883(class_2596<?> packet) {
        // Any other packet is dropped; vanilla sends every packet to the server.
        if (packet instanceof class_2799 command && command.action == class_2799.class_2800.field_12775) {
            class_746 player = this.client.field_1724;
            class_1132 server = this.client.method_1576();
            if (player == null || server == null) {
                return;
            }
            class_3222 serverPlayer = server.method_3760().method_14602(player.method_5667());
            if (serverPlayer == null) {
                return;
            }
            Map<class_3445<?>, Integer> values = player.method_3143().getValues();
            values.clear();
            values.putAll(serverPlayer.method_14248().getValues());
        }
    }
}
