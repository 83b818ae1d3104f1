/*
 * Ready-made orderings for StatEntry lists: by case-insensitive display name, by numeric value, or
 * by id string, each with a reversed form, plus two composite orders that break ties with
 * ascending name.
 */
package org.braretec.beautiful_statistics_screen.util;

import java.util.Comparator;

import org.braretec.beautiful_statistics_screen.api.StatEntry;

public class StatComparator {
    /**
     * Lowercasing with toLowerCase() uses the default locale, so "apple" and "Apple" compare
     * equal.
     */
    public static final Comparator<StatEntry> BY_NAME_ASC = Comparator.comparing(e ->
            e.getDisplayName().getString().toLowerCase());

    public static final Comparator<StatEntry> BY_NAME_DESC = BY_NAME_ASC.reversed();

    public static final Comparator<StatEntry> BY_VALUE_ASC = Comparator.comparingLong(StatEntry::getValue);

    public static final Comparator<StatEntry> BY_VALUE_DESC = BY_VALUE_ASC.reversed();

    public static final Comparator<StatEntry> BY_ID_ASC = Comparator.comparing(e -> e.getStatId().toString());

    public static final Comparator<StatEntry> BY_ID_DESC = BY_ID_ASC.reversed();

    /**
     * Lower priority numbers sort first; within a category, entries sort by name.
     */
    public static final Comparator<StatEntry> BY_CATEGORY_THEN_NAME =
            Comparator.comparing((StatEntry e) -> e.getCategory().getPriority())
                    .thenComparing(BY_NAME_ASC);

    /**
     * Highest value first, and equal values sort alphabetically. For example values 5 "Bow", 5
     * "Axe" and 9 "Cake" order as Cake, Axe, Bow.
     */
    public static final Comparator<StatEntry> LEADERBOARD =
            BY_VALUE_DESC.thenComparing(BY_NAME_ASC);
}
