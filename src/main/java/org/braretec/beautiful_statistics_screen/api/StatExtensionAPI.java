package org.braretec.beautiful_statistics_screen.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_2960;

import org.braretec.beautiful_statistics_screen.core.StatCategoryRegistry;

/**
 * Extension API for third-party mods to register custom statistics.
 * 
 * <p>
 * This API allows other mods to:
 * <ul>
 * <li>Register custom stat categories</li>
 * <li>Add custom icons for their statistics</li>
 * <li>Listen to stat tooltip events</li>
 * <li>Listen to stat click events</li>
 * </ul>
 */
public class StatExtensionAPI {

    /**
     * Plain ArrayLists with no locking; registration and firing are expected to happen on one
     * thread.
     */
    private static final List<Consumer<StatEntry>> statClickListeners = new ArrayList<>();
    private static final List<Consumer<StatEntry>> statTooltipListeners = new ArrayList<>();
    private static final List<StatRenderer> customRenderers = new ArrayList<>();

    /**
     * Custom stat renderer interface for advanced stat display.
     */
    public interface StatRenderer {
        /**
         * Checks if this renderer can handle the given stat.
         */
        boolean canRender(class_2960 statId);

        /**
         * Gets the custom icon renderer for the given stat.
         */
        IconRenderer getIconRenderer(class_2960 statId);
    }

    /**
     * Registers a custom stat category.
     *
     * @param category the category to register
     */
    public static void registerCategory(StatCategory category) {
        StatCategoryRegistry.register(category);
    }

    /**
     * Registers a listener for stat click events.
     *
     * @param listener the click listener
     */
    public static void registerStatClickListener(Consumer<StatEntry> listener) {
        statClickListeners.add(listener);
    }

    /**
     * Registers a listener for stat tooltip events.
     *
     * @param listener the tooltip listener
     */
    public static void registerStatTooltipListener(Consumer<StatEntry> listener) {
        statTooltipListeners.add(listener);
    }

    /**
     * Registers a custom stat renderer.
     *
     * @param renderer the custom renderer
     */
    public static void registerStatRenderer(StatRenderer renderer) {
        customRenderers.add(renderer);
    }

    /**
     * Fires stat click event to all registered listeners.
     *
     * @param entry the clicked stat entry
     */
    public static void fireStatClickEvent(StatEntry entry) {
        for (Consumer<StatEntry> listener : statClickListeners) {
            try {
                listener.accept(entry);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fires stat tooltip event to all registered listeners.
     *
     * @param entry the stat entry being hovered
     */
    public static void fireStatTooltipEvent(StatEntry entry) {
        for (Consumer<StatEntry> listener : statTooltipListeners) {
            try {
                listener.accept(entry);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gets a custom renderer for a stat if available.
     *
     * @param statId the stat identifier
     * @return the custom renderer, or null if none available
     */
    public static StatRenderer getCustomRenderer(class_2960 statId) {
        for (StatRenderer renderer : customRenderers) {
            if (renderer.canRender(statId)) {
                return renderer;
            }
        }
        return null;
    }
}
