package org.braretec.beautiful_statistics_screen.custom;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Converts game events into registry-id strings and forwards them to every matching enabled stat
 * whose conditions currently hold.
 */
public class CustomStatTracker {

    /**
     * Track when a block is mined
     */
    public static void onBlockMined(class_2248 block, int count) {
        class_2960 blockId = class_7923.field_41175.method_10221(block);
        trackEvent(CustomStatDefinition.TrackingType.BLOCK_MINED, blockId.toString(), count);
    }

    /**
     * Track when a block is placed
     */
    public static void onBlockPlaced(class_2248 block, int count) {
        class_2960 blockId = class_7923.field_41175.method_10221(block);
        trackEvent(CustomStatDefinition.TrackingType.BLOCK_PLACED, blockId.toString(), count);
    }

    /**
     * Track when an item is used
     */
    public static void onItemUsed(class_1792 item, int count) {
        class_2960 itemId = class_7923.field_41178.method_10221(item);
        trackEvent(CustomStatDefinition.TrackingType.ITEM_USED, itemId.toString(), count);
    }

    /**
     * Track when an item is crafted
     */
    public static void onItemCrafted(class_1792 item, int count) {
        class_2960 itemId = class_7923.field_41178.method_10221(item);
        trackEvent(CustomStatDefinition.TrackingType.ITEM_CRAFTED, itemId.toString(), count);
    }

    /**
     * Track when an item is picked up
     */
    public static void onItemPickedUp(class_1792 item, int count) {
        class_2960 itemId = class_7923.field_41178.method_10221(item);
        trackEvent(CustomStatDefinition.TrackingType.ITEM_PICKED_UP, itemId.toString(), count);
    }

    /**
     * Track when an item is dropped
     */
    public static void onItemDropped(class_1792 item, int count) {
        class_2960 itemId = class_7923.field_41178.method_10221(item);
        trackEvent(CustomStatDefinition.TrackingType.ITEM_DROPPED, itemId.toString(), count);
    }

    /**
     * Track when an entity is killed
     */
    public static void onEntityKilled(class_1297 entity) {
        class_2960 entityId = class_7923.field_41177.method_10221(entity.method_5864());
        trackEvent(CustomStatDefinition.TrackingType.ENTITY_KILLED, entityId.toString(), 1);
    }

    /**
     * Track when an entity is bred
     */
    public static void onEntityBred(class_1297 entity) {
        // Null when only the player's animals_bred stat shows a breeding, as ClientEvents sees it.
        class_2960 entityId = entity != null ?
                class_7923.field_41177.method_10221(entity.method_5864()) :
                new class_2960("minecraft", "unknown");
        trackEvent(CustomStatDefinition.TrackingType.ENTITY_BRED, entityId.toString(), 1);
    }

    /**
     * Track damage dealt
     */
    public static void onDamageDealt(float amount, class_1297 target) {
        class_2960 targetId = target != null ?
                class_7923.field_41177.method_10221(target.method_5864()) :
                new class_2960("minecraft", "unknown");
        // Damage is stored in tenths so fractional hearts survive the long counter. For example,
        // 2.35 becomes Math.round(23.5), which is 24.
        trackEvent(CustomStatDefinition.TrackingType.DAMAGE_DEALT, targetId.toString(), Math.round(amount * 10)); // Store as tenths
    }

    /**
     * Track damage taken
     */
    public static void onDamageTaken(float amount, class_1297 source) {
        class_2960 sourceId = source != null ?
                class_7923.field_41177.method_10221(source.method_5864()) :
                new class_2960("minecraft", "unknown");
        trackEvent(CustomStatDefinition.TrackingType.DAMAGE_TAKEN, sourceId.toString(), Math.round(amount * 10)); // Store as tenths
    }

    /**
     * Track distance traveled
     */
    public static void onDistanceTraveled(String movementType, long distanceCm) {
        // distanceCm is in centimeters (convert from blocks: blocks * 100)
        trackEvent(CustomStatDefinition.TrackingType.DISTANCE_TRAVELED, movementType, distanceCm);
    }

    /**
     * Track time elapsed (called every tick when in game)
     */
    public static void onTick() {
        // Get all time-tracking stats
        List<CustomStatDefinition> timeStats = CustomStatManager.getMatchingStats(
                CustomStatDefinition.TrackingType.TIME_ELAPSED, "*");

        for (CustomStatDefinition stat : timeStats) {
            if (CustomStatManager.checkConditions(stat)) {
                // Increment by 1 tick
                CustomStatManager.incrementStat(stat.getId(), 1);
            }
        }
    }

    /**
     * Track a custom event
     */
    public static void trackCustomEvent(String eventName, long amount) {
        trackEvent(CustomStatDefinition.TrackingType.CUSTOM_EVENT, eventName, amount);
    }

    /**
     * Generic event tracking
     */
    private static void trackEvent(
            CustomStatDefinition.TrackingType trackingType,
            String targetId,
            long amount) {

        // Events fired before the manager has loaded are dropped, not queued.
        if (!CustomStatManager.isInitialized()) {
            return;
        }

        // Get all matching custom stats
        List<CustomStatDefinition> matchingStats = CustomStatManager.getMatchingStats(
                trackingType, targetId);

        for (CustomStatDefinition stat : matchingStats) {
            // Check conditions
            if (CustomStatManager.checkConditions(stat)) {
                // Handle different aggregation types
                switch (stat.getAggregationType()) {
                    case SUM, INDIVIDUAL -> {
                        CustomStatManager.incrementStat(stat.getId(), amount);
                    }
                    // Averaging is not computed here. AVERAGE stats accumulate a plain sum, just
                    // like SUM.
                    case AVERAGE -> {
                        CustomStatManager.incrementStat(stat.getId(), amount);
                    }
                    case MAX -> {
                        if (amount > stat.getCurrentValue()) {
                            // Raises the value to the new maximum by adding the difference. This
                            // bypasses incrementStat, so no goal check, notification or save
                            // happens.
                            stat.increment(amount - stat.getCurrentValue());
                        }
                    }
                    case MIN -> {
                        // Zero is treated as "no value yet", so a real minimum of 0 is replaced by
                        // the next event. The reset and increment also skip goal checks and
                        // saving.
                        if (stat.getCurrentValue() == 0 || amount < stat.getCurrentValue()) {
                            stat.reset();
                            stat.increment(amount);
                        }
                    }
                }
            }
        }
    }

    /**
     * Track ItemStack-specific events
     */
    public static void trackItemStack(CustomStatDefinition.TrackingType trackingType, class_1799 stack) {
        // Empty stacks are ignored so that "air" with count 0 is never tracked.
        if (stack.method_7960()) {
            return;
        }

        class_2960 itemId = class_7923.field_41178.method_10221(stack.method_7909());
        trackEvent(trackingType, itemId.toString(), stack.method_7947());
    }
}
