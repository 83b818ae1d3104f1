package org.braretec.beautiful_statistics_screen.util;

import java.util.Locale;

/**
 * Helpers for the gzip-compressed history, backup and snapshot files.
 */
public class CompressionUtil {
    /**
     * Units from KB upwards. Bytes are handled apart, so index 0 is the first division by 1024.
     */
    private static final String[] UNITS = {"KB", "MB", "GB", "TB", "PB", "EB"};

    /**
     * Formats a size with 1024-based units and one decimal, e.g. 512 gives "512 B" and 1536 gives
     * "1.5 KB". Values under 1024, including negative ones, stay in bytes.
     */
    public static String formatBytes(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        double value = bytes;
        // Starts at -1 so that the first pass of the loop lands on KB.
        int unit = -1;
        // Stops at EB so the index never runs past the array. Long.MAX_VALUE ends there as about
        // 8.0 EB.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.ROOT keeps a dot as the decimal separator under any default locale.
        return String.format(Locale.ROOT, "%.1f %s", value, UNITS[unit]);
    }

    /**
     * True when the data starts with the gzip magic number 1F 8B (RFC 1952). Null or shorter
     * input is not gzip.
     */
    public static boolean isGzipCompressed(byte[] data) {
        return data != null && data.length >= 2
                && data[0] == (byte) 0x1F && data[1] == (byte) 0x8B;
    }
}
