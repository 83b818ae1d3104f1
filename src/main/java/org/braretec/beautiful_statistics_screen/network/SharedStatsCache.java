package org.braretec.beautiful_statistics_screen.network;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.braretec.beautiful_statistics_screen.config.ModConfig;

/**
 * Client-side cache of stats received from other players, plus per-name request timestamps used
 * for cooldowns.
 */
public class SharedStatsCache {
	
	/**
	 * Concurrent maps, since packet handlers and the GUI may reach these from different threads.
	 */
	private static final Map<String, Map<String, Long>> SHARED_STATS = new ConcurrentHashMap<>();
	private static final Map<String, Long> LAST_REQUEST_TIME = new ConcurrentHashMap<>();

	/**
	 * Store shared stats for a player
	 */
	public static void setSharedStats(String playerName, Map<String, Long> stats) {
		// A copy is stored, so later changes to the caller's map do not affect the cache.
		SHARED_STATS.put(playerName, new HashMap<>(stats));
	}

	/**
	 * Get shared stats for a player
	 */
	public static Map<String, Long> getSharedStats(String playerName) {
		// Returns null when nothing is cached for that name.
		return SHARED_STATS.get(playerName);
	}

	/**
	 * Check if stats for a player are cached
	 */
	public static boolean hasSharedStats(String playerName) {
		return SHARED_STATS.containsKey(playerName);
	}

	/**
	 * Clear cached stats for a player
	 */
	public static void clearSharedStats(String playerName) {
		SHARED_STATS.remove(playerName);
		LAST_REQUEST_TIME.remove(playerName);
	}

	/**
	 * Clear all cached stats
	 */
	public static void clearAll() {
		SHARED_STATS.clear();
		LAST_REQUEST_TIME.clear();
	}

	/**
	 * Check if cooldown has passed for this player
	 */
	public static boolean canRequest(String playerName) {
		Long lastTime = LAST_REQUEST_TIME.get(playerName);
		if (lastTime == null) {
			return true;
		}
		int cooldown = ModConfig.getServer().statSharingCooldown;
		// Cooldown is read in milliseconds; a cooldown of 0 or less always allows a request.
		return System.currentTimeMillis() - lastTime >= cooldown;
	}

	/**
	 * Record when a request was made
	 */
	public static void recordRequest(String playerName) {
		LAST_REQUEST_TIME.put(playerName, System.currentTimeMillis());
	}

	/**
	 * Get cooldown remaining (in seconds)
	 */
	public static int getCooldownRemaining(String playerName) {
		Long lastTime = LAST_REQUEST_TIME.get(playerName);
		if (lastTime == null) {
			return 0;
		}
		int cooldown = ModConfig.getServer().statSharingCooldown;
		long elapsed = System.currentTimeMillis() - lastTime;
		long remaining = cooldown - elapsed;
		// Whole seconds, rounded down: 1999 ms remaining reports 1, and under 1000 ms reports 0
		// even though canRequest may still be false.
		return remaining > 0 ? (int) (remaining / 1000) : 0;
	}
}
