package org.braretec.beautiful_statistics_screen.api;

import net.minecraft.class_332;

/**
 * Functional interface for rendering custom stat icons.
 * Used by third-party mods to render their custom statistic icons.
 */
@FunctionalInterface
public interface IconRenderer {
    /**
     * Renders the icon for a stat entry.
     *
     * @param graphics the GUI graphics context
     * @param x        the x position to render at
     * @param y        the y position to render at
     * @param size     the size to render the icon
     */
    void render(class_332 graphics, int x, int y, int size);

    /**
     * Default empty icon renderer.
     */
    IconRenderer EMPTY = (graphics, x, y, size) -> {
        // No-op
    };
}
