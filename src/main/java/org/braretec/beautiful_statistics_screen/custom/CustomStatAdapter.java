package org.braretec.beautiful_statistics_screen.custom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.braretec.beautiful_statistics_screen.api.IconRenderer;
import org.braretec.beautiful_statistics_screen.api.StatCategory;
import org.braretec.beautiful_statistics_screen.api.StatEntry;
import org.braretec.beautiful_statistics_screen.core.StatCategoryRegistry;

/**
 * Adapter for converting custom stats to StatEntry objects.
 * Custom stats are assigned StatCategoryRegistry's CUSTOM category.
 */
public class CustomStatAdapter {

    /**
     * Get all enabled custom stats as StatEntry objects for integration with existing stat system.
     */
    public static List<StatEntry> getCustomStatEntries() {
        List<StatEntry> entries = new ArrayList<>();
        Collection<CustomStatDefinition> customStats = CustomStatManager.getAllCustomStats();

        for (CustomStatDefinition customStat : customStats) {
            if (!customStat.isEnabled()) {
                continue;
            }

            // Create identifier with custom_stat prefix
            class_2960 statId = new class_2960(
                    "beautiful_statistics_screen",
                    "custom_stat/" + customStat.getId()
            );

            // Get custom category
            StatCategory category = StatCategoryRegistry.getCategory(StatCategoryRegistry.CUSTOM_ID);

            // Create icon renderer from item ID
            IconRenderer iconRenderer = createIconRenderer(customStat.getIcon());

            // Create StatEntry
            StatEntry entry = new StatEntry(
                    statId,
                    category,
                    customStat.getCurrentValue(),
                    class_2561.method_43470(customStat.getName()),
                    class_2561.method_43470(customStat.getDescription() != null ? customStat.getDescription() : ""),
                    iconRenderer
            );

            entries.add(entry);
        }

        return entries;
    }

    /**
     * Get a single custom stat as a StatEntry.
     *
     * @param customStatId Custom stat ID
     * @return StatEntry or null if not found
     */
    public static StatEntry getCustomStatEntry(String customStatId) {
        CustomStatDefinition customStat = CustomStatManager.getCustomStat(customStatId);
        if (customStat == null) {
            return null;
        }

        // Create identifier with custom_stat prefix
        class_2960 statId = new class_2960(
                "beautiful_statistics_screen",
                "custom_stat/" + customStat.getId()
        );

        // Get custom category
        StatCategory category = StatCategoryRegistry.getCategory(StatCategoryRegistry.CUSTOM_ID);

        // Create icon renderer from item ID
        IconRenderer iconRenderer = createIconRenderer(customStat.getIcon());

        // Create StatEntry
        return new StatEntry(
                statId,
                category,
                customStat.getCurrentValue(),
                class_2561.method_43470(customStat.getName()),
                class_2561.method_43470(customStat.getDescription() != null ? customStat.getDescription() : ""),
                iconRenderer
        );
    }

    /**
     * Check if a stat ID is a custom stat (namespaced with prefix "beautiful_statistics_screen:custom_stat/").
     *
     * @param statId Stat identifier to check
     * @return true if this is a custom stat
     */
    public static boolean isCustomStat(class_2960 statId) {
        // Both the namespace and the prefix must match, so another namespace using custom_stat/ is
        // not a custom stat.
        return statId.method_12836().equals("beautiful_statistics_screen") &&
               statId.method_12832().startsWith("custom_stat/");
    }

    /**
     * Extract custom stat ID from identifier.
     *
     * @param statId Stat identifier
     * @return Custom stat ID (without prefix), or null if not a custom stat
     */
    public static String extractCustomStatId(class_2960 statId) {
        if (!isCustomStat(statId)) {
            return null;
        }
        // For "custom_stat/foo" this returns "foo", the ID passed to CustomStatManager.
        return statId.method_12832().substring("custom_stat/".length());
    }

    /**
     * Create an IconRenderer from an item ID string.
     *
     * @param iconString Item ID string (e.g., "minecraft:diamond")
     * @return IconRenderer that renders the item icon
     */
    private static IconRenderer createIconRenderer(String iconString) {
        if (iconString == null || iconString.isEmpty()) {
            return IconRenderer.EMPTY;
        }

        try {
            // Parse item ID
            class_2960 iconId = new class_2960(iconString);
            class_1792 item = class_7923.field_41178.method_10223(iconId);

            // If item not found, return empty renderer
            if (item == null || item == class_1802.field_8162) {
                return IconRenderer.EMPTY;
            }

            // Create renderer that draws the item
            return (graphics, x, y, size) -> {
                // A new stack is made on every draw call, so no stack state is shared between
                // frames.
                class_1799 stack = new class_1799(item);
                // Item icons are typically 16x16, center them in the available space
                int offsetX = Math.max(0, (size - 16) / 2);
                int offsetY = Math.max(0, (size - 16) / 2);
                graphics.method_51427(stack, x + offsetX, y + offsetY);
            };
        } catch (Exception e) {
            // Invalid item ID, return empty renderer
            return IconRenderer.EMPTY;
        }
    }
}
