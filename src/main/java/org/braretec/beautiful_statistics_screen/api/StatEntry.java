package org.braretec.beautiful_statistics_screen.api;

import net.minecraft.class_2561;
import net.minecraft.class_2960;

/**
 * Represents a single statistic entry with all its data.
 */
public class StatEntry {
    private final class_2960 statId;
    private final StatCategory category;
    private long value;
    private final class_2561 displayName;
    private final class_2561 description;
    private final IconRenderer iconRenderer;
    private final String searchableName;

    public StatEntry(class_2960 statId, StatCategory category, long value,
            class_2561 displayName, class_2561 description, IconRenderer iconRenderer) {
        this.statId = statId;
        this.category = category;
        this.value = value;
        this.displayName = displayName;
        this.description = description;
        this.iconRenderer = iconRenderer;
        // Lowercased once here, so a later change to the display name's text is not reflected in
        // searches.
        this.searchableName = displayName.getString().toLowerCase();
    }

    public class_2960 getStatId() {
        return statId;
    }

    public StatCategory getCategory() {
        return category;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public class_2561 getDisplayName() {
        return displayName;
    }

    public class_2561 getDescription() {
        return description;
    }

    public IconRenderer getIconRenderer() {
        return iconRenderer;
    }

    public String getSearchableName() {
        return searchableName;
    }

    /**
     * Checks if this stat has a zero value.
     */
    public boolean isZero() {
        return value == 0;
    }

    /**
     * Checks if this stat matches a search query.
     *
     * @param query the search query (case-insensitive)
     * @return true if the query is empty or the stat name or id contains it
     */
    public boolean matchesSearch(String query) {
        if (query == null || query.isEmpty()) {
            return true;
        }
        String lowerQuery = query.toLowerCase();
        // The id is also searched, so typing part of a namespace such as "minecraft:" finds
        // matching stats.
        return searchableName.contains(lowerQuery) ||
                statId.toString().toLowerCase().contains(lowerQuery);
    }
}
