/*
 * Turns on stat sharing in the server config and seeds two uncompressed history files before
 * starting the game. It then drives /sharestats and /statshistory through Play and checks their
 * printed chat and error lines. The sharing tests join a second player, set one of their stats,
 * and check the screen that opens and the cache it fills. The history test reads, lists and clears
 * the seeded files and checks which remain on disk.
 */
package org.braretec.beautiful_statistics_screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.braretec.beautiful_statistics_screen.config.ModConfig;
import org.braretec.beautiful_statistics_screen.network.SharedStatsCache;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 6 (/sharestats) and 7 (/statshistory). */
class ShareAndHistoryCommandTest {
    /**
     * History file names replace the stat id's colon and slash with double underscores, as the
     * paired ids and file names in these tests show. For example, minecraft:custom/jump becomes
     * minecraft__custom__jump.json.
     */
    private static final String HISTORY = "beautiful_statistics_screen/history/";

    @BeforeAll
    static void start() {
        Play.write("config/beautiful_statistics_screen-server.json", "{\"allowStatSharing\": true}");
        Play.write(HISTORY + "minecraft__custom__jump.json", "[{\"timestamp\": 1, \"value\": 5}, {\"timestamp\": 2, \"value\": 7}]");
        Play.write(HISTORY + "minecraft__mined__stone.json", "[{\"timestamp\": 1, \"value\": 3}]");
        // Starting the game only after every file is written means the config and both histories
        // are already present when it loads.
        Play.game();
    }

    @Test
    void shareStatsShowsTheTargetsStatsInTheSharedStatsScreen() {
        // "screen" prints the open screen's name and title, and ESCAPE then closes it so the other
        // tests begin with no screen open.
        String out = Play.run("join Alex", "/stats set Alex \"minecraft:mined/stone\" 12", "/sharestats Alex", "screen", "key ESCAPE");
        assertTrue(out.contains("§aRequesting stats from Alex..."), out);
        assertTrue(out.contains("[chat] §aReceived stats for Alex"), out);
        assertTrue(out.contains("Screen: SharedStatsScreen \"Statistics: Alex\""), out);
        // The cache holds exactly the one stat set on Alex, stored as a Long.
        assertEquals(Map.of("minecraft:mined/stone", 12L), SharedStatsCache.getSharedStats("Alex"));
    }

    @Test
    void shareStatsRefusesWhenSharingIsOffForOneselfAndForAnUnknownPlayer() {
        String out = Play.run("/sharestats Player", "/sharestats Nobody");
        // Exact equality means each refusal prints one error line and nothing more. "Player" is
        // the local player's own name.
        assertEquals("[error] §cYou can't request your own stats\n[error] No player was found\n", out);
        // The flag is changed on the live config object and restored in finally, so the other
        // tests still see sharing on even if this run fails.
        ModConfig.getServer().allowStatSharing = false;
        try {
            out = Play.run("/sharestats Player");
        } finally {
            ModConfig.getServer().allowStatSharing = true;
        }
        assertEquals("[error] §cStat sharing is disabled on this server\n", out);
    }

    @Test
    void statsHistoryReadsAndClearsTheHistoryFiles() {
        Path history = Play.dir().resolve(HISTORY);
        String out = Play.run("/statshistory info", "/statshistory list", "/statshistory stats");
        // Both seeded files are plain .json, so none counts as compressed.
        assertTrue(out.contains("§eStats being tracked: §f2\n§eTotal history files: §f2\n§eCompressed files: §a0\n§eUncompressed files: §72\n"), out);
        assertTrue(out.contains("§eLast log: §7Never"), out);
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of occurrences across the three commands' output; here it is two.
        assertEquals(2, out.split("§6=== Tracked Statistics \\(2\\) ===", -1).length - 1, out);
        assertEquals(2, out.split("§eminecraft:custom/jump §7\\(2 points\\)", -1).length - 1, out);
        assertTrue(out.contains("§eminecraft:mined/stone §7(1 points)"), out);
        // "Bad Id!" contains a space and an exclamation mark, and the command rejects it as
        // invalid without touching any file.
        out = Play.run("/statshistory clear \"minecraft:custom/jump\"", "/statshistory clear \"Bad Id!\"", "/statshistory list");
        assertTrue(out.startsWith("§aCleared history for: §fminecraft:custom/jump\n[error] §cInvalid stat ID: Bad Id!\n§6=== Tracked Statistics (1) ==="), out);
        assertFalse(Files.exists(history.resolve("minecraft__custom__jump.json")));
        assertTrue(Files.exists(history.resolve("minecraft__mined__stone.json")));
        // Only the stone history is left after the earlier clear, hence the count of 1.
        out = Play.run("/statshistory clear all", "/statshistory list");
        assertEquals("§aCleared all history data for 1 statistics\n§cNo statistics are being tracked\n", out);
        assertFalse(Files.exists(history.resolve("minecraft__mined__stone.json")));
    }
}
