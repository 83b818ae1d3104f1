/*
 * Declares three key mappings sharing one category and registers them through Architectury's
 * registry; ClientEvents polls each on the client tick to open the stats screen, toggle the HUD or
 * export a snapshot.
 */
package org.braretec.beautiful_statistics_screen.client;

import dev.architectury.registry.client.keymappings.KeyMappingRegistry;

import net.minecraft.class_304;

import org.lwjgl.glfw.GLFW;

public class KeyBindings {
    public static final String CATEGORY = "key.categories.beautiful_statistics_screen";
    
    public static final class_304 OPEN_STATS = new class_304(
        "key.beautiful_statistics_screen.open_stats",
        GLFW.GLFW_KEY_K,
        CATEGORY
    );
    
    public static final class_304 TOGGLE_HUD = new class_304(
        "key.beautiful_statistics_screen.toggle_hud",
        GLFW.GLFW_KEY_H,
        CATEGORY
    );

    
    /**
     * GLFW_KEY_UNKNOWN gives quick export no default key, so it does nothing until the player
     * binds one.
     */
    public static final class_304 QUICK_EXPORT = new class_304(
        "key.beautiful_statistics_screen.quick_export",
        GLFW.GLFW_KEY_UNKNOWN,
        CATEGORY
    );
    
    public static void register() {
        KeyMappingRegistry.register(OPEN_STATS);
        KeyMappingRegistry.register(TOGGLE_HUD);
        KeyMappingRegistry.register(QUICK_EXPORT);
    }
}
