/*
 * Turns raw statistic numbers and ids into short display text. formatStatValue picks a unit
 * formatter from substrings of the id's method_12832 string: distance, then time, then damage,
 * falling back to plain compact counts. getDisplayName and getDescription build the label and the
 * explanatory text from the same string.
 */
package org.braretec.beautiful_statistics_screen.util;

import java.text.DecimalFormat;

import net.minecraft.class_2561;
import net.minecraft.class_2960;

public class StatFormatter {
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#,###");
    private static final DecimalFormat COMPACT_FORMAT = new DecimalFormat("#.#");

    public static String formatValue(long value) {
        // The thresholds sit just below each power of a thousand so rounding to one decimal never
        // shows "1000K". For example 999_950 / 1_000_000 = 0.99995 becomes "1M", while 999_949 /
        // 1_000 = 999.949 becomes "999.9K". Negative values skip every branch and get grouped
        // digits.
        if (value >= 999_950_000) {
            return COMPACT_FORMAT.format(value / 1_000_000_000.0) + "B";
        } else if (value >= 999_950) {
            return COMPACT_FORMAT.format(value / 1_000_000.0) + "M";
        } else if (value >= 1_000) {
            return COMPACT_FORMAT.format(value / 1_000.0) + "K";
        }
        return DECIMAL_FORMAT.format(value);
    }

    public static String formatValueFull(long value) {
        return DECIMAL_FORMAT.format(value);
    }

    public static String formatDistance(long centimeters) {
        // Same rounding boundary as formatValue: 99_995 cm gives "1 km", while 99_994 cm gives
        // "999.9 m".
        if (centimeters >= 99_995) {
            double kilometers = centimeters / 100_000.0;
            return COMPACT_FORMAT.format(kilometers) + " km";
        } else if (centimeters >= 100) {
            double meters = centimeters / 100.0;
            return COMPACT_FORMAT.format(meters) + " m";
        }
        return centimeters + " cm";
    }

    public static String formatTime(long ticks) {
        // Divides by 20 ticks per second, truncating each step. For example 90_000 ticks gives
        // 4_500 s, 75 min and 1 h, so the result is "1h 15m". Only the two largest non-zero units
        // are shown.
        long seconds = ticks / 20;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;

        if (days > 0) {
            return days + "d " + (hours % 24) + "h";
        } else if (hours > 0) {
            return hours + "h " + (minutes % 60) + "m";
        } else if (minutes > 0) {
            return minutes + "m " + (seconds % 60) + "s";
        }
        return seconds + "s";
    }

    /**
     * One unit is a tenth of a health point (a twentieth of a heart), so 30 gives "1.5" followed by the heart sign.
     */
    public static String formatDamage(long tenthsOfHealth) {
        double hearts = tenthsOfHealth / 20.0;
        return COMPACT_FORMAT.format(hearts) + " \u2764";
    }

    public static class_2561 getDisplayName(class_2960 statId) {
        String path = statId.method_12832();

        String[] parts = path.split("/");
        // Only a path with exactly one slash gets a translated type prefix plus the formatted
        // target. For example "mined/stone" gives key "stat.beautiful_statistics_screen.mined"
        // followed by " Stone"; any other path is shown as formatted literal text.
        if (parts.length == 2) {
            String type = parts[0];
            String target = parts[1];

            String formattedTarget = formatIdentifier(target);

            return class_2561.method_43471("stat.beautiful_statistics_screen." + type)
                    .method_27693(" ")
                    .method_10852(class_2561.method_43470(formattedTarget));
        }

        return class_2561.method_43470(formatIdentifier(path));
    }

    private static String formatIdentifier(String identifier) {
        // For example "walk_one_cm" becomes "Walk one cm". The empty check keeps substring(0, 1)
        // from throwing on an empty string.
        String formatted = identifier.replace("_", " ")
                .replace("minecraft:", "");
        if (formatted.isEmpty()) {
            return formatted;
        }
        return formatted.substring(0, 1).toUpperCase() +
                formatted.substring(1);
    }

    public static String formatStatValue(class_2960 statId, long value) {
        String path = statId.method_12832();

        // The first matching substring wins, so a path containing both "_cm" and "time" is shown
        // as a distance. Any path containing "time" is treated as ticks.
        if (path.contains("one_cm") || path.contains("_cm")) {
            return formatDistance(value);
        } else if (path.contains("time") || path.contains("sneak_time")) {
            return formatTime(value);
        } else if (path.contains("damage")) {
            return formatDamage(value);
        }

        return formatValue(value);
    }

    public static class_2561 getDescription(class_2960 statId) {
        String path = statId.method_12832();

        // These checks are narrower than formatStatValue's: only "play_time" gets the time
        // description, and a "_cm" path without "one_cm" falls through to method_43473.
        if (path.contains("one_cm")) {
            return class_2561.method_43471("stat.description.beautiful_statistics_screen.distance");
        } else if (path.contains("play_time")) {
            return class_2561.method_43471("stat.description.beautiful_statistics_screen.time");
        } else if (path.contains("damage")) {
            return class_2561.method_43471("stat.description.beautiful_statistics_screen.damage");
        }

        return class_2561.method_43473();
    }
}
