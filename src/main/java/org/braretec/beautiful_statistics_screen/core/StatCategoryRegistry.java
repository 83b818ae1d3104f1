package org.braretec.beautiful_statistics_screen.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1792;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.braretec.beautiful_statistics_screen.api.StatCategory;

/**
 * Registry for stat categories with built-in defaults.
 * Categories are sorted by priority and can be filtered dynamically.
 */
public class StatCategoryRegistry {

    /**
     * The map gives lookup by ID and the list keeps priority order; register writes to both under
     * the class lock.
     */
    private static final Map<class_2960, StatCategory> CATEGORIES = new ConcurrentHashMap<>();
    /**
     * Reads of this list are not synchronized, so registering while another thread iterates it can
     * fail.
     */
    private static final List<StatCategory> ORDERED_CATEGORIES = new ArrayList<>();
    private static boolean initialized = false;

    // Built-in category IDs
    public static final class_2960 GENERAL_ID = new class_2960("beautiful_statistics_screen", "general");
    public static final class_2960 ITEMS_ID = new class_2960("beautiful_statistics_screen", "items");
    public static final class_2960 MOBS_ID = new class_2960("beautiful_statistics_screen", "mobs");
    public static final class_2960 FOOD_ID = new class_2960("beautiful_statistics_screen", "food");
    public static final class_2960 HOSTILE_ID = new class_2960("beautiful_statistics_screen", "hostile");
    public static final class_2960 BLOCKS_ID = new class_2960("beautiful_statistics_screen", "blocks");
    public static final class_2960 CUSTOM_ID = new class_2960("beautiful_statistics_screen", "custom");

    /**
     * Register a custom stat category.
     */
    public static synchronized void register(StatCategory category) {
        // Duplicate IDs are rejected, which is why initializeDefaults guards against running
        // twice.
        if (CATEGORIES.containsKey(category.getId())) {
            throw new IllegalStateException("Stat category already registered: " + category.getId());
        }

        CATEGORIES.put(category.getId(), category);
        ORDERED_CATEGORIES.add(category);
        // The sort is stable, so categories with equal priority keep their registration order.
        ORDERED_CATEGORIES.sort(Comparator.comparingInt(StatCategory::getPriority));
    }

    /**
     * Get a category by ID.
     */
    public static StatCategory getCategory(class_2960 id) {
        return CATEGORIES.get(id);
    }

    /**
     * Get all registered categories in priority order.
     */
    public static List<StatCategory> getAllCategories() {
        return Collections.unmodifiableList(ORDERED_CATEGORIES);
    }

    /**
     * Initialize default categories (called during mod load)
     */
    public static synchronized void initializeDefaults() {
        // The flag is set before registering, so a repeated call returns at once instead of
        // throwing on duplicate IDs.
        if (initialized) {
            return;
        }
        initialized = true;

        // General: vanilla custom stats
        register(new StatCategory(
                GENERAL_ID,
                class_2561.method_43471("category.beautiful_statistics_screen.general"),
                0,  // Highest priority
                id -> {
                    String path = id.method_12832();
                    // Custom stats go here
                    return path.startsWith("custom/");
                }
        ));

        // Food: Items that are edible (priority 1, right after General)
        register(new StatCategory(
                FOOD_ID,
                class_2561.method_43471("category.beautiful_statistics_screen.food"),
                1,  // Right after General
                id -> {
                    String path = id.method_12832();
                    // The used/ check is repeated inside isFoodItem; this order just skips the
                    // registry lookup for other stats.
                    return path.startsWith("used/") && isFoodItem(id);
                }
        ));

        // Hostile: Hostile mobs defeated or lost to (priority 2)
        register(new StatCategory(
                HOSTILE_ID,
                class_2561.method_43471("category.beautiful_statistics_screen.hostile"),
                2,  // After Food
                id -> {
                    String path = id.method_12832();
                    // Hostile comes before Mobs in priority, so findCategory assigns hostile kills
                    // here and Mobs only gets the rest.
                    return (path.startsWith("killed/") || path.startsWith("killed_by/")) &&
                            isHostileMob(id);
                }
        ));

        // Items: Item-related stats (used, crafted, broken, picked up, dropped) - excluding food
        register(new StatCategory(
                ITEMS_ID,
                class_2561.method_43471("category.beautiful_statistics_screen.items"),
                3,  // After Hostile
                id -> {
                    String path = id.method_12832();
                    // Food stats match this filter too, but Food has lower priority, so
                    // findCategory returns Food first.
                    return path.startsWith("used/") ||
                            path.startsWith("crafted/") ||
                            path.startsWith("broken/") ||
                            path.startsWith("picked_up/") ||
                            path.startsWith("dropped/");
                }
        ));

        // Mobs: Neutral/passive mobs killed (non-hostile)
        register(new StatCategory(
                MOBS_ID,
                class_2561.method_43471("category.beautiful_statistics_screen.mobs"),
                4,  // After Items
                id -> {
                    String path = id.method_12832();
                    // Show neutral/passive mobs only (hostile are in their own category)
                    return (path.startsWith("killed/") || path.startsWith("killed_by/"));
                }
        ));

        // Blocks: Block-related stats (mined)
        register(new StatCategory(
                BLOCKS_ID,
                class_2561.method_43471("category.beautiful_statistics_screen.blocks"),
                5,  // After Mobs
                id -> {
                    String path = id.method_12832();
                    return path.startsWith("mined/");
                }
        ));

        // Custom: Custom stats
        register(new StatCategory(
                CUSTOM_ID,
                class_2561.method_43471("category.beautiful_statistics_screen.custom"),
                100,
                id -> {
                    String path = id.method_12832();
                    // Matches the path built by CustomStatAdapter, e.g.
                    // "beautiful_statistics_screen:custom_stat/foo".
                    return path.startsWith("custom_stat/");
                }
        ));
    }

    /**
     * Checks if an item is a food item.
     *
     * @param statId The stat identifier for item usage
     * @return true if the item is a food item
     */
    private static boolean isFoodItem(class_2960 statId) {
        String path = statId.method_12832();
        if (!path.startsWith("used/")) {
            return false;
        }
        String itemName = path.substring("used/".length());
        // The item is looked up in the stat ID's own namespace, so "mod:used/apple" looks up
        // "mod:apple".
        class_2960 itemId = new class_2960(statId.method_12836(), itemName);

        try {
            class_1792 item = class_7923.field_41178.method_10223(itemId);
            // Any lookup or construction failure counts as "not food", so the stat falls through
            // to Items.
            if (item == null) return false;

            // Check if item has a food component
            return item.method_19264() != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Checks if an entity is a hostile mob.
     *
     * @param statId The stat identifier for mob killed/killed_by
     * @return true if the mob is hostile
     */
    private static boolean isHostileMob(class_2960 statId) {
        String path = statId.method_12832();
        String entityName;

        if (path.startsWith("killed/")) {
            entityName = path.substring("killed/".length());
        } else if (path.startsWith("killed_by/")) {
            entityName = path.substring("killed_by/".length());
        } else {
            return false;
        }

        // Uses the stat's namespace for the entity ID, the same way isFoodItem does for items.
        class_2960 entityId = new class_2960(statId.method_12836(), entityName);

        try {
            class_1299<?> entityType = class_7923.field_41177.method_10223(entityId);
            if (entityType == null) return false;

            // Check if entity is hostile using its spawn group
            class_1311 category = entityType.method_5891();
            // Only this spawn group counts as hostile; all other groups fall through to the Mobs
            // category.
            return category == class_1311.field_6302;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Find which category a stat belongs to.
     *
     * @return StatCategory for this stat, or GENERAL if not categorized
     */
    public static StatCategory findCategory(class_2960 statId) {
        // The first match in priority order wins, so overlapping filters are settled by priority
        // alone.
        for (StatCategory category : ORDERED_CATEGORIES) {
            if (category.getFilter().test(statId)) {
                return category;
            }
        }
        // Default to general if no match
        return CATEGORIES.get(GENERAL_ID);
    }
}
