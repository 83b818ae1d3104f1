package org.braretec.beautiful_statistics_screen.custom;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.class_310;

/**
 * Shares custom stats through ".customstat" files: pretty-printed JSON arrays of stat definitions,
 * kept in beautiful_statistics_screen/exports under the game directory. A file holds one stat or
 * several; importing returns the stats and leaves adding them to the caller.
 */
public class StatImportExport {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * A TypeToken subclass keeps the generic element type, which a plain Class cannot carry.
     * Reading and writing both use it, so the two sides share one format.
     */
    private static final Type STAT_LIST_TYPE = new TypeToken<List<CustomStatDefinition>>(){}.getType();
    private static final String EXTENSION = ".customstat";

    /**
     * Outcome of importStat. importedStats is never null: empty on failure, and on success holds
     * every stat read, each with a fresh id.
     */
    public static class ImportResult {
        public final boolean success;
        public final String message;
        public final List<CustomStatDefinition> importedStats;

        private ImportResult(boolean success, String message, List<CustomStatDefinition> importedStats) {
            this.success = success;
            this.message = message;
            this.importedStats = importedStats;
        }

        private static ImportResult failure(String message) {
            return new ImportResult(false, message, Collections.emptyList());
        }
    }

    /**
     * Writes one stat to filename plus ".customstat".
     */
    public static boolean exportStat(CustomStatDefinition stat, String filename) {
        if (stat == null) {
            return false;
        }
        // The null check above matters here, because List.of rejects null elements.
        return writeStats(List.of(stat), filename);
    }

    /**
     * Writes the given stats to one file; false when the list is empty.
     */
    public static boolean exportStats(List<CustomStatDefinition> stats, String filename) {
        if (stats == null || stats.isEmpty()) {
            return false;
        }
        return writeStats(stats, filename);
    }

    /**
     * Writes every custom stat to one file; false when there are none.
     */
    public static boolean exportAllStats(String filename) {
        return exportStats(new ArrayList<>(CustomStatManager.getAllCustomStats()), filename);
    }

    /**
     * File names, extension included, of the ".customstat" files in the export folder, sorted.
     * Empty when the folder does not exist yet.
     */
    public static List<String> getAvailableImports() {
        List<String> files = new ArrayList<>();
        Path directory = getExportDirectory();
        if (!Files.isDirectory(directory)) {
            return files;
        }

        // Files.list holds the directory open until the stream is closed, which try-with-resources
        // guarantees.
        try (Stream<Path> entries = Files.list(directory)) {
            entries.filter(Files::isRegularFile)
                .map(path -> path.getFileName().toString())
                .filter(name -> name.endsWith(EXTENSION))
                .sorted()
                .forEach(files::add);
        } catch (IOException e) {
            // On an error the names gathered so far are still returned, possibly none.
            System.err.println("Failed to list custom stat files: " + e.getMessage());
        }
        return files;
    }

    /**
     * Reads a file from the export folder, named as getAvailableImports lists it (the extension
     * may be left off). Each stat read gets a new id, so importing never replaces an existing
     * stat, even when the same file is imported twice.
     */
    public static ImportResult importStat(String filename) {
        if (filename == null || filename.isBlank()) {
            return ImportResult.failure("No file selected");
        }
        // "mystats" and "mystats.customstat" both name the same file.
        String name = filename.endsWith(EXTENSION) ? filename : filename + EXTENSION;
        // The folder is made absolute and normalised like the file path, so the parent comparison
        // below compares like with like.
        Path directory = getExportDirectory().toAbsolutePath().normalize();
        Path file = directory.resolve(name).normalize();
        // Names that climb out of the folder or into a subfolder are refused.
        if (!directory.equals(file.getParent())) {
            return ImportResult.failure("Invalid file name: " + filename);
        }
        if (!Files.isRegularFile(file)) {
            return ImportResult.failure("File not found: " + name);
        }

        List<CustomStatDefinition> stats;
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            // Anything other than an array or an object, such as a bare number, is refused below.
            JsonElement json = JsonParser.parseReader(reader);
            if (json.isJsonArray()) {
                // An array may hold null entries, which the loop below skips.
                stats = GSON.fromJson(json, STAT_LIST_TYPE);
            } else if (json.isJsonObject()) {
                // A single stat written by hand as a bare object is accepted too.
                stats = new ArrayList<>();
                stats.add(GSON.fromJson(json, CustomStatDefinition.class));
            } else {
                return ImportResult.failure("Invalid file: " + name);
            }
        } catch (IOException | JsonParseException e) {
            return ImportResult.failure("Invalid file: " + name);
        }

        List<CustomStatDefinition> imported = new ArrayList<>();
        for (CustomStatDefinition stat : stats) {
            if (stat == null) {
                continue;
            }
            // An explicit null in the JSON overwrites the constructor's empty lists, and the
            // screens read these lists without null checks.
            if (stat.getTargets() == null) {
                stat.setTargets(new ArrayList<>());
            }
            if (stat.getGoals() == null) {
                stat.setGoals(new ArrayList<>());
            }
            if (stat.getTags() == null) {
                stat.setTags(new ArrayList<>());
            }
            stat.regenerateId();
            imported.add(stat);
        }

        // Reached both for an empty array and for an array of nothing but nulls.
        if (imported.isEmpty()) {
            return ImportResult.failure("No stats found in " + name);
        }
        return new ImportResult(true, "Imported " + imported.size() + " stat(s) from " + name, imported);
    }

    private static boolean writeStats(List<CustomStatDefinition> stats, String filename) {
        // Names that become empty after sanitising, such as "..", are not written.
        String safeName = toSafeFileName(filename);
        if (safeName.isEmpty()) {
            return false;
        }

        Path directory = getExportDirectory();
        try {
            Files.createDirectories(directory);
            // An existing file of the same name is replaced.
            try (Writer writer = Files.newBufferedWriter(directory.resolve(safeName + EXTENSION), StandardCharsets.UTF_8)) {
                GSON.toJson(stats, STAT_LIST_TYPE, writer);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            System.err.println("Failed to export custom stats: " + e.getMessage());
            return false;
        }
    }

    /**
     * Makes typed text usable as a file name in the export folder: path separators and characters
     * Windows forbids become underscores, leading and trailing dots and spaces are dropped (so ".."
     * becomes empty), a trailing ".customstat" is not doubled, and reserved device names such as
     * "con" get a leading underscore. Everything else is kept, so the name usually stays as typed.
     */
    private static String toSafeFileName(String filename) {
        if (filename == null) {
            return "";
        }
        String name = filename.trim();
        // Stripped before any other change, so "stats.customstat" and "stats" write the same file.
        if (name.endsWith(EXTENSION)) {
            name = name.substring(0, name.length() - EXTENSION.length());
        }
        // For example, "my/stat?" becomes "my_stat_".
        name = name.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
        // For example, ".hidden." becomes "hidden".
        name = name.replaceAll("^[. ]+|[. ]+$", "");
        // The whole name must match, so "con.txt" becomes "_con.txt" while "console" is kept as
        // is.
        if (name.matches("(?i)(con|prn|aux|nul|com[1-9]|lpt[1-9])(\\..*)?")) {
            name = "_" + name;
        }
        return name;
    }

    /**
     * Resolved on each call from the game directory, since nothing initialises this class. Falls
     * back to the working directory when the client cannot be read.
     */
    private static Path getExportDirectory() {
        Path gameDirectory;
        try {
            class_310 client = class_310.method_1551();
            gameDirectory = client != null ? client.field_1697.toPath() : Path.of(".");
        } catch (Exception e) {
            gameDirectory = Path.of(".");
        }
        return gameDirectory.resolve("beautiful_statistics_screen").resolve("exports");
    }
}
