/*
 * Sets up the mod through two entry points. init registers default stat categories and network
 * handlers, then hooks a command-registration callback. initClient loads configuration and then
 * initializes the snapshot, history, backup and custom-stat managers. The client path works out
 * one game directory, through class_310.method_1551() with a fallback to the working directory,
 * and passes it, or its config subfolder, to each manager. Each step logs a line after it
 * finishes, so the last message shown marks how far setup got.
 */
package org.braretec.beautiful_statistics_screen;

import dev.architectury.event.events.common.CommandRegistrationEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.braretec.beautiful_statistics_screen.backup.StatBackupManager;
import org.braretec.beautiful_statistics_screen.command.HistoryCommand;
import org.braretec.beautiful_statistics_screen.command.ShareStatsCommand;
import org.braretec.beautiful_statistics_screen.command.StatsCommand;
import org.braretec.beautiful_statistics_screen.config.ModConfig;
import org.braretec.beautiful_statistics_screen.core.StatCategoryRegistry;
import org.braretec.beautiful_statistics_screen.custom.CustomStatManager;
import org.braretec.beautiful_statistics_screen.history.HistoryManager;
import org.braretec.beautiful_statistics_screen.network.NetworkHandler;
import org.braretec.beautiful_statistics_screen.snapshot.SnapshotManager;

/**
 * Main entry point for Beautiful Statistics Screen mod.
 */
public final class Beautiful_statistics_screen {
    public static final String MOD_ID = "beautiful_statistics_screen";
    public static final String MOD_NAME = "Beautiful Statistics Screen";
    public static final String MOD_VERSION = "1.0.0";

    // Shared logger
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_NAME);

    /**
     * Common initialization code.
     */
    public static void init() {
        LOGGER.info("Initializing {} {}", MOD_NAME, MOD_VERSION);

        // Initialize stat category registry
        StatCategoryRegistry.initializeDefaults();
        LOGGER.info("Initialized stat categories");

        // Register network handlers
        NetworkHandler.register();
        LOGGER.info("Registered network handlers");

        // Register commands
        CommandRegistrationEvent.EVENT.register((dispatcher, registry, selection) -> {
            // The flag is read when the event fires, not when init runs, so the config state at
            // that moment decides; if it is false, none of the three commands are registered.
            if (ModConfig.getCommon().enableCommands) {
                StatsCommand.register(dispatcher);
                ShareStatsCommand.register(dispatcher);
                HistoryCommand.register(dispatcher);
                LOGGER.info("Registered statistics commands");
            }
        });

        LOGGER.info("{} initialization complete", MOD_NAME);
    }

    /**
     * Client-only initialization code.
     */
    public static void initClient() {
        LOGGER.info("Initializing {} client", MOD_NAME);

        // Load configuration
        java.nio.file.Path configDir = getConfigDirectory();
        ModConfig.initialize(configDir);
        LOGGER.info("Loaded configuration");

        // Initialize snapshot manager
        java.nio.file.Path gameDir = getGameDirectory();
        SnapshotManager.initialize(gameDir);
        LOGGER.info("Initialized snapshot system");

        // Initialize history manager
        HistoryManager.initialize(gameDir);
        LOGGER.info("Initialized history tracking system");

        // Initialize backup manager
        StatBackupManager.initialize(gameDir);
        LOGGER.info("Initialized stat backup system");

        // Initialize custom stats system
        CustomStatManager.initialize(configDir);
        LOGGER.info("Initialized custom statistics system");

        LOGGER.info("{} client initialization complete", MOD_NAME);
    }

    /**
     * Gets the config directory path inside the game directory.
     */
    private static java.nio.file.Path getConfigDirectory() {
        return getGameDirectory().resolve("config");
    }

    /**
     * Gets the game directory path, falling back to the working directory.
     */
    private static java.nio.file.Path getGameDirectory() {
        // If method_1551 returns null or anything here throws, the result is the relative path
        // ".", resolved against the process working directory; only the exception case is logged.
        try {
            // Use Minecraft's getter
            net.minecraft.class_310 minecraft = net.minecraft.class_310.method_1551();
            if (minecraft != null) {
                return minecraft.field_1697.toPath();
            }
        } catch (Exception e) {
            LOGGER.error("Failed to get game directory", e);
        }

        return java.nio.file.Path.of(".");
    }
}
