/*
 * Loads and saves three groups of settings (common, client and server) as pretty-printed JSON
 * files in one directory, and holds each group in a static field that the rest of the program
 * reads through the getters. initialize must run first: it sets the directory, creates it, then
 * loads each group. A load either reads the existing file or, when the file is absent, writes the
 * current defaults to it. The pin helpers edit the client group's string list and save the client
 * file after each change.
 */
package org.braretec.beautiful_statistics_screen.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;

/**
 * Mod configuration for common, client and server settings.
 * Configuration files are stored in the directory passed to {@link #initialize(Path)}.
 */
public class ModConfig {

    /**
     * One shared Gson instance serves every load and save; Gson instances keep no per-call state,
     * so reuse across calls is fine.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    // Common configuration
    public static class Common {
        public boolean enableStatSharing = false;
        public boolean enableCommands = true;
        public boolean enableSnapshots = true;
        public int maxSnapshotsPerPlayer = 100;
    }

    // Client configuration
    public static class Client {
        // HUD settings
        public boolean enableHUD = true;
        public HUDPosition hudPosition = HUDPosition.TOP_RIGHT;
        public int hudOffsetX = 10;
        public int hudOffsetY = 10;
        public boolean hudShowIcons = true;

        // Tab settings
        public boolean rememberLastTab = true;
        public boolean hideZeroByDefault = false;
        public String lastSelectedTab = "general";

        // Favorites/Pins
        public List<String> pinnedStats = new ArrayList<>();   // Stored as "namespace:path"
        public Theme theme = Theme.DARK;

        // UI settings
        public boolean enableAnimations = true;
        public double hudScale = 1.0;
        public boolean enableSmoothStatUpdates = false;

        // Stat refresh tuning
        public int statRefreshInterval = 30; // ticks (normal operating cadence)
        // Initial full refresh after server join (one-time)
        public int initialFullRefreshDelayTicks = 60;
        public int minFullRefreshInterval = 80;
        public boolean enablePeriodicFullRefreshWhenHudHidden = true;

        // History settings
        public boolean enableHistoryTracking = true;
        public int historyLogInterval = 300;  // ticks
        public int historyRetentionDays = 30;
        public boolean autoLogOnPlay = true;
        public boolean compressHistoryFiles = true;  // Compress history JSON files

        // Stats autosave settings
        public boolean enableStatsAutosave = true;  // Periodically save player data
        public int statsAutosaveInterval = 30;      // in seconds, not ticks
        public boolean saveAllChunksOnAutosave = false; // Flush all chunk data

        // Stats backup settings
        public boolean enableStatsBackups = true;  // Take periodic backups of player stats
        public int statsBackupInterval = 600;      // in seconds
        public int maxBackupsPerPlayer = 10;       // Keep last 10 backups per player

        // Stat reset detection settings
        public boolean autoDetectStatReset = true; // Automatically detect stat reset commands
    }

    // Server configuration
    public static class Server {
        public boolean allowStatSharing = false;
        public boolean allowStatEditing = false;
        public int statSharingCooldown = 5000; // milliseconds
        public boolean requireOpForCommands = true;
        public boolean logStatChanges = true;
    }

    public enum Theme {
        DARK,
        LIGHT,
        VANILLA
    }

    public enum HUDPosition {
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        CENTER_LEFT,
        CENTER_RIGHT
    }

    /**
     * Each of these three fields starts as a default instance and is replaced wholesale by its
     * load method, so a reference taken from a getter before a reload keeps pointing at the old
     * object.
     */
    private static Common commonConfig = new Common();
    private static Client clientConfig = new Client();
    private static Server serverConfig = new Server();

    /**
     * Stays null until initialize runs; every load and save resolves its file name against it, so
     * calling any of them earlier throws a NullPointerException.
     */
    private static Path configDir;

    /**
     * Initialize the configuration system.
     */
    public static void initialize(Path configDirectory) {
        configDir = configDirectory;

        // A failure here is only printed; the three loads below still run.
        try {
            Files.createDirectories(configDir);
        } catch (IOException e) {
            e.printStackTrace();
        }

        loadCommonConfig();
        loadClientConfig();
        loadServerConfig();
    }

    public static void loadCommonConfig() {
        Path configFile = configDir.resolve("beautiful_statistics_screen-common.json");

        if (Files.exists(configFile)) {
            try (Reader reader = Files.newBufferedReader(configFile)) {
                // Gson builds the object through its no-argument constructor, so keys missing from
                // the file keep the field defaults declared above.
                commonConfig = GSON.fromJson(reader, Common.class);
                // fromJson returns null for an empty file, which is treated the same as a missing
                // one: the defaults are used.
                if (commonConfig == null) {
                    commonConfig = new Common();
                }
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
                commonConfig = new Common();
            }
        } else {
            // With no file yet, the in-memory values (the defaults on first start) are written out
            // so the user has a file to edit.
            saveCommonConfig();
        }
    }

    public static void loadClientConfig() {
        Path configFile = configDir.resolve("beautiful_statistics_screen-client.json");

        if (Files.exists(configFile)) {
            try (Reader reader = Files.newBufferedReader(configFile)) {
                clientConfig = GSON.fromJson(reader, Client.class);
                if (clientConfig == null) {
                    clientConfig = new Client();
                }
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
                clientConfig = new Client();
            }
        } else {
            saveClientConfig();
        }
    }

    public static void loadServerConfig() {
        Path configFile = configDir.resolve("beautiful_statistics_screen-server.json");

        if (Files.exists(configFile)) {
            try (Reader reader = Files.newBufferedReader(configFile)) {
                serverConfig = GSON.fromJson(reader, Server.class);
                if (serverConfig == null) {
                    serverConfig = new Server();
                }
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
                serverConfig = new Server();
            }
        } else {
            saveServerConfig();
        }
    }

    public static void saveCommonConfig() {
        Path configFile = configDir.resolve("beautiful_statistics_screen-common.json");

        // newBufferedWriter with no options creates the file or truncates it, so each save
        // replaces the whole file with the current object.
        try (Writer writer = Files.newBufferedWriter(configFile)) {
            GSON.toJson(commonConfig, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveClientConfig() {
        Path configFile = configDir.resolve("beautiful_statistics_screen-client.json");

        try (Writer writer = Files.newBufferedWriter(configFile)) {
            GSON.toJson(clientConfig, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveServerConfig() {
        Path configFile = configDir.resolve("beautiful_statistics_screen-server.json");

        try (Writer writer = Files.newBufferedWriter(configFile)) {
            GSON.toJson(serverConfig, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live shared instance, not a copy; field changes made through it persist only
     * after saveCommonConfig runs.
     */
    public static Common getCommon() {
        return commonConfig;
    }

    public static Client getClient() {
        return clientConfig;
    }

    public static Server getServer() {
        return serverConfig;
    }

    // Pin helpers
    public static void addPinnedStat(class_2960 statId) {
        String id = statId.toString();
        // The contains check keeps the list free of duplicates, and the file is written only when
        // an entry is actually added.
        if (!clientConfig.pinnedStats.contains(id)) {
            clientConfig.pinnedStats.add(id);
            saveClientConfig();
        }
    }

    public static void removePinnedStat(class_2960 statId) {
        String id = statId.toString();
        // remove returns false when the id was not pinned, so no save happens in that case.
        if (clientConfig.pinnedStats.remove(id)) {
            saveClientConfig();
        }
    }

    /**
     * The test compares toString output with the stored strings, so it matches exactly what
     * addPinnedStat stored.
     */
    public static boolean isPinned(class_2960 statId) {
        return clientConfig.pinnedStats.contains(statId.toString());
    }

    public static List<class_2960> getPinnedStats() {
        List<class_2960> stats = new ArrayList<>();
        for (String id : clientConfig.pinnedStats) {
            try {
                // An entry that the class_2960 constructor rejects, for example one edited by hand
                // into a malformed string, throws and is skipped, so the result can hold fewer
                // items than the stored list.
                stats.add(new class_2960(id));
            } catch (Exception ignored) {
            }
        }
        return stats;
    }
}
