// Stand-in for EntitySelector (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): a player name or @s/@p/@a/@r, resolved among online players.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public class class_2300 {
    private final String selector;

    class_2300(String selector) {
        this.selector = selector;
    }

    List<class_3222> find(class_2168 source) {
        List<class_3222> online = source.server.method_3760().getPlayers();
        List<class_3222> found = new ArrayList<>();
        switch (selector) {
            case "@a" -> found.addAll(online);
            case "@s" -> {
                if (source.player != null) {
                    found.add(source.player);
                }
            }
            case "@p" -> {
                // Takes the source player, else the first online one, not the nearest player as
                // Minecraft's @p does.
                if (source.player != null || !online.isEmpty()) {
                    found.add(source.player != null ? source.player : online.get(0));
                }
            }
            case "@r" -> {
                if (!online.isEmpty()) {
                    found.add(online.get(ThreadLocalRandom.current().nextInt(online.size())));
                }
            }
            default -> {
                class_3222 player = source.server.method_3760().method_14566(selector);
                if (player != null) {
                    found.add(player);
                }
            }
        }
        return found;
    }
}
