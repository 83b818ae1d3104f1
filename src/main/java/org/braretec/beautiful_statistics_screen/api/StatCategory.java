package org.braretec.beautiful_statistics_screen.api;

import java.util.function.Predicate;

import net.minecraft.class_2561;
import net.minecraft.class_2960;

/**
 * A tab of the statistics screen: an id, a display name, a sort priority and a filter that decides
 * from a stat id whether the stat belongs here. Instances are immutable; ordering and lookup live
 * in StatCategoryRegistry.
 */
public class StatCategory {
    private final class_2960 id;
    private final class_2561 displayName;
    private final int priority;
    /**
     * Stored as given and never checked for null.
     */
    private final Predicate<class_2960> filter;

    /**
     * @param id          unique id, also the registry key
     * @param displayName name shown on the tab
     * @param priority    lower values sort first
     * @param filter      tested against composed stat ids such as "minecraft:used/apple"
     */
    public StatCategory(class_2960 id, class_2561 displayName, int priority, Predicate<class_2960> filter) {
        // The id must not be null, because equals and hashCode call it without a check.
        this.id = id;
        this.displayName = displayName;
        this.priority = priority;
        this.filter = filter;
    }

    public class_2960 getId() {
        return id;
    }

    public class_2561 getDisplayName() {
        return displayName;
    }

    public int getPriority() {
        return priority;
    }

    public Predicate<class_2960> getFilter() {
        return filter;
    }

    /**
     * Two categories are equal when their ids are, matching the registry's uniqueness key. Null
     * and other types are never equal, so the screens may compare against an unset selection.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StatCategory)) {
            return false;
        }
        // Only the id is compared, so two categories with the same id but different names,
        // priorities or filters are equal. hashCode uses the same id so that hash-based sets and
        // maps agree with equals.
        return id.equals(((StatCategory) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
