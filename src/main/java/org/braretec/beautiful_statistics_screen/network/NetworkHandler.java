/*
 * Lets a client ask the server for another online player's statistics and get them back as a flat
 * map of string keys to counts. On the client, RequestStatsPacket.send writes the target name
 * under REQUEST_STATS. On the server, its handler queues a call to StatsDataPacket.sendToPlayer,
 * which checks the server config, finds the target, gathers every non-zero stat and sends the map
 * under STATS_DATA. On the client, that handler caches the map in SharedStatsCache, posts a chat
 * message and may open SharedStatsScreen. Receivers are bound only once register() has run, and
 * each packet's encode and decode must keep the same field order.
 */
package org.braretec.beautiful_statistics_screen.network;

import dev.architectury.networking.NetworkManager;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3442;
import net.minecraft.class_3445;
import net.minecraft.class_3448;
import net.minecraft.class_3468;
import net.minecraft.class_7923;

import org.braretec.beautiful_statistics_screen.Beautiful_statistics_screen;
import org.braretec.beautiful_statistics_screen.client.gui.SharedStatsScreen;
import org.braretec.beautiful_statistics_screen.config.ModConfig;

/**
 * Network packet handler for multiplayer stat sharing.
 * 
 * Packet types:
 * - RequestStatsPacket: Client requests another player's stats from server
 * - StatsDataPacket: Server sends stats data back to client
 * - StatUpdatePacket: Real-time stat update for subscribed players
 */
public class NetworkHandler {
	
	/**
	 * Channel ids, all in the mod's namespace; a packet is routed by the id it is sent under, so
	 * sender and receiver must use the same constant.
	 */
	public static final class_2960 REQUEST_STATS = new class_2960("beautiful_statistics_screen", "request_stats");
	public static final class_2960 STATS_DATA = new class_2960("beautiful_statistics_screen", "stats_data");
	public static final class_2960 STAT_UPDATE = new class_2960("beautiful_statistics_screen", "stat_update");
	public static final class_2960 SYNC_PINNED = new class_2960("beautiful_statistics_screen", "sync_pinned");

	/**
	 * Register network handlers
	 */
	public static void register() {
		// Register C2S (client to server) packet handlers
		dev.architectury.networking.NetworkManager.registerReceiver(
			dev.architectury.networking.NetworkManager.Side.C2S,
			REQUEST_STATS,
			RequestStatsPacket::handle
		);
		
		// Register S2C (server to client) packet handlers
		dev.architectury.networking.NetworkManager.registerReceiver(
			dev.architectury.networking.NetworkManager.Side.S2C,
			STATS_DATA,
			StatsDataPacket::handle
		);
		
		dev.architectury.networking.NetworkManager.registerReceiver(
			dev.architectury.networking.NetworkManager.Side.S2C,
			STAT_UPDATE,
			StatUpdatePacket::handle
		);
	}

	/**
	 * Build and send a request packet to the server
	 */
	public static class RequestStatsPacket {
		private final String targetPlayer;
		
		public RequestStatsPacket(String targetPlayer) {
			this.targetPlayer = targetPlayer;
		}
		
		public void encode(class_2540 buf) {
			buf.method_10814(this.targetPlayer);
		}
		
		public static RequestStatsPacket decode(class_2540 buf) {
			return new RequestStatsPacket(buf.method_19772());
		}
		
		/**
		 * Decoding happens before queueing, so the queued task captures only the decoded packet
		 * and not the buffer.
		 */
		public static void handle(class_2540 buf, dev.architectury.networking.NetworkManager.PacketContext context) {
			RequestStatsPacket packet = decode(buf);
			context.queue(() -> {
				class_1657 player = context.getPlayer();
				// Only a server-side player can be the requester, so the reply is addressed back
				// to whoever sent this packet.
				if (player instanceof class_3222 serverPlayer) {
					// Request the stats of that player
					StatsDataPacket.sendToPlayer(serverPlayer, packet.targetPlayer);
				}
			});
		}
		
		/**
		 * Each send writes into a fresh unpooled buffer holding only the target name.
		 */
		public void send() {
			class_2540 buf = new class_2540(Unpooled.buffer());
			encode(buf);
			dev.architectury.networking.NetworkManager.sendToServer(REQUEST_STATS, buf);
		}
	}

	/**
	 * Build and send stats data to the client
	 */
	public static class StatsDataPacket {
		private final String playerName;
		private final Map<String, Long> stats;
		
		public StatsDataPacket(String playerName, Map<String, Long> stats) {
			this.playerName = playerName;
			this.stats = stats;
		}
		
		/**
		 * Wire format is the name, an int count, then that many key and long pairs; two stats give
		 * name, 2, key1, v1, key2, v2.
		 */
		public void encode(class_2540 buf) {
			buf.method_10814(this.playerName);
			buf.writeInt(this.stats.size());
			for (Map.Entry<String, Long> entry : this.stats.entrySet()) {
				buf.method_10814(entry.getKey());
				buf.writeLong(entry.getValue());
			}
		}
		
		public static StatsDataPacket decode(class_2540 buf) {
			String playerName = buf.method_19772();
			// The count is read first and drives the loop, so a count of zero yields an empty map.
			int size = buf.readInt();
			Map<String, Long> stats = new HashMap<>();
			for (int i = 0; i < size; i++) {
				String key = buf.method_19772();
				long value = buf.readLong();
				stats.put(key, value);
			}
			return new StatsDataPacket(playerName, stats);
		}
		
		public static void handle(class_2540 buf, dev.architectury.networking.NetworkManager.PacketContext context) {
			StatsDataPacket packet = decode(buf);
			context.queue(() -> {
				class_310 mc = class_310.method_1551();
				// If field_1724 is null when the task runs, the data is dropped without being
				// cached or shown.
				if (mc.field_1724 != null) {
					// Store shared stats for display
					SharedStatsCache.setSharedStats(packet.playerName, packet.stats);
					
					// Show notification to user
					mc.field_1724.method_43496(class_2561.method_43470(
						"§aReceived stats for " + packet.playerName
					));

					// Open the StatsScreen with shared stats
					if (mc.field_1755 == null) {
						mc.method_1507(new SharedStatsScreen(null, packet.playerName, packet.stats));
					}
				}
			});
		}
		
		/**
		 * Send a stats data packet to a player
		 */
		public static void sendToPlayer(class_3222 requestingPlayer, String targetPlayerName) {
			// This check runs before any lookup, so when sharing is disabled the requester gets a
			// chat message and no STATS_DATA reply.
			if (!ModConfig.getServer().allowStatSharing) {
				requestingPlayer.method_43496(class_2561.method_43470("§cStat sharing is disabled on this server"));
				return;
			}
			
			// Get the target player
			class_3222 targetPlayer = requestingPlayer.method_5682().method_3760().method_14566(targetPlayerName);
			if (targetPlayer == null) {
				requestingPlayer.method_43496(class_2561.method_43470("§cPlayer not found: " + targetPlayerName));
				return;
			}
			
			// Gather stats from the target player
			Map<String, Long> stats = new HashMap<>();
			class_3442 statsCounter = targetPlayer.method_14248();
			
            // Custom stats are read from their own registry and keyed under the "custom" category
            // with the stat id's own namespace.
            for (net.minecraft.class_2960 statId : net.minecraft.class_7923.field_41183) {
                class_3445<net.minecraft.class_2960> stat = class_3468.field_15419.method_14956(statId);
                int value = statsCounter.method_15025(stat);
                // Zero counts are skipped, so on the client a missing key means zero, and a player
                // with no stats yields an empty map.
                if (value > 0) {
                    // Custom stats keep their own namespace plus a path, e.g.
                    // "minecraft:custom/<path>".
                    stats.put(statId.method_12836() + ":custom/" + statId.method_12832(), (long) value);
                }
            }

            // Each category gets a distinct prefix, so keys cannot collide and the order of these
            // calls does not change the result. For example, a crafted count of 5 for an item with
            // id minecraft:stone becomes "minecraft:crafted/stone" = 5.
            addItemStats(stats, statsCounter, class_3468.field_15372, "used");

            addItemStats(stats, statsCounter, class_3468.field_15370, "crafted");

            addItemStats(stats, statsCounter, class_3468.field_15383, "broken");

            // Entity stats come in two directions, and only the prefixes "killed" and "killed_by"
            // keep them apart.
            addEntityStats(stats, statsCounter, class_3468.field_15403, "killed");

            addEntityStats(stats, statsCounter, class_3468.field_15411, "killed_by");

            addBlockStats(stats, statsCounter, class_3468.field_15427, "mined");

            addItemStats(stats, statsCounter, class_3468.field_15392, "picked_up");

            addItemStats(stats, statsCounter, class_3468.field_15405, "dropped");

			
			// Send packet to the requesting player
			StatsDataPacket packet = new StatsDataPacket(targetPlayerName, stats);
			class_2540 buf = new class_2540(Unpooled.buffer());
			packet.encode(buf);
			dev.architectury.networking.NetworkManager.sendToPlayer(requestingPlayer, STATS_DATA, buf);

			// Log if enabled
			if (ModConfig.getServer().logStatChanges) {
				// Logging happens only after the reply is sent, and only when logStatChanges is
				// set.
				Beautiful_statistics_screen.LOGGER.info("Player {} requested stats for {}", 
					requestingPlayer.method_5477().getString(), targetPlayerName);
			}
		}
		
		/**
		 * All three helpers share one pattern: walk a registry, build the stat for each entry,
		 * read its count and store only positive values under "namespace:prefix/path". They differ
		 * only in the registry and the type of entry.
		 */
		private static void addItemStats(Map<String, Long> stats, class_3442 counter, 
										  class_3448<class_1792> statType, String prefix) {
			for (class_1792 item : net.minecraft.class_7923.field_41178) {
				class_3445<class_1792> stat = statType.method_14956(item);
				int value = counter.method_15025(stat);
				if (value > 0) {
					// The key is built from the entry's registry id, not from the stat, so it
					// matches the id shown for that item elsewhere.
					class_2960 itemId = net.minecraft.class_7923.field_41178.method_10221(item);
					stats.put(itemId.method_12836() + ":" + prefix + "/" + itemId.method_12832(), (long) value);
				}
			}
		}
		
		private static void addEntityStats(Map<String, Long> stats, class_3442 counter, 
										    class_3448<net.minecraft.class_1299<?>> statType, String prefix) {
			for (net.minecraft.class_1299<?> entityType : net.minecraft.class_7923.field_41177) {
				class_3445<net.minecraft.class_1299<?>> stat = statType.method_14956(entityType);
				int value = counter.method_15025(stat);
				if (value > 0) {
					class_2960 entityId = net.minecraft.class_7923.field_41177.method_10221(entityType);
					stats.put(entityId.method_12836() + ":" + prefix + "/" + entityId.method_12832(), (long) value);
				}
			}
		}
		
		private static void addBlockStats(Map<String, Long> stats, class_3442 counter, 
										   class_3448<class_2248> statType, String prefix) {
			for (class_2248 block : net.minecraft.class_7923.field_41175) {
				class_3445<class_2248> stat = statType.method_14956(block);
				int value = counter.method_15025(stat);
				if (value > 0) {
					class_2960 blockId = net.minecraft.class_7923.field_41175.method_10221(block);
					stats.put(blockId.method_12836() + ":" + prefix + "/" + blockId.method_12832(), (long) value);
				}
			}
		}
	}
	
	/**
	 * Real-time stat update packet for subscribed players
	 */
	public static class StatUpdatePacket {
		private final String statId;
		private final long value;
		
		public StatUpdatePacket(String statId, long value) {
			this.statId = statId;
			this.value = value;
		}
		
		/**
		 * Wire format is the stat id string followed by a long value; decode reads them back in
		 * the same order.
		 */
		public void encode(class_2540 buf) {
			buf.method_10814(this.statId);
			buf.writeLong(this.value);
		}
		
		public static StatUpdatePacket decode(class_2540 buf) {
			return new StatUpdatePacket(buf.method_19772(), buf.readLong());
		}
		
		public static void handle(class_2540 buf, dev.architectury.networking.NetworkManager.PacketContext context) {
			decode(buf);
			context.queue(() -> {
			});
		}
		
		/**
		 * A server-side helper that encodes a single id and value pair and sends it to one player
		 * under STAT_UPDATE.
		 */
		public static void sendToPlayer(class_3222 player, String statId, long value) {
			StatUpdatePacket packet = new StatUpdatePacket(statId, value);
			class_2540 buf = new class_2540(Unpooled.buffer());
			packet.encode(buf);
			dev.architectury.networking.NetworkManager.sendToPlayer(player, STAT_UPDATE, buf);
		}
	}
}
