package org.braretec.beautiful_statistics_screen.client;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.events.client.ClientGuiEvent;
import dev.architectury.event.events.client.ClientTickEvent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_447;
import net.minecraft.server.MinecraftServer;

import org.braretec.beautiful_statistics_screen.Beautiful_statistics_screen;
import org.braretec.beautiful_statistics_screen.backup.StatBackupManager;
import org.braretec.beautiful_statistics_screen.client.gui.ImprovedStatsScreen;
import org.braretec.beautiful_statistics_screen.client.hud.StatHudRenderer;
import org.braretec.beautiful_statistics_screen.config.ModConfig;
import org.braretec.beautiful_statistics_screen.core.StatDataManager;
import org.braretec.beautiful_statistics_screen.custom.CustomStatTracker;
import org.braretec.beautiful_statistics_screen.custom.StatNotificationManager;
import org.braretec.beautiful_statistics_screen.history.HistoryManager;
import org.braretec.beautiful_statistics_screen.snapshot.SnapshotManager;

/**
 * Client-side tick driver: every counter here counts client ticks (20 per second), and all state
 * is static, so it is shared across worlds and reset by hand on leaving one.
 */
public class ClientEvents {
    
    private static int tickCounter = 0;
    private static int historyTickCounter = 0;
    private static int statSaveCounter = 0;
    private static int backupCounter = 0;
    private static final int STAT_REFRESH_INTERVAL = 100; // 5 seconds at 20 TPS
    private static boolean hasCheckedForStatReset = false;
    /**
     * -1 means no player seen yet in this world; a non-negative value is the remaining warmup;
     * Integer.MIN_VALUE marks warmup done until the next world.
     */
    private static int initDelayCounter = -1;
    /**
     * A single daemon thread keeps history and backup writes in submit order, off the tick thread,
     * and never blocks JVM exit.
     */
    private static final ExecutorService IO_EXEC = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "BSS-IO-Worker");
        t.setDaemon(true);
        return t;
    });
    

    public static void register() {
        ClientGuiEvent.RENDER_HUD.register(ClientEvents::onRenderHud);
        ClientTickEvent.CLIENT_POST.register(ClientEvents::onClientTick);
        ClientGuiEvent.SET_SCREEN.register(ClientEvents::onSetScreen);
    }
    
    // Override the vanilla stats screen with our custom one
    private static CompoundEventResult<class_437> onSetScreen(class_437 screen) {
        // Returning interruptTrue swaps the vanilla screen for ours; the parent is whatever screen
        // is open at that moment, so closing returns there.
        if ((Object) screen instanceof class_447) {
            class_310 mc = class_310.method_1551();
            class_437 parent = mc.field_1755;
            return CompoundEventResult.interruptTrue(new ImprovedStatsScreen(parent));
        }
        return CompoundEventResult.pass();
    }
    
    private static void onRenderHud(class_332 graphics, float tickDelta) {
        StatHudRenderer.render(graphics, tickDelta);
    }
    
    
    private static void onClientTick(class_310 minecraft) {
        // Check for keybinds
        if (minecraft.field_1724 != null && minecraft.field_1755 == null) {
            // Open stats screen
            if (KeyBindings.OPEN_STATS.method_1436()) {
                minecraft.method_1507(new ImprovedStatsScreen(null));
            }
            
            // Toggle HUD
            if (KeyBindings.TOGGLE_HUD.method_1436()) {
                StatHudRenderer.toggleVisibility();
                minecraft.field_1724.method_43496(
                    class_2561.method_43471("message.beautiful_statistics_screen.hud_" + (StatHudRenderer.isVisible() ? "enabled" : "disabled"))
                );
            }

            
            // Quick export
            if (KeyBindings.QUICK_EXPORT.method_1436()) {
                boolean success = SnapshotManager.exportSnapshot(null, true);
                if (success) {
                    minecraft.field_1724.method_43496(
                        class_2561.method_43471("message.beautiful_statistics_screen.snapshot_exported")
                    );
                }
            }
        }
        
        // Safe first-run initialization when the world/level is ready
        if (minecraft.field_1724 != null && !StatDataManager.isInitialized()) {
            // Math.max clamps a negative configured delay to 0, so initialization then runs on
            // this same tick.
            if (initDelayCounter < 0) {
                // First time we see player in this world; set delay in ticks from config
                initDelayCounter = Math.max(0, ModConfig.getClient().initialFullRefreshDelayTicks);
            }
            if (initDelayCounter > 0) {
                initDelayCounter--;
            } else {
                // Initialize by default with full refresh after the configured warmup delay
                StatDataManager.refresh();
                // Periodic counters restart from the first full refresh, so autosave and backup
                // intervals count from initialization, not from joining.
                statSaveCounter = 0;
                backupCounter = 0;
                hasCheckedForStatReset = false;
                // Avoid re-initializing every tick; mark as past the warmup
                initDelayCounter = Integer.MIN_VALUE;
            }
        }
        
        // Schedule stat reset detection only if feature is enabled
        if (minecraft.field_1724 != null && StatDataManager.isInitialized() && !hasCheckedForStatReset) {
            // Only schedule if enabled in config
            if (ModConfig.getClient().autoDetectStatReset) {
                // Set before the thread starts so the next tick does not schedule a second
                // detector; it is cleared only on leaving the world or on re-initialization.
                hasCheckedForStatReset = true;
                // A fresh thread per world, not IO_EXEC, so the 5 s sleep cannot delay queued
                // history or backup writes.
                new Thread(() -> {
                try {
                    Thread.sleep(5000); // 5 second delay
                    StatBackupManager.detectAndRestoreIfNeeded();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                }, "StatResetDetector").start();
            }
        }
        
        // Reset counters and flags when leaving a world
        if (minecraft.field_1724 == null && StatDataManager.isInitialized()) {
            // This runs only while StatDataManager is still initialized after the player is gone;
            // historyTickCounter and tickCounter keep their values across worlds.
            statSaveCounter = 0;
            backupCounter = 0;
            hasCheckedForStatReset = false;
            initDelayCounter = -1;
        }
        
        // Smooth update of client-side stats when HUD visible
        if (minecraft.field_1724 != null && StatHudRenderer.isVisible()) {
            StatDataManager.updateClientSideStats();
        }
        // Refresh pinned stats with low overhead
        if (minecraft.field_1724 != null && StatHudRenderer.isVisible()) {
            StatDataManager.refreshPinned();
        }
        
        // Track custom stats
        if (minecraft.field_1724 != null) {
            CustomStatTracker.onTick();
        }
        
        // Update stat notifications
        StatNotificationManager.tick();
        
        // Periodic full refresh while the HUD is hidden (optional)
        tickCounter++;
        // Enforce minimum interval to avoid over-refreshing
        int refreshInterval = Math.max(ModConfig.getClient().statRefreshInterval, ModConfig.getClient().minFullRefreshInterval);
        // The interval is the larger of the two config values, e.g. 100 and 200 give a full
        // refresh every 200 ticks; the counter advances even with no player.
        if (tickCounter >= refreshInterval) {
            tickCounter = 0;
            if (minecraft.field_1724 != null && !StatHudRenderer.isVisible()) {
                // Skip if user chose smooth updates or explicitly disabled periodic full refresh when HUD hidden
                if (!ModConfig.getClient().enableSmoothStatUpdates && ModConfig.getClient().enablePeriodicFullRefreshWhenHudHidden) {
                    StatDataManager.refresh();
                }
            }
        }
        
        // Record history events
        if (minecraft.field_1724 != null && ModConfig.getClient().enableHistoryTracking) {
            historyTickCounter++;
            // Config is in seconds; e.g. 60 gives 1200 ticks. A value of 0 or less makes the check
            // true on every tick.
            int historyInterval = ModConfig.getClient().historyLogInterval * 20;
            
            if (historyTickCounter >= historyInterval) {
                historyTickCounter = 0;
                // Offload disk I/O
                IO_EXEC.submit(() -> {
                    try {
                        HistoryManager.logCurrentStats();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        }
        
        // Auto-save player stats periodically
        if (minecraft.field_1724 != null && ModConfig.getClient().enableStatsAutosave) {
            statSaveCounter++;
            // Seconds to ticks; e.g. 300 gives 6000 ticks.
            int autosaveInterval = ModConfig.getClient().statsAutosaveInterval * 20;
            
            if (statSaveCounter >= autosaveInterval) {
                statSaveCounter = 0;
                // Use the integrated server's player list to save stats
                savePlayerStats(minecraft);
            }
        }
        
        // Auto-backup player stats
        if (minecraft.field_1724 != null && ModConfig.getClient().enableStatsBackups) {
            backupCounter++;
            // Seconds to ticks, as for the history interval.
            int backupInterval = ModConfig.getClient().statsBackupInterval * 20;
            
            if (backupCounter >= backupInterval) {
                backupCounter = 0;
                // Offload disk I/O
                IO_EXEC.submit(() -> {
                    try {
                        boolean success = StatBackupManager.createBackup();
                        if (success) {
                            // minecraft.field_1724 is read on the worker thread when the task
                            // runs, not when it is submitted.
                            Beautiful_statistics_screen.LOGGER.info("Created stat backup for player " + minecraft.field_1724.method_5477().getString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        }
    }
    
    /**
     * Save player stats to the server's stats file.
     */
    private static void savePlayerStats(class_310 minecraft) {
        try {
            // Only a single-player integrated server exposes the server-side player, so on
            // multiplayer this does nothing.
            if (minecraft.method_1496() && minecraft.method_1576() != null) {
                MinecraftServer server = minecraft.method_1576();
                class_3222 serverPlayer = server.method_3760().method_14602(minecraft.field_1724.method_5667());
                
                if (serverPlayer != null) {
                    // Save the player's stats
                    serverPlayer.method_14248().method_14912();
                    
                    // Also save the world if configured
                    if (ModConfig.getClient().saveAllChunksOnAutosave) {
                        // Runs on the client tick thread, so a full save here blocks the client
                        // until it finishes.
                        server.method_3723(false, false, false);
                    }
                }
            }
        } catch (Exception e) {
            // Silently fail if stats can't be saved
        }
    }
}
