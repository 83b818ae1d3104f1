package org.braretec.beautiful_statistics_screen.network;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3222;
import net.minecraft.class_3445;

import org.braretec.beautiful_statistics_screen.Beautiful_statistics_screen;

/**
 * Server-side record of each player's last known stat values, with sends throttled per player.
 */
public class StatUpdateTracker {
	
	// Map of player UUID -> Map of stat ID -> last known value
	private static final Map<UUID, Map<String, Integer>> LAST_KNOWN_VALUES = new ConcurrentHashMap<>();
	
	// Map of player UUID -> time of the last sent update
	private static final Map<UUID, Long> LAST_UPDATE_TIME = new ConcurrentHashMap<>();
	
	// Minimum time between updates (prevent spam)
	private static final int UPDATE_INTERVAL = 1000; // 1 second

	/**
	 * Check if a stat value changed and send update if needed
	 */
	public static void checkAndSendUpdate(class_3222 player, class_3445<?> stat, int newValue) {
		UUID playerId = player.method_5667();
		String statKey = getStatKey(stat);
		
		// Get or create map for this player
		Map<String, Integer> playerStats = LAST_KNOWN_VALUES.computeIfAbsent(playerId, k -> new HashMap<>());
		
		// Check if value changed
		Integer lastValue = playerStats.get(statKey);
		// Integer is unboxed against the int, so this compares values, not references.
		if (lastValue == null || lastValue != newValue) {
			// The value is stored even when the send is throttled, so a suppressed change is not
			// resent unless the value changes again.
			playerStats.put(statKey, newValue);
			
			// Throttle updates
			Long lastUpdate = LAST_UPDATE_TIME.get(playerId);
			long now = System.currentTimeMillis();
			// The throttle is per player across all stats; a second stat changing within 1000 ms
			// of the last send is not sent.
			if (lastUpdate == null || (now - lastUpdate) >= UPDATE_INTERVAL) {
				LAST_UPDATE_TIME.put(playerId, now);
				
				// Send update to subscribers
				sendUpdateToSubscribers(player, statKey, newValue);
			}
		}
	}

	/**
	 * Log a player's subscription to another player's stat updates
	 */
	public static void subscribe(class_3222 subscriber, class_3222 target) {
		
		Beautiful_statistics_screen.LOGGER.info("Player {} subscribed to updates from {}", 
			subscriber.method_5477().getString(), target.method_5477().getString());
	}

	/**
	 * Log a player's unsubscription from stat updates
	 */
	public static void unsubscribe(class_3222 subscriber, class_3222 target) {
		
		Beautiful_statistics_screen.LOGGER.info("Player {} unsubscribed from updates from {}", 
			subscriber.method_5477().getString(), target.method_5477().getString());
	}

	/**
	 * Handle a stat update for subscribers; currently only logs it
	 */
	private static void sendUpdateToSubscribers(class_3222 player, String statKey, int value) {
		Beautiful_statistics_screen.LOGGER.debug("Stat update: {} - {} = {}", 
			player.method_5477().getString(), statKey, value);
	}

	/**
	 * Get unique key for a stat
	 */
	private static String getStatKey(class_3445<?> stat) {
		// Stat names double as map keys, so two stats with the same name would share one entry.
		return stat.method_1225();
	}

	/**
	 * Clear tracking data for a player
	 */
	public static void clearPlayer(UUID playerId) {
		// Both maps are cleared together so a returning player starts with no stored values and no
		// throttle window.
		LAST_KNOWN_VALUES.remove(playerId);
		LAST_UPDATE_TIME.remove(playerId);
	}

	/**
	 * Clear all tracking data
	 */
	public static void clearAll() {
		LAST_KNOWN_VALUES.clear();
		LAST_UPDATE_TIME.clear();
	}
}
