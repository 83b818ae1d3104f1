/*
 * Keeps an in-memory registry of custom stat definitions and stat templates, each keyed by id, and
 * persists them as pretty-printed JSON lists in two files under a config directory. initialize
 * must run first: until it sets the file paths, every load and save returns without doing
 * anything, and isInitialized stays false so the tracker ignores events. Most methods that change
 * a stat write the whole stats file again right away; incrementStat is the exception and saves
 * only when the new value is a multiple of 10. checkConditions decides whether an event counts for
 * a stat, using the stat's block tree or its condition group.
 */
package org.braretec.beautiful_statistics_screen.custom;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;

import org.braretec.beautiful_statistics_screen.custom.conditions.BlockEvaluator;
import org.braretec.beautiful_statistics_screen.custom.conditions.ConditionGroup;
import org.braretec.beautiful_statistics_screen.custom.conditions.StatConditionEvaluator;

public class CustomStatManager {
    /**
     * Shared by every load, save, import and export, so all of the JSON files use the same
     * pretty-printed layout.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Keyed by each stat's own getId(). A ConcurrentHashMap rejects null keys, so a stat whose id
     * is null cannot be stored. Its iteration order is not insertion order, so a saved file may
     * list stats in a different order than the file that was loaded.
     */
    private static final Map<String, CustomStatDefinition> CUSTOM_STATS = new ConcurrentHashMap<>();
    /**
     * Holds templates loaded from the user's file plus the builtin ones. Builtins are flagged by
     * isBuiltin and are never written back to disk.
     */
    private static final Map<String, StatTemplate> STAT_TEMPLATES = new ConcurrentHashMap<>();

    /**
     * Stays null until initialize resolves it; every file method checks for null first, so calls
     * made before initialize are no-ops.
     */
    private static Path customStatsFile;
    private static Path templatesFile;
    /**
     * Set once the config directory exists and all three loads have run; an unreadable stats file
     * is set aside by loadCustomStats. Tracking calls are ignored until then.
     */
    private static boolean initialized = false;

    /**
     * Initialize the custom stat manager and load all stats from disk
     */
    public static void initialize(Path configDirectory) {
        try {
            // This is the only step whose IOException reaches the catch below. If it fails, the
            // paths stay unset and initialized stays false. The load methods catch their own
            // errors, so a bad JSON file does not stop initialization.
            Files.createDirectories(configDirectory);
            customStatsFile = configDirectory.resolve("custom_stats.json");
            templatesFile = configDirectory.resolve("stat_templates.json");

            // Stats are loaded before templates, and the two loads are independent.
            loadCustomStats();
            loadTemplates();
            // Runs after loadTemplates, so a builtin template replaces a user template that has
            // the same id.
            loadBuiltinTemplates();

            initialized = true;
        } catch (IOException e) {
            System.err.println("Failed to initialize custom stats: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Load custom stats from disk
     */
    public static void loadCustomStats() {
        // Guards calls made before initialize, or after initialize failed to create the directory.
        if (customStatsFile == null) {
            return;
        }

        if (!Files.exists(customStatsFile)) {
            // File doesn't exist yet, this is fine
            return;
        }

        try (Reader reader = Files.newBufferedReader(customStatsFile)) {
            Type type = new TypeToken<List<CustomStatDefinition>>(){}.getType();
            // An empty file makes Gson return null. In that case the branch below is skipped and
            // the stats already in memory are kept.
            List<CustomStatDefinition> stats = GSON.fromJson(reader, type);

            if (stats != null) {
                // The map is cleared only after a successful parse, so a reload that fails leaves
                // the current stats in memory.
                CUSTOM_STATS.clear();
                for (CustomStatDefinition stat : stats) {
                    // On a duplicate id the later entry in the file wins. A stray comma in the
                    // list reads as a null entry, which is skipped.
                    if (stat == null) {
                        continue;
                    }
                    CUSTOM_STATS.put(stat.getId(), stat);
                }
                // The count is the list size, which includes skipped null entries and duplicate
                // ids. It can therefore be larger than the number of stats actually stored.
                System.out.println("Loaded " + stats.size() + " custom stats");
            }
        } catch (IOException | JsonParseException e) {
            System.err.println("Failed to load custom stats: " + e.getMessage());
            e.printStackTrace();
            // The unreadable file is kept beside, so the next save does not overwrite the user's stats
            try {
                // REPLACE_EXISTING means only the most recent unreadable file is kept; an older
                // .broken copy is overwritten.
                Files.move(customStatsFile, customStatsFile.resolveSibling("custom_stats.json.broken"), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException moveError) {
                System.err.println("Failed to set aside custom stats: " + moveError.getMessage());
            }
        }
    }

    /**
     * Save all custom stats to disk
     */
    public static void saveCustomStats() {
        if (customStatsFile == null) {
            return;
        }

        // Opening the writer truncates the file before writing. A failed write is only logged, so
        // the file on disk may then be empty or incomplete.
        try (Writer writer = Files.newBufferedWriter(customStatsFile)) {
            // Takes a snapshot of the values, so edits made by other threads during serialization
            // do not change the list being written.
            List<CustomStatDefinition> stats = new ArrayList<>(CUSTOM_STATS.values());
            GSON.toJson(stats, writer);
        } catch (IOException e) {
            System.err.println("Failed to save custom stats: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Create a new custom stat
     */
    public static CustomStatDefinition createCustomStat(String name, String description) {
        // The id comes from CustomStatDefinition itself; name and description are the only fields
        // set here.
        CustomStatDefinition stat = new CustomStatDefinition();
        stat.setName(name);
        stat.setDescription(description);
        // If the generated id is already present, the existing stat is replaced.
        CUSTOM_STATS.put(stat.getId(), stat);
        saveCustomStats();
        return stat;
    }

    /**
     * Get a custom stat by ID
     */
    public static CustomStatDefinition getCustomStat(String id) {
        return CUSTOM_STATS.get(id);
    }

    /**
     * Get all custom stats
     */
    public static Collection<CustomStatDefinition> getAllCustomStats() {
        // Returns a new list, but it holds the same stat objects. Changing one of them changes the
        // registry's stat without saving it.
        return new ArrayList<>(CUSTOM_STATS.values());
    }

    /**
     * Get enabled custom stats
     */
    public static List<CustomStatDefinition> getEnabledCustomStats() {
        List<CustomStatDefinition> enabled = new ArrayList<>();
        for (CustomStatDefinition stat : CUSTOM_STATS.values()) {
            if (stat.isEnabled()) {
                enabled.add(stat);
            }
        }
        return enabled;
    }

    /**
     * Update a custom stat
     */
    public static void updateCustomStat(CustomStatDefinition stat) {
        CUSTOM_STATS.put(stat.getId(), stat);
        saveCustomStats();
    }

    /**
     * Delete a custom stat
     */
    public static void deleteCustomStat(String id) {
        CUSTOM_STATS.remove(id);
        saveCustomStats();
    }

    /**
     * Get all custom stats that match a specific tracking type and target
     */
    public static List<CustomStatDefinition> getMatchingStats(
            CustomStatDefinition.TrackingType trackingType,
            String targetId) {
        List<CustomStatDefinition> matching = new ArrayList<>();

        // Only enabled stats are considered. Each call builds a fresh enabled list from the map.
        for (CustomStatDefinition stat : getEnabledCustomStats()) {
            // A stat matches if its targets list is empty, contains the exact targetId, or
            // contains "*". For example, targets ["minecraft:stone"] match "minecraft:stone" but
            // not "minecraft:dirt". onTick passes "*", which matches empty target lists and lists
            // that contain "*".
            if (stat.getTrackingType() == trackingType) {
                // Check if target matches
                if (stat.getTargets().isEmpty() ||
                        stat.getTargets().contains(targetId) ||
                        stat.getTargets().contains("*")) {
                    matching.add(stat);
                }
            }
        }

        return matching;
    }

    /**
     * Increment a specific custom stat and check for goal achievements
     */
    public static void incrementStat(String id, long amount) {
        CustomStatDefinition stat = CUSTOM_STATS.get(id);
        // Unknown ids and disabled stats are ignored silently, with no increment, goal check or
        // save.
        if (stat != null && stat.isEnabled()) {
            stat.increment(amount);

            // Check for newly achieved goals
            List<StatGoal> newlyAchieved = stat.checkGoals();
            // checkGoals returns only goals newly reached by this increment. Each one triggers
            // both the on-screen notice and the chat message.
            for (StatGoal goal : newlyAchieved) {
                // Show on-screen notification
                StatNotificationManager.notifyGoalAchieved(stat, goal);
                // Show chat message
                StatNotificationManager.sendChatMessage(stat, goal);
            }

            // Save only when the value reaches a multiple of 10
            if (stat.getCurrentValue() % 10 == 0) {
                // A save happens only if the value lands exactly on a multiple of 10. For example,
                // 7 + 5 = 12 does not save, and the next save waits for a later exact multiple.
                // Increments between saves exist only in memory until some other method saves.
                saveCustomStats();
            }
        }
    }

    /**
     * Reset a custom stat
     */
    public static void resetStat(String id) {
        CustomStatDefinition stat = CUSTOM_STATS.get(id);
        if (stat != null) {
            stat.reset();
            saveCustomStats();
        }
    }

    /**
     * Reset all custom stats
     */
    public static void resetAllStats() {
        for (CustomStatDefinition stat : CUSTOM_STATS.values()) {
            stat.reset();
        }
        saveCustomStats();
    }

    /**
     * Check if all conditions for a stat are met
     * Uses advanced condition group if set, otherwise falls back to basic conditions
     */
    public static boolean checkConditions(CustomStatDefinition stat) {
        class_310 client = class_310.method_1551();
        // With no player or no world loaded, no stat counts at all, even a stat that has no
        // conditions.
        if (client.field_1724 == null || client.field_1687 == null) {
            return false;
        }

        // Priority 1: Advanced block editor
        if (stat.usesAdvancedBlocks() && stat.getConditionalBlock() != null) {
            // The block tree takes priority: when it is in use, any condition group is ignored.
            return BlockEvaluator.evaluate(stat.getConditionalBlock(), client.field_1724);
        }

        // Priority 2: Advanced condition group
        ConditionGroup effectiveGroup = stat.getEffectiveConditionGroup();
        if (effectiveGroup != null && !effectiveGroup.isEmpty()) {
            // An effective group that is null or empty falls through to the final return, so the
            // stat always counts.
            return StatConditionEvaluator.evaluate(effectiveGroup, client.field_1724);
        }

        // No conditions = always active
        return true;
    }

    /**
     * Check if a specific condition is met
     */
    private static boolean checkCondition(CustomStatDefinition.Condition condition) {
        class_310 client = class_310.method_1551();
        // Same guard as checkConditions: every condition is false when no player or world is
        // loaded.
        if (client.field_1724 == null || client.field_1687 == null) {
            return false;
        }

        try {
            // Any exception raised while evaluating a case, such as an invalid identifier in
            // EFFECT, is caught below and makes the condition false.
            switch (condition.getType()) {
                case BIOME -> {
                    class_2960 biome = client.field_1687.method_23753(client.field_1724.method_24515())
                            .method_40230()
                            .map(key -> key.method_29177())
                            .orElse(null);
                    // A biome with no registry key gives null, and then the condition is false
                    // whatever the operator.
                    return biome != null && compareValue(biome.toString(), condition.getValue(), condition.getOperator());
                }

                case DIMENSION -> {
                    class_2960 dimension = client.field_1687.method_27983().method_29177();
                    return compareValue(dimension.toString(), condition.getValue(), condition.getOperator());
                }

                case Y_LEVEL -> {
                    int y = client.field_1724.method_24515().method_10264();
                    // Uses the block position's Y. For example, Y 64 with value "63.5" and
                    // GREATER_THAN gives true.
                    return compareNumeric(y, condition.getValue(), condition.getOperator());
                }

                case LIGHT_LEVEL -> {
                    int light = client.field_1687.method_22336()
                            .method_22363(client.field_1724.method_24515(), 0);
                    return compareNumeric(light, condition.getValue(), condition.getOperator());
                }

                case WEATHER -> {
                    // Thunder implies rain, so check it first
                    String weather = client.field_1687.method_8546() ? "thunder"
                            : client.field_1687.method_8419() ? "rain" : "clear";
                    return compareValue(weather, condition.getValue(), condition.getOperator());
                }

                case TIME_OF_DAY -> {
                    // The remainder keeps the sign of the world time, so a negative time gives a
                    // negative value. The range check below then labels it "night".
                    long time = client.field_1687.method_8532() % 24000;
                    // For example, time 24500 gives 500, which is "day"; time 13000 is "night".
                    // The boundary 12000 itself counts as night.
                    String timeOfDay = (time >= 0 && time < 12000) ? "day" : "night";
                    return compareValue(timeOfDay, condition.getValue(), condition.getOperator());
                }

                case GAME_MODE -> {
                    // Only the creative flag is read, so every mode that is not creative compares
                    // as "survival".
                    String gameMode = client.field_1724.method_31549().field_7477 ? "creative" : "survival";
                    return compareValue(gameMode, condition.getValue(), condition.getOperator());
                }

                case EFFECT -> {
                    // The operator is ignored here: the condition is true if any active effect's
                    // registry id equals the given value.
                    class_2960 effectId = new class_2960(condition.getValue());
                    return client.field_1724.method_6026().stream()
                            .anyMatch(effect -> class_7923.field_41174.method_10221(effect.method_5579()).equals(effectId));
                }

                default -> {
                    // Condition types without a case here never block counting.
                    return true; // Unknown condition type, default to true
                }
            }
        } catch (Exception e) {
            System.err.println("Error checking condition: " + e.getMessage());
            // A condition that throws is treated as not met, so the event is not counted.
            return false;
        }
    }

    /**
     * Compare string values based on operator
     */
    private static boolean compareValue(String actual, String expected, CustomStatDefinition.Condition.Operator operator) {
        switch (operator) {
            case EQUALS -> {
                // If expected is null, EQUALS is false and NOT_EQUALS is true. CONTAINS throws in
                // that case, which the caller turns into false.
                return actual.equals(expected);
            }
            case NOT_EQUALS -> {
                return !actual.equals(expected);
            }
            case CONTAINS -> {
                return actual.contains(expected);
            }
            // Numeric operators such as GREATER_THAN always fail for text values.
            default -> {
                return false;
            }
        }
    }

    /**
     * Compare numeric values based on operator
     */
    private static boolean compareNumeric(double actual, String expectedStr, CustomStatDefinition.Condition.Operator operator) {
        try {
            // A value that is not a number makes the condition false instead of throwing.
            double expected = Double.parseDouble(expectedStr);
            switch (operator) {
                case EQUALS -> {
                    // Exact double equality: Y 64 matches "64" and "64.0" but not "64.5".
                    return actual == expected;
                }
                case NOT_EQUALS -> {
                    return actual != expected;
                }
                case GREATER_THAN -> {
                    return actual > expected;
                }
                case LESS_THAN -> {
                    return actual < expected;
                }
                case GREATER_OR_EQUAL -> {
                    return actual >= expected;
                }
                case LESS_OR_EQUAL -> {
                    return actual <= expected;
                }
                default -> {
                    return false;
                }
            }
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Get stats by category
     */
    public static List<CustomStatDefinition> getStatsByCategory(String category) {
        List<CustomStatDefinition> stats = new ArrayList<>();
        for (CustomStatDefinition stat : CUSTOM_STATS.values()) {
            // Calling equals on the argument means a null category throws, and a stat with a null
            // category never matches a non-null argument.
            if (category.equals(stat.getCategory())) {
                stats.add(stat);
            }
        }
        return stats;
    }

    /**
     * Get all unique categories
     */
    public static Set<String> getAllCategories() {
        Set<String> categories = new HashSet<>();
        for (CustomStatDefinition stat : CUSTOM_STATS.values()) {
            // HashSet accepts null, so a stat without a category adds null to the result.
            categories.add(stat.getCategory());
        }
        return categories;
    }

    /**
     * Export stats to a file
     */
    public static void exportStats(Path exportPath) throws IOException {
        // Unlike saveCustomStats, I/O errors are passed to the caller, and an existing file at
        // exportPath is truncated.
        try (Writer writer = Files.newBufferedWriter(exportPath)) {
            List<CustomStatDefinition> stats = new ArrayList<>(CUSTOM_STATS.values());
            GSON.toJson(stats, writer);
        }
    }

    /**
     * Import stats from a file
     */
    public static int importStats(Path importPath, boolean overwrite) throws IOException {
        try (Reader reader = Files.newBufferedReader(importPath)) {
            Type type = new TypeToken<List<CustomStatDefinition>>(){}.getType();
            // JsonParseException is unchecked and is not caught here, so malformed JSON reaches
            // the caller as well.
            List<CustomStatDefinition> stats = GSON.fromJson(reader, type);

            // An empty import file counts as zero imports and writes nothing.
            if (stats == null) {
                return 0;
            }

            int imported = 0;
            for (CustomStatDefinition stat : stats) {
                // When overwrite is false, stats whose ids already exist keep their current state.
                // When it is true, the imported object replaces the stored one, including its
                // current value.
                if (!overwrite && CUSTOM_STATS.containsKey(stat.getId())) {
                    // Skip if stat already exists and we're not overwriting
                    continue;
                }
                CUSTOM_STATS.put(stat.getId(), stat);
                imported++;
            }

            // The stats file is written only if at least one stat was added or replaced.
            if (imported > 0) {
                saveCustomStats();
            }

            return imported;
        }
    }

    /**
     * Check if manager is initialized
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Load templates from file
     */
    private static void loadTemplates() {
        // A missing templates file is normal, and the map then holds only the builtins.
        if (templatesFile == null || !Files.exists(templatesFile)) {
            return;
        }

        try (Reader reader = Files.newBufferedReader(templatesFile)) {
            Type type = new TypeToken<List<StatTemplate>>(){}.getType();
            List<StatTemplate> templates = GSON.fromJson(reader, type);

            // Unlike loadCustomStats, the map is not cleared first, so templates are added to
            // whatever is already present.
            if (templates != null) {
                for (StatTemplate template : templates) {
                    // Later entries with the same id replace earlier ones.
                    STAT_TEMPLATES.put(template.getId(), template);
                }
                System.out.println("Loaded " + templates.size() + " stat templates");
            }
        } catch (IOException | JsonParseException e) {
            System.err.println("Failed to load stat templates: " + e.getMessage());
        }
    }

    /**
     * Save templates to file
     */
    public static void saveTemplates() {
        if (templatesFile == null) {
            return;
        }

        try (Writer writer = Files.newBufferedWriter(templatesFile)) {
            // The snapshot is filtered rather than the map itself, so builtins stay available in
            // memory.
            List<StatTemplate> templates = new ArrayList<>(STAT_TEMPLATES.values());
            // Filter out builtin templates (they're added on load)
            templates.removeIf(StatTemplate::isBuiltin);
            GSON.toJson(templates, writer);
        } catch (IOException e) {
            System.err.println("Failed to save stat templates: " + e.getMessage());
        }
    }

    /**
     * Load builtin templates
     */
    private static void loadBuiltinTemplates() {
        // Overwrites any same-id template loaded from the file, as initialize calls this after
        // loadTemplates.
        for (StatTemplate template : StatTemplate.BuiltinTemplates.getAllBuiltin()) {
            STAT_TEMPLATES.put(template.getId(), template);
        }
    }

    /**
     * Get all templates
     */
    public static Collection<StatTemplate> getAllTemplates() {
        return new ArrayList<>(STAT_TEMPLATES.values());
    }

    /**
     * Get a template by ID
     */
    public static StatTemplate getTemplate(String id) {
        return STAT_TEMPLATES.get(id);
    }

    /**
     * Create a stat from a template
     */
    public static CustomStatDefinition createFromTemplate(String templateId) {
        StatTemplate template = STAT_TEMPLATES.get(templateId);
        if (template == null) {
            return null;
        }

        // Each call creates a separate stat, so one template can produce many stats.
        CustomStatDefinition stat = template.createStat();
        CUSTOM_STATS.put(stat.getId(), stat);
        saveCustomStats();
        return stat;
    }

    /**
     * Save a template
     */
    public static void saveTemplate(StatTemplate template) {
        STAT_TEMPLATES.put(template.getId(), template);
        saveTemplates();
    }

    /**
     * Delete a template
     */
    public static void deleteTemplate(String id) {
        StatTemplate template = STAT_TEMPLATES.get(id);
        // Builtin templates cannot be deleted, and unknown ids do nothing, with no save.
        if (template != null && !template.isBuiltin()) {
            STAT_TEMPLATES.remove(id);
            saveTemplates();
        }
    }

    /**
     * Enable stats by ID
     */
    public static void enableStats(List<String> statIds) {
        // Unknown ids are skipped. The file is saved once after the loop, even if no id matched.
        for (String id : statIds) {
            CustomStatDefinition stat = CUSTOM_STATS.get(id);
            if (stat != null) {
                stat.setEnabled(true);
            }
        }
        saveCustomStats();
    }

    /**
     * Disable stats by ID
     */
    public static void disableStats(List<String> statIds) {
        for (String id : statIds) {
            CustomStatDefinition stat = CUSTOM_STATS.get(id);
            if (stat != null) {
                stat.setEnabled(false);
            }
        }
        saveCustomStats();
    }

    /**
     * Delete stats by ID
     */
    public static void deleteStats(List<String> statIds) {
        for (String id : statIds) {
            CUSTOM_STATS.remove(id);
        }
        saveCustomStats();
    }

    /**
     * Reset multiple stats
     */
    public static void resetStats(List<String> statIds) {
        for (String id : statIds) {
            CustomStatDefinition stat = CUSTOM_STATS.get(id);
            if (stat != null) {
                stat.reset();
            }
        }
        saveCustomStats();
    }

    /**
     * Tag multiple stats
     */
    public static void tagStats(List<String> statIds, String tag) {
        for (String id : statIds) {
            CustomStatDefinition stat = CUSTOM_STATS.get(id);
            if (stat != null) {
                stat.addTag(tag);
            }
        }
        saveCustomStats();
    }

    /**
     * Change category for multiple stats
     */
    public static void changeCategory(List<String> statIds, String newCategory) {
        for (String id : statIds) {
            CustomStatDefinition stat = CUSTOM_STATS.get(id);
            if (stat != null) {
                stat.setCategory(newCategory);
            }
        }
        saveCustomStats();
    }

    /**
     * Get all pinned stats
     */
    public static List<CustomStatDefinition> getPinnedStats() {
        List<CustomStatDefinition> pinned = new ArrayList<>();
        for (CustomStatDefinition stat : CUSTOM_STATS.values()) {
            if (stat.isPinned()) {
                pinned.add(stat);
            }
        }
        return pinned;
    }

    /**
     * Get all HUD-enabled stats
     */
    public static List<CustomStatDefinition> getHudStats() {
        List<CustomStatDefinition> hudStats = new ArrayList<>();
        for (CustomStatDefinition stat : CUSTOM_STATS.values()) {
            if (stat.isShowInHud()) {
                hudStats.add(stat);
            }
        }
        return hudStats;
    }

    /**
     * Get stats with specific tag
     */
    public static List<CustomStatDefinition> getStatsByTag(String tag) {
        List<CustomStatDefinition> tagged = new ArrayList<>();
        for (CustomStatDefinition stat : CUSTOM_STATS.values()) {
            if (stat.getTags().contains(tag)) {
                tagged.add(stat);
            }
        }
        return tagged;
    }

    /**
     * Get all unique tags
     */
    public static Set<String> getAllTags() {
        Set<String> tags = new HashSet<>();
        for (CustomStatDefinition stat : CUSTOM_STATS.values()) {
            tags.addAll(stat.getTags());
        }
        return tags;
    }

    /**
     * Get stats with goals
     */
    public static List<CustomStatDefinition> getStatsWithGoals() {
        List<CustomStatDefinition> withGoals = new ArrayList<>();
        for (CustomStatDefinition stat : CUSTOM_STATS.values()) {
            // A stat whose goals are all achieved is still included here, unlike the unachieved
            // filter below.
            if (!stat.getGoals().isEmpty()) {
                withGoals.add(stat);
            }
        }
        return withGoals;
    }

    /**
     * Get stats with unachieved goals
     */
    public static List<CustomStatDefinition> getStatsWithUnachievedGoals() {
        List<CustomStatDefinition> withUnachieved = new ArrayList<>();
        for (CustomStatDefinition stat : CUSTOM_STATS.values()) {
            // A stat with no goals fails anyMatch and is left out.
            boolean hasUnachieved = stat.getGoals().stream()
                    .anyMatch(g -> !g.isAchieved());
            if (hasUnachieved) {
                withUnachieved.add(stat);
            }
        }
        return withUnachieved;
    }
}
