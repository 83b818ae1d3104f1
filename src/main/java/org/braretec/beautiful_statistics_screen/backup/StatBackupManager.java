/*
 * Saves, finds and reads JSON copies of every stat value for the current player, and warns in chat
 * when the current totals fall far below the newest copy. initialize must run first: it sets
 * backupDirectory, which every file operation resolves against. createBackup gathers
 * StatDataManager.getAllStats into a StatBackupData and writes it either plain or gzip-compressed,
 * depending on the compressHistoryFiles client setting, then prunes. listBackups parses every
 * matching file and sorts newest first; getLatestBackup, pruning and clearing all depend on that
 * order. detectResetAndNotify compares summed totals and calls notifyBackupAvailable; no stats are
 * changed in this class.
 */
package org.braretec.beautiful_statistics_screen.backup;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.braretec.beautiful_statistics_screen.api.StatEntry;
import org.braretec.beautiful_statistics_screen.config.ModConfig;
import org.braretec.beautiful_statistics_screen.core.StatDataManager;
import org.braretec.beautiful_statistics_screen.util.CompressionUtil;

/**
 * Manages stat backups for recovery.
 * Creates backups and detects when stats may have been reset.
 */
public class StatBackupManager {

    /**
     * The same instance writes and reads, so the field names of StatBackupData are the on-disk
     * format; pretty printing keeps uncompressed files readable.
     */
    private static final com.google.gson.Gson GSON = new com.google.gson.GsonBuilder()
            .setPrettyPrinting()
            .create();

    private static Path backupDirectory;
    /**
     * Set at the start of every createBackup call that finds a player, before anything is written,
     * so it also advances when the write fails; 0 means no attempt this session.
     */
    private static long lastBackupTime = 0;
    /**
     * Per-player cap used by pruneOldBackups: with 12 files for one UUID, the two oldest are
     * deleted.
     */
    private static final int MAX_BACKUPS = 10;

    /**
     * Stat backup data structure.
     */
    public static class StatBackupData {
        /**
         * Milliseconds from System.currentTimeMillis; listBackups sorts on this value, not on the
         * file name.
         */
        public long timestamp;
        public String playerName;
        public String playerUUID;
        public String minecraftVersion;
        /**
         * Keys are stat ids turned into strings and values are raw counts; listBackups reports the
         * map's size as statCount.
         */
        public Map<String, Long> stats = new HashMap<>();
    }

    /**
     * Backup metadata for listing.
     */
    public static class BackupInfo {
        public final Path path;
        public final long timestamp;
        public final String playerName;
        public final int statCount;

        public BackupInfo(Path path, long timestamp, String playerName, int statCount) {
            this.path = path;
            this.timestamp = timestamp;
            this.playerName = playerName;
            this.statCount = statCount;
        }

        /**
         * A new SimpleDateFormat is built on each call, and it formats in the JVM default time
         * zone.
         */
        public String getFormattedTimestamp() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timestamp));
        }
    }

    /**
     * Initializes the backup manager.
     */
    public static void initialize(Path gameDirectory) {
        // Nested folders are created as needed; if that fails, the error is only printed, and
        // listBackups and getBackupStats then return empty results because the folder does not
        // exist.
        backupDirectory = gameDirectory.resolve("beautiful_statistics_screen").resolve("backups");
        try {
            Files.createDirectories(backupDirectory);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a backup of current statistics.
     */
    public static boolean createBackup() {
        // With no value in field_1724 there is no UUID to name the file by, so nothing is written
        // and false is returned.
        class_746 player = class_310.method_1551().field_1724;
        if (player == null) {
            return false;
        }

        long currentTime = System.currentTimeMillis();
        lastBackupTime = currentTime;

        try {
            StatBackupData backup = new StatBackupData();
            backup.timestamp = currentTime;
            backup.playerName = player.method_5477().getString();
            backup.playerUUID = player.method_5667().toString();
            backup.minecraftVersion = class_310.method_1551().method_1547();
            // If getAllStats yields the same stat id twice, the later value overwrites the earlier
            // one in this map.
            backup.stats = new HashMap<>();

            // Backup all stats
            for (StatEntry entry : StatDataManager.getAllStats()) {
                backup.stats.put(entry.getStatId().toString(), entry.getValue());
            }

            // Create backup file
            String timestamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss")
                    .format(new Date(currentTime));
            // The name is the UUID, an underscore, a time to the second, and .backup; two backups
            // in the same second share a name, so the later one overwrites the earlier.
            // listBackups finds files by this UUID prefix.
            String filename = player.method_5667() + "_" + timestamp + ".backup";

            // Use compression if enabled
            boolean useCompression = ModConfig.getClient().compressHistoryFiles;
            // loadBackup decides whether to unzip only from this suffix, so the name and the
            // content format always match.
            if (useCompression) {
                filename += ".gz";
            }

            Path backupFile = backupDirectory.resolve(filename);

            if (useCompression) {
                // Write compressed backup
                try (java.io.OutputStream fileOut = Files.newOutputStream(backupFile);
                        java.util.zip.GZIPOutputStream gzipOut = new java.util.zip.GZIPOutputStream(fileOut);
                        Writer writer = new OutputStreamWriter(gzipOut, "UTF-8")) {
                    GSON.toJson(backup, writer);
                }
            } else {
                // Write uncompressed backup
                try (Writer writer = Files.newBufferedWriter(backupFile)) {
                    GSON.toJson(backup, writer);
                }
            }

            // Prune old backups
            pruneOldBackups(player.method_5667().toString());

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Gets the most recent backup.
     */
    public static StatBackupData getLatestBackup() {
        class_746 player = class_310.method_1551().field_1724;
        if (player == null) {
            return null;
        }

        List<BackupInfo> backups = listBackups(player.method_5667().toString());
        if (backups.isEmpty()) {
            return null;
        }

        // Because the list is sorted newest first, index 0 holds the largest stored timestamp;
        // that file is parsed a second time here.
        BackupInfo latest = backups.get(0);
        return loadBackup(latest.path);
    }

    /**
     * Detects if stats have been reset and offers to restore.
     */
    public static boolean detectResetAndNotify() {
        class_746 player = class_310.method_1551().field_1724;
        if (player == null) {
            return false;
        }

        // Get current stat sum
        List<StatEntry> currentStats = StatDataManager.getAllStats();
        long totalCurrent = currentStats.stream().mapToLong(StatEntry::getValue).sum();

        // Get backup
        StatBackupData backup = getLatestBackup();
        if (backup == null) {
            return false;
        }

        long totalBackup = backup.stats.values().stream().mapToLong(Long::longValue).sum();

        // Detect if stats have dropped significantly (>50% loss)
        if (totalCurrent < totalBackup * 0.5 && totalBackup > 100) {
            return notifyBackupAvailable(backup);
        }

        return false;
    }

    /**
     * Notifies the player that a stats reset was detected and a backup is available.
     * No stats are changed here.
     */
    public static boolean notifyBackupAvailable(StatBackupData backup) {
        // Returns true even when field_1724 is null and no message is shown.
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 != null) {
            mc.field_1724.method_43496(class_2561.method_43470("§e⚠ Stats reset detected!"));
            mc.field_1724
                    .method_43496(class_2561.method_43470("§7Backup available from: " +
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(backup.timestamp))));
            mc.field_1724.method_43496(class_2561.method_43470("§7Use /stats restore to recover your stats"));
        }

        return true;
    }

    /**
     * Lists available backups for a player.
     */
    public static List<BackupInfo> listBackups(String playerUUID) {
        List<BackupInfo> backups = new ArrayList<>();

        if (!Files.exists(backupDirectory)) {
            return backups;
        }

        try {
            // Depth 1 covers only the folder and its direct entries; the isRegularFile filter
            // drops the folder itself.
            Files.walk(backupDirectory, 1)
                    .filter(Files::isRegularFile)
                    .filter(p -> {
                        String name = p.getFileName().toString();
                        // Each file that passes this prefix-and-suffix test is fully parsed just
                        // to build its summary.
                        return name.startsWith(playerUUID) &&
                                (name.endsWith(".backup") || name.endsWith(".backup.gz"));
                    })
                    .forEach(path -> {
                        try {
                            StatBackupData data = loadBackup(path);
                            if (data != null) {
                                backups.add(new BackupInfo(path, data.timestamp,
                                        data.playerName, data.stats.size()));
                            }
                        } catch (Exception ignored) {
                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Sort by timestamp descending
        backups.sort((a, b) -> Long.compare(b.timestamp, a.timestamp));

        return backups;
    }

    /**
     * Loads a backup from file.
     */
    private static StatBackupData loadBackup(Path file) {
        if (!Files.exists(file)) {
            return null;
        }

        try {
            // The format is chosen only by the .gz suffix, the same rule createBackup uses when
            // naming files.
            boolean compressed = file.toString().endsWith(".gz");

            if (compressed) {
                try (java.io.InputStream fileIn = Files.newInputStream(file);
                        java.util.zip.GZIPInputStream gzipIn = new java.util.zip.GZIPInputStream(fileIn);
                        Reader reader = new InputStreamReader(gzipIn, "UTF-8")) {
                    // Gson returns null for an empty file, and callers treat that the same as a
                    // missing backup.
                    return GSON.fromJson(reader, StatBackupData.class);
                }
            } else {
                try (Reader reader = Files.newBufferedReader(file)) {
                    return GSON.fromJson(reader, StatBackupData.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Prunes old backups, keeping only the most recent.
     */
    private static void pruneOldBackups(String playerUUID) {
        List<BackupInfo> backups = listBackups(playerUUID);

        if (backups.size() > MAX_BACKUPS) {
            // Delete oldest backups
            for (int i = MAX_BACKUPS; i < backups.size(); i++) {
                try {
                    Files.deleteIfExists(backups.get(i).path);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Gets backup statistics.
     */
    public static BackupStats getBackupStats() {
        if (!Files.exists(backupDirectory)) {
            return new BackupStats(0, 0, 0, 0);
        }

        long totalSize = 0;
        long compressedCount = 0;
        long uncompressedCount = 0;
        long totalBackups = 0;

        try {
            // Unlike listBackups, this counts files for every player and checks only their
            // suffixes, without parsing them.
            List<Path> files = Files.walk(backupDirectory, 1)
                    .filter(Files::isRegularFile)
                    .filter(p -> {
                        String name = p.toString();
                        return name.endsWith(".backup") || name.endsWith(".backup.gz");
                    })
                    .collect(Collectors.toList());

            totalBackups = files.size();
            for (Path file : files) {
                // An I/O error on any file ends the loop; the counts gathered so far, with
                // totalBackups already set, are still returned.
                totalSize += Files.size(file);
                if (file.toString().endsWith(".gz")) {
                    compressedCount++;
                } else {
                    uncompressedCount++;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return new BackupStats(totalSize, compressedCount, uncompressedCount, totalBackups);
    }

    /**
     * Backup statistics.
     */
    public static class BackupStats {
        public final long totalSize;
        public final long compressedCount;
        public final long uncompressedCount;
        public final long totalBackups;

        public BackupStats(long totalSize, long compressedCount, long uncompressedCount, long totalBackups) {
            this.totalSize = totalSize;
            this.compressedCount = compressedCount;
            this.uncompressedCount = uncompressedCount;
            this.totalBackups = totalBackups;
        }

        public String getFormattedSize() {
            return CompressionUtil.formatBytes(totalSize);
        }
    }

    /**
     * Clears all backups for a player.
     */
    public static void clearBackups(String playerUUID) {
        // Only files that listBackups could parse are deleted; unreadable files with the same
        // prefix are left in place.
        List<BackupInfo> backups = listBackups(playerUUID);

        for (BackupInfo backup : backups) {
            try {
                Files.deleteIfExists(backup.path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gets the last backup time.
     */
    public static long getLastBackupTime() {
        // Covers attempts in the current session only; it is not read back from the backup files.
        return lastBackupTime;
    }

    /**
     * Gets the backup directory.
     */
    public static Path getBackupDirectory() {
        return backupDirectory;
    }
}
