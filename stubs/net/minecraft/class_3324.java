// Stand-in for PlayerList / PlayerManager (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): the online players, by UUID and by name.
package net.minecraft;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import org.jetbrains.annotations.Nullable;

/**
 * Online players; getPlayers returns a read-only view here, whereas Minecraft returns its mutable
 * list itself.
 */
public class class_3324 {
    private final List<class_3222> players = new CopyOnWriteArrayList<>();

    class_3324() {
    }

    void add(class_3222 player) {
        players.add(player);
    }

    public List<class_3222> getPlayers() {
        return Collections.unmodifiableList(players);
    }

    @Nullable
    public class_3222 method_14602(UUID uuid) {
        for (class_3222 player : players) {
            if (player.method_5667().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    @Nullable
    public class_3222 method_14566(String name) {
        for (class_3222 player : players) {
            if (player.method_5477().getString().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }
}
