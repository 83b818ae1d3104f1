// Stand-in for ServerStatsCounter / ServerStatHandler (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): a player's stats, loaded from and saved to its JSON file.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiConsumer;

public class class_3442 extends class_3469 {
    public static BiConsumer<class_3442, Object[]> setValueTail;

    private final File file;

    /**
     * Unlike the game, which first upgrades the stored JSON through its data fixer to the current
     * data version, this stub reads the stats object exactly as it was written.
     */
    class_3442(File file) {
        this.file = file;
        if (file.isFile()) {
            try {
                JsonObject stats = JsonParser.parseString(Files.readString(file.toPath())).getAsJsonObject().getAsJsonObject("stats");
                for (Map.Entry<String, JsonElement> type : stats.entrySet()) {
                    class_3448<?> statType = class_3468.TYPES.get(class_2960.method_12829(type.getKey()));
                    for (Map.Entry<String, JsonElement> entry : type.getValue().getAsJsonObject().entrySet()) {
                        class_3445<?> stat = statType == null ? null : stat(statType, class_2960.method_12829(entry.getKey()));
                        if (stat == null) {
                            System.err.println("Invalid statistic in " + file + ": Don't know what " + type.getKey() + " " + entry.getKey() + " is");
                        } else {
                            getValues().put(stat, entry.getValue().getAsInt());
                        }
                    }
                }
            } catch (IOException | RuntimeException e) {
                System.err.println("Couldn't read statistics file " + file + ": " + e);
            }
        }
    }

    private static <T> class_3445<T> stat(class_3448<T> type, class_2960 id) {
        T value = id == null ? null : type.getRegistry().method_10223(id);
        return value != null && id.equals(type.getRegistry().method_10221(value)) ? type.method_14956(value) : null;
    }

    @Override
    public void method_15023(class_1657 player, class_3445<?> stat, int value) {
        // The game's version also marks the stat as pending for the next stats update sent to the
        // player; this stub instead calls only the setValueTail hook, and only when one is set.
        super.method_15023(player, stat, value);
        if (setValueTail != null) {
            setValueTail.accept(this, new Object[] {player, stat, value});
        }
    }

    public void method_14912() {
        Map<String, Map<String, Integer>> byType = new TreeMap<>();
        for (Map.Entry<class_3445<?>, Integer> entry : getValues().entrySet()) {
            class_3445<?> stat = entry.getKey();
            byType.computeIfAbsent(stat.getType().id.toString(), k -> new TreeMap<>())
                .put(id(stat), entry.getValue());
        }
        JsonObject stats = new JsonObject();
        byType.forEach((type, values) -> {
            JsonObject json = new JsonObject();
            values.forEach(json::addProperty);
            stats.add(type, json);
        });
        JsonObject root = new JsonObject();
        root.add("stats", stats);
        root.addProperty("DataVersion", 3465);
        try {
            Files.createDirectories(file.toPath().toAbsolutePath().getParent());
            Files.writeString(file.toPath(), root.toString(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.err.println("Couldn't save stats to " + file + ": " + e);
        }
    }

    private static <T> String id(class_3445<T> stat) {
        return String.valueOf(stat.getType().getRegistry().method_10221(stat.getValue()));
    }
}
