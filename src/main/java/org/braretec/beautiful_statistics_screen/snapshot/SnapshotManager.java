/*
 * Saves the current player's statistics as pretty-printed JSON snapshot files, plain or
 * gzip-compressed, in a folder under the game directory, and reads, lists and deletes them again.
 * initialize must run before any other method, because snapshotDirectory is only set there.
 * exportSnapshot fills a SnapshotData from StatDataManager.getAllStats and hands it to Gson.
 * importSnapshot parses a file back into SnapshotData. listSnapshots runs every matching file
 * through importSnapshot and keeps only the SnapshotInfo summaries.
 */
package org.braretec.beautiful_statistics_screen.snapshot;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.braretec.beautiful_statistics_screen.Beautiful_statistics_screen;
import org.braretec.beautiful_statistics_screen.api.StatEntry;
import org.braretec.beautiful_statistics_screen.core.StatDataManager;

public class SnapshotManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String SNAPSHOT_VERSION = "1.0";
    private static Path snapshotDirectory;

    public static void initialize(Path gameDirectory) {
        // The folder is <gameDirectory>/beautiful_statistics_screen/snapshots. createDirectories
        // does nothing if the folder already exists; a failure is only printed, so later writes
        // fail with their own IOException.
        snapshotDirectory = gameDirectory.resolve("beautiful_statistics_screen").resolve("snapshots");
        try {
            Files.createDirectories(snapshotDirectory);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gson maps these public fields straight to JSON keys, so renaming a field changes the file
     * format. The initializers give a freshly constructed object non-null stats and uiState.
     */
    public static class SnapshotData {
        public String version;
        public String modVersion;
        public long timestamp;
        public String playerName;
        public String playerUUID;
        public Map<String, Long> stats = new HashMap<>();
        public UIState uiState = new UIState();
    }

    public static class UIState {
        public String selectedTab;
        public FilterState filter = new FilterState();
    }

    public static class FilterState {
        public String search = "";
        public boolean hideZero = false;
    }

    public static boolean exportSnapshot(String customName, boolean compress) {
        class_310 mc = class_310.method_1551();
        class_746 player = mc.field_1724;

        // With no player present nothing is written and the caller gets false.
        if (player == null) return false;

        SnapshotData snapshot = new SnapshotData();
        snapshot.version = SNAPSHOT_VERSION;
        snapshot.modVersion = Beautiful_statistics_screen.MOD_VERSION;
        snapshot.timestamp = System.currentTimeMillis();
        snapshot.playerName = player.method_5477().getString();
        snapshot.playerUUID = player.method_5667().toString();
        snapshot.stats = new HashMap<>();

        for (StatEntry entry : StatDataManager.getAllStats()) {
            if (entry.isZero()) {
            }
            // Keys are the stat id strings. If two entries share an id, HashMap.put keeps the
            // later one.
            snapshot.stats.put(entry.getStatId().toString(), entry.getValue());
        }

        // Second-resolution stamp, so two exports with the same name in the same second produce
        // the same file, and the later write replaces it. This Date is separate from
        // snapshot.timestamp and can differ from it by a few milliseconds.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
        // A null or empty customName falls back to the player name. For example "base" with
        // compress true gives "base_<yyyy-MM-dd_HH-mm-ss>.mcbs.gz".
        String filename = (customName != null && !customName.isEmpty()) ?
                customName + "_" + timestamp :
                player.method_5477().getString() + "_" + timestamp;
        filename += compress ? ".mcbs.gz" : ".mcbs";

        Path file = snapshotDirectory.resolve(filename);

        try {
            if (compress) {
                // Closing the writer at the end of the try block also finishes the GZIP stream and
                // writes its trailer. Without that close the file could not be read back.
                try (Writer writer = new OutputStreamWriter(
                        new GZIPOutputStream(Files.newOutputStream(file)))) {
                    GSON.toJson(snapshot, writer);
                }
            } else {
                try (Writer writer = Files.newBufferedWriter(file)) {
                    GSON.toJson(snapshot, writer);
                }
            }

            // Feedback reaches the player's chat only while a player is still present; the return
            // value is the same either way.
            if (mc.field_1724 != null) {
                mc.field_1724.method_43496(class_2561.method_43470("Snapshot saved: " + filename));
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            if (mc.field_1724 != null) {
                mc.field_1724.method_43496(class_2561.method_43470("Failed to save snapshot: " + e.getMessage()));
            }
            return false;
        }
    }

    public static SnapshotData importSnapshot(Path file) throws IOException {
        if (!Files.exists(file)) {
            throw new FileNotFoundException("Snapshot file not found: " + file);
        }

        // Compression is chosen by file name, not content. "x.mcbs.gz" is gunzipped and "x.mcbs"
        // is read as text, so a misnamed file fails in parsing.
        boolean compressed = file.toString().endsWith(".gz");

        try {
            if (compressed) {
                try (Reader reader = new InputStreamReader(
                        new GZIPInputStream(Files.newInputStream(file)))) {
                    return GSON.fromJson(reader, SnapshotData.class);
                }
            } else {
                try (Reader reader = Files.newBufferedReader(file)) {
                    return GSON.fromJson(reader, SnapshotData.class);
                }
            }
        } catch (Exception e) {
            throw new IOException("Failed to parse snapshot file", e);
        }
    }

    public static List<SnapshotInfo> listSnapshots() {
        List<SnapshotInfo> snapshots = new ArrayList<>();

        if (!Files.exists(snapshotDirectory)) {
            return snapshots;
        }

        // Depth 1 covers the folder's direct children only; files in subfolders are not listed.
        // The try-with-resources closes the directory stream.
        try (Stream<Path> walk = Files.walk(snapshotDirectory, 1)) {
            walk
                    .filter(Files::isRegularFile)
                    .filter(p -> p.toString().endsWith(".mcbs") || p.toString().endsWith(".mcbs.gz"))
                    .forEach(path -> {
                        try {
                            // Each file is fully parsed just to read a few summary fields.
                            // Unreadable or malformed files are silently dropped by the empty
                            // catch, as is a null Gson result for an empty file, which fails on
                            // data.timestamp.
                            SnapshotData data = importSnapshot(path);
                            snapshots.add(new SnapshotInfo(
                                    path.getFileName().toString(),
                                    path,
                                    data.timestamp,
                                    data.playerName,
                                    data.stats.size()
                            ));
                        } catch (Exception ignored) {}
                    });
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Sorting on the negated timestamp puts the newest first; for example timestamps 1000 and
        // 2000 come out as 2000 then 1000.
        snapshots.sort(Comparator.comparingLong(s -> -s.timestamp));
        return snapshots;
    }

    /**
     * Returns true only when a file was actually removed; false for a missing file or an I/O
     * error.
     */
    public static boolean deleteSnapshot(Path file) {
        try {
            return Files.deleteIfExists(file);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static Path getSnapshotDirectory() {
        // Null until initialize has run.
        return snapshotDirectory;
    }

    /**
     * Immutable summary used for listing. statCount is the number of keys in the parsed stats map.
     */
    public static class SnapshotInfo {
        public final String filename;
        public final Path path;
        public final long timestamp;
        public final String playerName;
        public final int statCount;

        public SnapshotInfo(String filename, Path path, long timestamp, String playerName, int statCount) {
            this.filename = filename;
            this.path = path;
            this.timestamp = timestamp;
            this.playerName = playerName;
            this.statCount = statCount;
        }

        public String getFormattedTimestamp() {
            // Formats in the JVM's default time zone, unlike the file name's underscore-and-dash
            // pattern.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timestamp));
        }
    }
}
