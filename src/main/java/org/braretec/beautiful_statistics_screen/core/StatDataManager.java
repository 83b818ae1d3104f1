/*
 * Builds and keeps a client-side catalogue of the local player's statistics, one StatEntry per
 * custom stat, per item for five item stat types, per entity for two entity stat types, per block
 * for mined, plus entries from CustomStatAdapter. loadStats rebuilds everything from the player's
 * current stat values; refresh asks the server for a sync and then reloads. Pinned entries are
 * also kept live between syncs: refreshPinned re-reads their values, and updateClientSideStats
 * adds estimated movement and time deltas. All state is static and shared, and the initialized
 * flag gates the pinned-update paths until a load has finished. Query methods filter the in-memory
 * list by category, search text and zero values.
 */
package org.braretec.beautiful_statistics_screen.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3445;
import net.minecraft.class_3448;
import net.minecraft.class_3468;
import net.minecraft.class_746;
import net.minecraft.class_7923;

import org.braretec.beautiful_statistics_screen.api.IconRenderer;
import org.braretec.beautiful_statistics_screen.api.StatCategory;
import org.braretec.beautiful_statistics_screen.api.StatEntry;
import org.braretec.beautiful_statistics_screen.client.hud.StatHudRenderer;
import org.braretec.beautiful_statistics_screen.client.render.EntityIconRenderer;
import org.braretec.beautiful_statistics_screen.config.ModConfig;
import org.braretec.beautiful_statistics_screen.custom.CustomStatAdapter;

/**
 * 统计数据管理器
 * 负责从客户端获取和缓存精简的统计数据
 * 统计数据主要通过服务端加载后同步,本地只进行UI层面的缓存
 */
public class StatDataManager {

    /**
     * Lookup by composed id "<namespace>:<type>/<path>" (for example minecraft:mined/stone); if
     * two loads produce the same id, the later put wins here while ALL_STATS keeps both entries.
     */
    private static final Map<class_2960, StatEntry> STAT_CACHE = new ConcurrentHashMap<>();
    /**
     * Display order follows load order: custom stats, then item stats (used, crafted, broken,
     * picked_up, dropped), then entity stats (killed, killed_by), then mined blocks, then adapter
     * entries.
     */
    private static final List<StatEntry> ALL_STATS = new ArrayList<>();
    /**
     * Stays false while loadStats rebuilds and after a load with a null player; refreshPinned and
     * updateClientSideStats do nothing until it is true.
     */
    private static boolean initialized = false;
    /**
     * One timestamp shared by the normal and fast sync paths, so a fast request also delays a
     * following normal one.
     */
    private static long lastSyncRequestMs = 0L;
    /**
     * At most one normal sync request per two seconds.
     */
    private static final long SYNC_COOLDOWN_MS = 2000L;
    /**
     * Minimum gap for pinned-stat sync requests, much shorter than the normal cooldown.
     */
    private static final long FAST_SYNC_COOLDOWN_MS = 250L;

    /** Last debug log time and debug logging interval in milliseconds */
    private static long lastDebugLogMs = 0L;
    private static final long DEBUG_LOG_INTERVAL_MS = 2000L;

    // Client-side stat tracking for real-time updates
    private static double lastPlayerX = 0;
    /**
     * Together with lastPlayerX and lastPlayerZ, an all-zero position means no position has been
     * captured yet; the next updateClientSideStats stores the position and counts nothing.
     */
    private static double lastPlayerY = 0;
    private static double lastPlayerZ = 0;
    /**
     * Only wasOnGround feeds a decision: fall and fly distance are counted only when the player
     * was airborne on both the previous and the current update.
     */
    private static boolean wasOnGround = false;
    private static boolean wasSprinting = false;
    private static boolean wasCrouching = false;
    private static boolean wasInWater = false;
    /**
     * Incremented on each updateClientSideStats call that passes the initialized and player
     * checks; reset to zero by loadStats and resetClientTracking.
     */
    private static int ticksSinceLastSync = 0;
    
    /**
     * 加载玩家的统计数据(从客户端获取)
     */
    public static synchronized void loadStats(class_746 player) {
        // Both collections are emptied first so a reload never mixes old and new entries; the flag
        // is dropped before the null check, so a null player leaves the manager empty and
        // uninitialized.
        STAT_CACHE.clear();
        ALL_STATS.clear();
        initialized = false;
        
        if (player == null) return;
        
        // 遍历所有自定义统计
        class_2378<class_2960> customStats = class_7923.field_41183;
        // Every registered custom stat gets an entry, including ones the player has never
        // triggered (value 0).
        for (class_2960 statId : customStats) {
            class_3445<class_2960> stat = class_3468.field_15419.method_14956(statId);
            // Custom stats are keyed as <namespace>:custom/<path>, which matches the
            // type/target format that resolveCurrentValue parses.
            class_2960 id = new class_2960(statId.method_12836(), "custom/" + statId.method_12832());
            // Reads the player's current count for this stat through method_3143().method_15025;
            // this is the locally held value, not a fresh server reply.
            int value = player.method_3143().method_15025(stat);
            
            StatCategory category = StatCategoryRegistry.findCategory(id);
            // Vanilla translation key "stat.minecraft.<path>" is reused for the label, while item,
            // entity and block entries use this mod's own keys.
            class_2561 displayName = class_2561.method_43471("stat.minecraft." + statId.method_12832());
            class_2561 description = class_2561.method_43473();
            
            // 使用特定图标或默认图标
            IconRenderer iconRenderer = getCustomStatIcon(statId.method_12832());
            
            StatEntry entry = new StatEntry(id, category, value, displayName, description, iconRenderer);
            STAT_CACHE.put(id, entry);
            ALL_STATS.add(entry);
        }
        
        // 遍历所有物品相关统计
        loadItemStats(player, class_3468.field_15372, "used");
        loadItemStats(player, class_3468.field_15370, "crafted");
        loadItemStats(player, class_3468.field_15383, "broken");
        loadItemStats(player, class_3468.field_15392, "picked_up");
        loadItemStats(player, class_3468.field_15405, "dropped");
        
        // 遍历所有实体相关统计
        loadEntityStats(player, class_3468.field_15403, "killed", false);
        loadEntityStats(player, class_3468.field_15411, "killed_by", true);
        
        // 遍历所有方块相关统计
        loadBlockStats(player, class_3468.field_15427, "mined");
        
        // 加载客户端管理的自定义统计(UI层面的缓存)
        loadCustomStats();
        
        // Reset client-side tracking
        lastPlayerX = 0;
        // Zeroing the position makes the next updateClientSideStats treat itself as the first
        // update, so the jump between the old and new position is never counted as movement.
        lastPlayerY = 0;
        lastPlayerZ = 0;
        wasOnGround = false;
        wasSprinting = false;
        wasCrouching = false;
        wasInWater = false;
        ticksSinceLastSync = 0;
        
        // Set only after every entry is in place, so the pinned-update paths never see a
        // half-built catalogue.
        initialized = true;
    }
    
    /**
     * 加载客户端管理的自定义统计(UI层面的缓存)
     */
    private static void loadCustomStats() {
        // Adapter entries are appended last and keyed by their own getStatId, so an adapter id
        // equal to a built-in one replaces it in STAT_CACHE but both stay in ALL_STATS.
        List<StatEntry> customStatEntries = CustomStatAdapter.getCustomStatEntries();
        for (StatEntry entry : customStatEntries) {
            STAT_CACHE.put(entry.getStatId(), entry);
            ALL_STATS.add(entry);
        }
    }
    
    /**
     * 加载物品统计
     */
    private static void loadItemStats(class_746 player, class_3448<class_1792> statType, String prefix) {
        // One entry per registered item for the given stat type, whether or not the player has any
        // count for it.
        for (class_1792 item : class_7923.field_41178) {
            class_3445<class_1792> stat = statType.method_14956(item);
            int value = player.method_3143().method_15025(stat);
            
            class_2960 itemId = class_7923.field_41178.method_10221(item);
            // The prefix becomes the first path segment, e.g. prefix "crafted" and item
            // minecraft:stick give minecraft:crafted/stick, which resolveCurrentValue splits back
            // into type and target.
            class_2960 id = new class_2960(itemId.method_12836(), prefix + "/" + itemId.method_12832());
            
            StatCategory category = StatCategoryRegistry.findCategory(id);
            // Label is the translated verb for the prefix, a space, then the item's own name.
            class_2561 displayName = class_2561.method_43471("stat.beautiful_statistics_screen." + prefix)
                .method_27693(" ")
                .method_10852(item.method_7848());
            class_2561 description = class_2561.method_43473();
            
            // 使用物品图标
            IconRenderer iconRenderer = (graphics, x, y, size) -> {
                class_1799 stack = new class_1799(item);
                // Center the 16x16 item icon within the given size
                int offsetX = Math.max(0, (size - 16) / 2);
                int offsetY = Math.max(0, (size - 16) / 2);
                graphics.method_51427(stack, x + offsetX, y + offsetY);
            };
            
            StatEntry entry = new StatEntry(id, category, value, displayName, description, iconRenderer);
            STAT_CACHE.put(id, entry);
            ALL_STATS.add(entry);
        }
    }
    
    /**
     * 加载实体统计
     */
    private static void loadEntityStats(class_746 player, class_3448<class_1299<?>> statType, String prefix, boolean isKilledBy) {
        // Same scheme as items, iterating the entity type registry; the killed and killed_by
        // passes each add one entry per entity type.
        for (class_1299<?> entityType : class_7923.field_41177) {
            class_3445<class_1299<?>> stat = statType.method_14956(entityType);
            int value = player.method_3143().method_15025(stat);
            
            class_2960 entityId = class_7923.field_41177.method_10221(entityType);
            class_2960 id = new class_2960(entityId.method_12836(), prefix + "/" + entityId.method_12832());
            
            StatCategory category = StatCategoryRegistry.findCategory(id);
            class_2561 displayName = class_2561.method_43471("stat.beautiful_statistics_screen." + prefix)
                .method_27693(" ")
                .method_10852(entityType.method_5897());
            class_2561 description = class_2561.method_43473();
            
            // isKilledBy is passed through so the icon renderer can tell the two entity stat types
            // apart.
            IconRenderer iconRenderer = new EntityIconRenderer(entityType, isKilledBy);
            
            StatEntry entry = new StatEntry(id, category, value, displayName, description, iconRenderer);
            STAT_CACHE.put(id, entry);
            ALL_STATS.add(entry);
        }
    }
    
    /**
     * 加载方块统计
     */
    private static void loadBlockStats(class_746 player, class_3448<class_2248> statType, String prefix) {
        // Same scheme again for every block in the block registry; only the mined stat type is
        // loaded.
        for (class_2248 block : class_7923.field_41175) {
            class_3445<class_2248> stat = statType.method_14956(block);
            int value = player.method_3143().method_15025(stat);
            
            class_2960 blockId = class_7923.field_41175.method_10221(block);
            class_2960 id = new class_2960(blockId.method_12836(), prefix + "/" + blockId.method_12832());
            
            StatCategory category = StatCategoryRegistry.findCategory(id);
            class_2561 displayName = class_2561.method_43471("stat.beautiful_statistics_screen." + prefix)
                .method_27693(" ")
                .method_10852(block.method_9518());
            class_2561 description = class_2561.method_43473();
            
            IconRenderer iconRenderer = (graphics, x, y, size) -> {
                // The block is drawn as an item stack, centred with the same offset rule as item
                // icons.
                class_1799 stack = new class_1799(block);
                // Center the 16x16 item icon within the given size
                int offsetX = Math.max(0, (size - 16) / 2);
                int offsetY = Math.max(0, (size - 16) / 2);
                graphics.method_51427(stack, x + offsetX, y + offsetY);
            };
            
            StatEntry entry = new StatEntry(id, category, value, displayName, description, iconRenderer);
            STAT_CACHE.put(id, entry);
            ALL_STATS.add(entry);
        }
    }
    
    /**
     * 获取统计路径
     */
    private static String getStatPath(class_3445<?> stat) {
        // Lower-cases the stat name and replaces spaces and dots with underscores, e.g. "Foo.Bar
        // Baz" becomes "foo_bar_baz"; a null name gives "unknown".
        String name = stat.method_1225();
        if (name == null) return "unknown";
        return name.toLowerCase().replace(" ", "_").replace(".", "_");
    }
    
    /**
     * 获取所有统计
     */
    public static synchronized List<StatEntry> getAllStats() {
        // Returns a snapshot copy, so callers keep their list unchanged when a later loadStats
        // clears and refills ALL_STATS; the entries themselves are shared and still receive value
        // updates.
        return Collections.unmodifiableList(new ArrayList<>(ALL_STATS));
    }
    
    /**
     * 根据分类获取统计
     */
    public static List<StatEntry> getStatsByCategory(StatCategory category) {
        // Returns a new modifiable list holding the same entry objects, in load order.
        return ALL_STATS.stream()
            .filter(entry -> entry.getCategory().equals(category))
            .collect(Collectors.toList());
    }
    
    /**
     * 搜索统计
     */
    public static List<StatEntry> searchStats(String query) {
        if (query == null || query.isEmpty()) {
            // An empty or null query returns a read-only copy of all stats.
            return getAllStats();
        }
        // Matching is delegated to StatEntry.matchesSearch for each entry.
        return ALL_STATS.stream()
            .filter(entry -> entry.matchesSearch(query))
            .collect(Collectors.toList());
    }
    
    /**
     * 获取过滤后的统计
     */
    public static List<StatEntry> getFilteredStats(StatCategory category, String query, boolean hideZero) {
        // A null category keeps every category; the three filters run in sequence, so an entry
        // must pass all of them.
        return ALL_STATS.stream()
            .filter(entry -> category == null || entry.getCategory().equals(category))
            .filter(entry -> entry.matchesSearch(query))
            .filter(entry -> !hideZero || !entry.isZero())
            .collect(Collectors.toList());
    }
    
    /**
     * 获取统计条目
     */
    public static StatEntry getStatEntry(class_2960 id) {
        // Returns null for an id that was never loaded or after a load with a null player.
        return STAT_CACHE.get(id);
    }
    
    /**
     * 更新统计值
     */
    public static void refresh() {
        class_746 player = class_310.method_1551().field_1724;
        if (player != null) {
            // The sync request may be skipped by the two-second cooldown, and loadStats runs at
            // once on the values the client already holds, so a server reply shows up only on a
            // later refresh.
            requestServerSync();
            loadStats(player);
            resetClientTracking();
        }
    }

    /**
     * 快速刷新置顶统计：仅更新置顶条目
     */
    public static void refreshPinned() {
        if (!initialized) return;
        class_746 player = class_310.method_1551().field_1724;
        if (player == null) return;

        // Uses the short cooldown so the pinned HUD can poll often without sending a request on
        // every call.
        requestServerSyncFast();

        List<class_2960> pinnedStats = ModConfig.getPinnedStats();
        if (pinnedStats.isEmpty()) {
            return;
        }

        // Only entries already in STAT_CACHE are touched; a pinned id with no entry is skipped
        // rather than created.
        boolean anyChanged = false;
        // Smoothing is on when the config flag is set or the HUD is visible, so while the HUD
        // shows, values can only go up.
        boolean smoothing = ModConfig.getClient().enableSmoothStatUpdates || StatHudRenderer.isVisible();
        for (class_2960 statId : pinnedStats) {
            StatEntry entry = STAT_CACHE.get(statId);
            if (entry == null) continue;
            long current = resolveCurrentValue(player, statId);
            long existing = entry.getValue();
            // With smoothing, client-side increments are not undone by a lagging stored value:
            // existing 500 and current 480 keep 500; without smoothing the value becomes 480.
            long merged = smoothing ? Math.max(existing, current) : current;
            if (merged != existing) {
                entry.setValue(merged);
                anyChanged = true;
            }
        }

        if (anyChanged) {
            // The HUD layout cache is invalidated once per call, and only if some pinned value
            // actually changed.
            StatHudRenderer.invalidateLayoutCache();
        }
    }

    /**
     * Update client-side stats in real-time
     * This tracks movement, sprinting, time, etc. on the client
     * For pinned stats, we track them client-side for instant HUD updates
     */
    public static void updateClientSideStats() {
        if (!initialized) return;
        
        class_746 player = class_310.method_1551().field_1724;
        if (player == null) return;
        
        // The counter advances even when nothing is pinned, because the pinned check comes after
        // it.
        ticksSinceLastSync++;
        
        List<class_2960> pinnedStats = ModConfig.getPinnedStats();
        // With no pinned stats the stored position is not updated either, so pinning a stat later
        // compares against the position from the last update that ran.
        if (pinnedStats.isEmpty()) return;
        
        // Get current player state
        double currentX = player.method_23317();
        double currentY = player.method_23318();
        double currentZ = player.method_23321();
        boolean isOnGround = player.method_24828();
        boolean isSprinting = player.method_5624();
        boolean isCrouching = player.method_18276();
        boolean isInWater = player.method_5799();
        
        // Initialize position on first update
        if (lastPlayerX == 0 && lastPlayerY == 0 && lastPlayerZ == 0) {
            lastPlayerX = currentX;
            lastPlayerY = currentY;
            lastPlayerZ = currentZ;
            wasOnGround = isOnGround;
            wasSprinting = isSprinting;
            wasCrouching = isCrouching;
            wasInWater = isInWater;
            return;
        }
        
        // Calculate movement delta
        double dx = currentX - lastPlayerX;
        double dy = currentY - lastPlayerY;
        double dz = currentZ - lastPlayerZ;
        // Only horizontal distance feeds most movement stats: dx 0.3 and dz 0.4 blocks give 0.5
        // blocks, rounded to 50 cm.
        double horizontalDistance = Math.sqrt(dx * dx + dz * dz);
        long distanceCm = Math.round(horizontalDistance * 100); // Convert to centimeters
        
        // Track movement stats on client
        if (distanceCm > 0) {
            // The branches are tried in order and only the first match counts, e.g. sprinting on
            // ground wins over being in water.
            if (isSprinting && isOnGround) {
                incrementPinnedStat("minecraft:custom/sprint_one_cm", distanceCm, pinnedStats);
            } else if (isCrouching && isOnGround) {
                incrementPinnedStat("minecraft:custom/crouch_one_cm", distanceCm, pinnedStats);
            } else if (isInWater) {
                // method_5869 splits water movement into walk_under_water_one_cm and swim_one_cm.
                if (player.method_5869()) {
                    incrementPinnedStat("minecraft:custom/walk_under_water_one_cm", distanceCm, pinnedStats);
                } else {
                    incrementPinnedStat("minecraft:custom/swim_one_cm", distanceCm, pinnedStats);
                }
            } else if (player.method_6101()) {
                // Climbing uses the vertical delta instead: dy 0.2 adds 20 cm.
                incrementPinnedStat("minecraft:custom/climb_one_cm", Math.round(Math.abs(dy) * 100), pinnedStats);
            } else if (!isOnGround && !wasOnGround) {
                // The player must be airborne on both updates; a downward delta of more than 0.1
                // blocks counts as falling, e.g. dy -0.5 adds 50 cm, otherwise fly distance is
                // counted only when method_31549().field_7479 is true.
                if (dy < -0.1) {
                    incrementPinnedStat("minecraft:custom/fall_one_cm", Math.round(Math.abs(dy) * 100), pinnedStats);
                } else if (player.method_31549().field_7479) {
                    incrementPinnedStat("minecraft:custom/fly_one_cm", distanceCm, pinnedStats);
                }
            } else if (isOnGround) {
                incrementPinnedStat("minecraft:custom/walk_one_cm", distanceCm, pinnedStats);
            }
        }
        
        // Track time stats (1 tick = 50ms, 20 ticks = 1 second)
        // play_time and total_world_time are measured in ticks
        incrementPinnedStat("minecraft:custom/play_time", 1, pinnedStats);
        incrementPinnedStat("minecraft:custom/total_world_time", 1, pinnedStats);
        incrementPinnedStat("minecraft:custom/time_since_death", 1, pinnedStats);
        incrementPinnedStat("minecraft:custom/time_since_rest", 1, pinnedStats);
        
        // Update tracking variables
        lastPlayerX = currentX;
        lastPlayerY = currentY;
        lastPlayerZ = currentZ;
        wasOnGround = isOnGround;
        wasSprinting = isSprinting;
        wasCrouching = isCrouching;
        wasInWater = isInWater;
    }
    
    /**
     * Helper to increment a pinned stat by a value (client-side tracking).
     * Only attempts increment if the stat is actually pinned.
     */
    private static void incrementPinnedStat(String statIdStr, long delta, List<class_2960> pinnedStats) {
        // Zero or negative deltas are ignored, so a rounded-down distance of 0 cm changes nothing.
        if (delta <= 0) return;
        // The string form "minecraft:custom/<name>" yields the same composed id that loadStats
        // builds for custom stats, so it matches pinned ids and cache keys.
        class_2960 statId = new class_2960(statIdStr);
        if (!pinnedStats.contains(statId)) return;

        StatEntry entry = STAT_CACHE.get(statId);
        if (entry != null) {
            entry.setValue(entry.getValue() + delta);
            // Invalidated on every successful increment, so several increments in one update
            // invalidate several times.
            StatHudRenderer.invalidateLayoutCache();
        }
    }
    
    /**
     * Reset client-side tracking (call when stats are synced from server)
     */
    public static void resetClientTracking() {
        // Only the counter is reset; the stored position and flags stay as they are.
        ticksSinceLastSync = 0;
    }
    
    /**
     * 检查是否已初始化
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Request the latest server-side stats for the local player.
     */
    public static void requestServerSync() {
        requestServerSyncInternal(SYNC_COOLDOWN_MS);
    }

    /**
     * Fast sync for pinned stats with a shorter cooldown.
     */
    public static void requestServerSyncFast() {
        requestServerSyncInternal(FAST_SYNC_COOLDOWN_MS);
    }

    private static void requestServerSyncInternal(long minDelayMs) {
        class_310 mc = class_310.method_1551();
        // Without a client instance or a network handler no request is sent and the cooldown
        // timestamp stays unchanged.
        if (mc == null || mc.method_1562() == null) return;

        long now = System.currentTimeMillis();
        // Example: a fast request at 1000 ms sets the timestamp, so a normal request at 2500 ms is
        // dropped (1500 < 2000) while a fast one at 1300 ms goes through (300 >= 250).
        if (now - lastSyncRequestMs < minDelayMs) {
            return;
        }
        lastSyncRequestMs = now;

        // The packet is built with class_2799.class_2800.field_12775 and sent through
        // method_1562().method_2883; no reply is awaited here.
        mc.method_1562().method_2883(
                new class_2799(
                        class_2799.class_2800.field_12775
                )
        );
    }

    /**
     * Reverses the composed-id scheme of the load methods and re-reads one stat from the player's
     * stat values; any unknown or failing lookup gives 0.
     */
    private static long resolveCurrentValue(class_746 player, class_2960 composedId) {
        String path = composedId.method_12832();
        // Splitting on "/" gives the type and target: "mined/stone" yields two parts, while a path
        // with two slashes yields three and falls through to 0.
        String[] parts = path.split("/");
        if (parts.length != 2) {
            // For single-part IDs like "minecraft:play_time", use the raw Minecraft custom stat type
            if (parts.length == 1) {
                try {
                    // A single-part path is looked up as a custom stat using the whole id
                    // unchanged.
                    class_3445<class_2960> stat = class_3468.field_15419.method_14956(composedId);
                    if (stat == null) {
                        return 0;
                    }
                    return player.method_3143().method_15025(stat);
                } catch (Exception e) {
                    return 0;
                }
            }
            return 0;
        }

        String type = parts[0];
        String target = parts[1];
        // The target keeps the composed id's namespace, e.g. minecraft:mined/stone resolves the
        // block minecraft:stone.
        class_2960 targetId = new class_2960(composedId.method_12836(), target);

        try {
            // Each case chooses the registry and stat type that match the prefixes used by the
            // load methods; a prefix with no case returns 0.
            switch (type) {
                case "custom": {
                    class_3445<class_2960> stat = class_3468.field_15419.method_14956(targetId);
                    if (stat == null) return 0;
                    return player.method_3143().method_15025(stat);
                }
                case "used": {
                    class_1792 item = class_7923.field_41178.method_10223(targetId);
                    if (item == null) return 0;
                    class_3445<class_1792> stat = class_3468.field_15372.method_14956(item);
                    if (stat == null) return 0;
                    return player.method_3143().method_15025(stat);
                }
                case "crafted": {
                    class_1792 item = class_7923.field_41178.method_10223(targetId);
                    if (item == null) return 0;
                    class_3445<class_1792> stat = class_3468.field_15370.method_14956(item);
                    if (stat == null) return 0;
                    return player.method_3143().method_15025(stat);
                }
                case "broken": {
                    class_1792 item = class_7923.field_41178.method_10223(targetId);
                    if (item == null) return 0;
                    class_3445<class_1792> stat = class_3468.field_15383.method_14956(item);
                    if (stat == null) return 0;
                    return player.method_3143().method_15025(stat);
                }
                case "picked_up": {
                    class_1792 item = class_7923.field_41178.method_10223(targetId);
                    if (item == null) return 0;
                    class_3445<class_1792> stat = class_3468.field_15392.method_14956(item);
                    if (stat == null) return 0;
                    return player.method_3143().method_15025(stat);
                }
                case "dropped": {
                    class_1792 item = class_7923.field_41178.method_10223(targetId);
                    if (item == null) return 0;
                    class_3445<class_1792> stat = class_3468.field_15405.method_14956(item);
                    if (stat == null) return 0;
                    return player.method_3143().method_15025(stat);
                }
                case "mined": {
                    class_2248 block = class_7923.field_41175.method_10223(targetId);
                    if (block == null) return 0;
                    class_3445<class_2248> stat = class_3468.field_15427.method_14956(block);
                    if (stat == null) return 0;
                    return player.method_3143().method_15025(stat);
                }
                case "killed": {
                    class_1299<?> entityType = class_7923.field_41177.method_10223(targetId);
                    if (entityType == null) return 0;
                    class_3445<class_1299<?>> stat = class_3468.field_15403.method_14956(entityType);
                    if (stat == null) return 0;
                    return player.method_3143().method_15025(stat);
                }
                case "killed_by": {
                    class_1299<?> entityType = class_7923.field_41177.method_10223(targetId);
                    if (entityType == null) return 0;
                    class_3445<class_1299<?>> stat = class_3468.field_15411.method_14956(entityType);
                    if (stat == null) return 0;
                    return player.method_3143().method_15025(stat);
                }
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    private static IconRenderer getCustomStatIcon(String statPath) {
        // Maps a custom stat's path to a fixed item icon; several paths share an item, and any
        // path not listed uses the default item.
        class_1792 item = switch (statPath) {
            case "play_time", "play_one_minute", "total_world_time" -> class_1802.field_8557;
            case "time_since_death" -> class_1802.field_8288;
            case "time_since_rest" -> class_1802.field_8789;
            case "sneak_time" -> class_1802.field_8370;
            case "walk_one_cm", "walk_on_water_one_cm", "walk_under_water_one_cm" -> class_1802.field_8660;
            case "sprint_one_cm" -> class_1802.field_8753;
            case "crouch_one_cm" -> class_1802.field_8370;
            case "fly_one_cm" -> class_1802.field_8833;
            case "fall_one_cm" -> class_1802.field_8153;
            case "climb_one_cm" -> class_1802.field_8121;
            case "swim_one_cm" -> class_1802.field_8090;
            case "boat_one_cm" -> class_1802.field_8533;
            case "minecart_one_cm" -> class_1802.field_8045;
            case "horse_one_cm" -> class_1802.field_8175;
            case "pig_one_cm" -> class_1802.field_8184;
            case "aviate_one_cm" -> class_1802.field_8833;
            case "strider_one_cm" -> class_1802.field_23254;
            case "damage_dealt", "damage_dealt_absorbed", "damage_dealt_resisted" -> class_1802.field_8802;
            case "damage_taken" -> class_1802.field_8255;
            case "damage_blocked_by_shield" -> class_1802.field_8255;
            case "damage_absorbed" -> class_1802.field_8463;
            case "damage_resisted" -> class_1802.field_22028;
            case "mob_kills" -> class_1802.field_8371;
            case "deaths" -> class_1802.field_8398;
            case "player_kills" -> class_1802.field_8802;
            case "jump" -> class_1802.field_8073;
            case "leave_game" -> class_1802.field_8077;
            case "open_chest" -> class_1802.field_8106;
            case "open_enderchest" -> class_1802.field_8466;
            case "open_shulker_box" -> class_1802.field_8545;
            case "open_barrel" -> class_1802.field_16307;
            case "inspect_hopper" -> class_1802.field_8239;
            case "inspect_dispenser" -> class_1802.field_8357;
            case "inspect_dropper" -> class_1802.field_8878;
            case "play_noteblock" -> class_1802.field_8643;
            case "tune_noteblock" -> class_1802.field_8643;
            case "pot_flower" -> class_1802.field_8074;
            case "trigger_trapped_chest" -> class_1802.field_8247;
            case "play_record" -> class_1802.field_8075;
            case "interact_with_furnace" -> class_1802.field_8732;
            case "interact_with_blast_furnace" -> class_1802.field_16306;
            case "interact_with_smoker" -> class_1802.field_16309;
            case "interact_with_lectern" -> class_1802.field_16312;
            case "interact_with_campfire" -> class_1802.field_17346;
            case "interact_with_cartography_table" -> class_1802.field_16313;
            case "interact_with_loom" -> class_1802.field_8772;
            case "interact_with_stonecutter" -> class_1802.field_16305;
            case "interact_with_beacon" -> class_1802.field_8668;
            case "interact_with_brewingstand" -> class_1802.field_8740;
            case "interact_with_crafting_table" -> class_1802.field_8465;
            case "interact_with_anvil" -> class_1802.field_8782;
            case "interact_with_grindstone" -> class_1802.field_16311;
            case "interact_with_smithing_table" -> class_1802.field_16308;
            case "animals_bred" -> class_1802.field_8861;
            case "fish_caught" -> class_1802.field_8378;
            case "talked_to_villager" -> class_1802.field_8687;
            case "traded_with_villager" -> class_1802.field_8687;
            case "eat_cake_slice" -> class_1802.field_17534;
            case "fill_cauldron" -> class_1802.field_8638;
            case "use_cauldron" -> class_1802.field_8638;
            case "clean_armor" -> class_1802.field_8705;
            case "clean_banner" -> class_1802.field_8539;
            case "clean_shulker_box" -> class_1802.field_8545;
            case "drop" -> class_1802.field_8878;
            case "enchant_item" -> class_1802.field_8657;
            case "bell_ring" -> class_1802.field_16315;
            case "raid_trigger" -> class_1802.field_16315;
            case "raid_win" -> class_1802.field_8288;
            case "target_hit" -> class_1802.field_22420;
            default -> class_1802.field_8407;
        };
        
        // Every returned renderer draws a new stack of the chosen item, centred in the given size
        // with the same clamped offset as item and block icons.
        return (graphics, x, y, size) -> {
            class_1799 stack = new class_1799(item);
            // Center the 16x16 item icon within the given size
            int offsetX = Math.max(0, (size - 16) / 2);
            int offsetY = Math.max(0, (size - 16) / 2);
            graphics.method_51427(stack, x + offsetX, y + offsetY);
        };
    }
}
