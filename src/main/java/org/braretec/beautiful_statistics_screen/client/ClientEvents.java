package org.braretec.beautiful_statistics_screen.client;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.EventResult;
import dev.architectury.event.events.client.ClientGuiEvent;
import dev.architectury.event.events.client.ClientTickEvent;
import dev.architectury.event.events.common.BlockEvent;
import dev.architectury.event.events.common.EntityEvent;
import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.event.events.common.PlayerEvent;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_3468;
import net.minecraft.class_437;
import net.minecraft.class_447;
import net.minecraft.class_746;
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
    /** The client player's position at the last tick (NaN: none yet) and its animals_bred stat (-1: not read yet). */
    private static double lastX = Double.NaN, lastY, lastZ;
    private static int lastAnimalsBred = -1;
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
        // Custom stat events. The integrated server fires these for its players, so only the
        // player's own server side counts (see isOwn), never a client-side firing as well.
        BlockEvent.BREAK.register((level, pos, state, player, xp) -> {
            if (isOwn(player)) CustomStatTracker.onBlockMined(state.method_26204(), 1);
            return EventResult.pass();
        });
        BlockEvent.PLACE.register((level, pos, state, placer) -> {
            if (isOwn(placer)) CustomStatTracker.onBlockPlaced(state.method_26204(), 1);
            return EventResult.pass();
        });
        InteractionEvent.RIGHT_CLICK_ITEM.register((player, hand) -> {
            if (isOwn(player)) CustomStatTracker.onItemUsed(player.method_5998(hand).method_7909(), 1);
            return CompoundEventResult.pass();
        });
        PlayerEvent.CRAFT_ITEM.register((player, stack, inventory) -> {
            if (isOwn(player)) CustomStatTracker.onItemCrafted(stack.method_7909(), stack.method_7947());
        });
        PlayerEvent.PICKUP_ITEM_POST.register((player, entity, stack) -> {
            if (isOwn(player)) CustomStatTracker.onItemPickedUp(stack.method_7909(), stack.method_7947());
        });
        PlayerEvent.DROP_ITEM.register((player, entity) -> {
            if (isOwn(player)) CustomStatTracker.onItemDropped(entity.method_6983().method_7909(), entity.method_6983().method_7947());
            return EventResult.pass();
        });
        EntityEvent.LIVING_DEATH.register((entity, source) -> {
            if (isOwn(source.method_5529())) CustomStatTracker.onEntityKilled(entity);
            return EventResult.pass();
        });
        EntityEvent.LIVING_HURT.register((entity, source, amount) -> {
            if (isOwn(entity)) CustomStatTracker.onDamageTaken(amount, source.method_5529());
            else if (isOwn(source.method_5529())) CustomStatTracker.onDamageDealt(amount, entity);
            return EventResult.pass();
        });
    }

    /** Whether the entity is the integrated server's player with the client player's UUID. */
    private static boolean isOwn(class_1297 entity) {
        class_746 player = class_310.method_1551().field_1724;
        return entity instanceof class_3222 && player != null && player.method_5667().equals(entity.method_5667());
    }
    
    // Override the vanilla stats screen with our custom one
    private static CompoundEventResult<class_437> onSetScreen(class_437 screen) {
        // Returning interruptTrue swaps the vanilla screen for ours; the parent is whatever screen
        // is open at that moment, so closing returns there.
        if (screen instanceof class_447) {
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
                StatDataManager.refresh(); // the snapshot holds the player's current stats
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
                    StatBackupManager.detectResetAndNotify();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                }, "StatResetDetector").start();
            }
        }
        
        // Reset counters and flags when leaving a world
        if (minecraft.field_1724 == null && (StatDataManager.isInitialized() || initDelayCounter >= 0)) {
            // This runs only after the player is gone, while StatDataManager is still initialized
            // or a warmup was under way; historyTickCounter and tickCounter keep their values
            // across worlds.
            statSaveCounter = 0;
            backupCounter = 0;
            hasCheckedForStatReset = false;
            initDelayCounter = -1;
            lastX = Double.NaN;
            lastAnimalsBred = -1;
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
            trackMovement(minecraft.field_1724);
            trackBreeding(minecraft);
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
                StatDataManager.refresh(); // the log and backup hold the player's current stats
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
                StatDataManager.refresh(); // the log and backup hold the player's current stats
                // The name is read here, on the tick thread, not by the task on the worker thread.
                String playerName = minecraft.field_1724.method_5477().getString();
                // Offload disk I/O
                IO_EXEC.submit(() -> {
                    try {
                        boolean success = StatBackupManager.createBackup();
                        if (success) {
                            Beautiful_statistics_screen.LOGGER.info("Created stat backup for player " + playerName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        }
    }
    
    /**
     * Distance Traveled has no game event: the client player's move since the last tick counts, in
     * cm, under its vanilla movement stat id (e.g. "minecraft:walk_one_cm"), classified as
     * StatDataManager.updateClientSideStats does, one type a move (sprinting is not also walking).
     */
    private static void trackMovement(class_746 player) {
        double dx = player.method_23317() - lastX, dy = player.method_23318() - lastY, dz = player.method_23321() - lastZ;
        lastX = player.method_23317();
        lastY = player.method_23318();
        lastZ = player.method_23321();
        boolean onGround = player.method_24828();
        String type = onGround && player.method_5624() ? "sprint" : onGround && player.method_18276() ? "crouch"
            : player.method_5799() ? (player.method_5869() ? "walk_under_water" : "swim") : player.method_6101() ? "climb"
            : onGround ? "walk" : dy < -0.1 ? "fall" : player.method_31549().field_7479 ? "fly" : null;
        // Climbing and falling count the height, the rest the horizontal move; the first tick's NaN rounds to 0.
        long cm = Math.round(("climb".equals(type) || "fall".equals(type) ? Math.abs(dy) : Math.sqrt(dx * dx + dz * dz)) * 100);
        if (type != null && cm > 0) {
            CustomStatTracker.onDistanceTraveled("minecraft:" + type + "_one_cm", cm);
        }
    }

    /**
     * Entity Bred has no game event: each rise of the player's animals_bred stat on the integrated
     * server is one breeding, of an animal that stat does not name.
     */
    private static void trackBreeding(class_310 minecraft) {
        class_3222 serverPlayer = minecraft.method_1576() == null ? null
            : minecraft.method_1576().method_3760().method_14602(minecraft.field_1724.method_5667());
        if (serverPlayer != null) {
            int bred = serverPlayer.method_14248().method_15025(class_3468.field_15419.method_14956(class_3468.field_15410));
            for (int i = lastAnimalsBred; lastAnimalsBred >= 0 && i < bred; i++) {
                CustomStatTracker.onEntityBred(null);
            }
            lastAnimalsBred = bred;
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
                // The saves run on the server thread, which owns the data they write; the player's
                // UUID is read here, on the client tick thread.
                UUID uuid = minecraft.field_1724.method_5667();
                server.execute(() -> {
                    class_3222 serverPlayer = server.method_3760().method_14602(uuid);
                    
                    if (serverPlayer != null) {
                        // Save the player's stats
                        serverPlayer.method_14248().method_14912();
                        
                        // Also save the world if configured
                        if (ModConfig.getClient().saveAllChunksOnAutosave) {
                            server.method_3723(false, false, false);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Silently fail if stats can't be saved
        }
    }
}
