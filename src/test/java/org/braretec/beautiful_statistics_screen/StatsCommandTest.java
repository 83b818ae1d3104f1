/*
 * Sends /statistics and /stats commands through Play.run and compares the text they print. It then
 * checks the stats file saved when the host leaves the world, and the backup and restore cycle.
 * The client config is written before Play.game() so that the restore test can rely on frequent
 * backups. The tests share one game, so values set by one test can show up in another test's
 * Player output.
 */
package org.braretec.beautiful_statistics_screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.util.List;

import org.braretec.beautiful_statistics_screen.backup.StatBackupManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 3-5 (/statistics view, set, increase, clear); issues 5 and 13 (custom, picked-up and dropped stat ids, /stats restore) and 12 (backups hold current stats). */
class StatsCommandTest {
    /**
     * Custom, mined, killed and picked_up ids; each is accepted by set, increase and clear.
     */
    private static final List<String> IDS = List.of("minecraft:custom/jump", "minecraft:custom/walk_one_cm",
        "minecraft:mined/stone", "minecraft:killed/zombie", "minecraft:picked_up/stone");

    @BeforeAll
    static void start() {
        // backups every second, from the first full refresh on the first tick
        Play.write("config/beautiful_statistics_screen-client.json",
            "{\"statsBackupInterval\": 1, \"initialFullRefreshDelayTicks\": 0, \"autoDetectStatReset\": false}");
        Play.game();
    }

    @Test
    void viewShowsFiveStatsOfEachPlayer() {
        // Player's block is checked only up to "Deaths: ", since its values depend on what other
        // tests set.
        String out = Play.run("join Viewer", "/statistics set Viewer \"minecraft:custom/deaths\" 3",
            "/statistics set Viewer \"minecraft:custom/play_time\" 40", "/statistics view @a");
        assertTrue(out.contains("Statistics for Player:\n  Deaths: "), out);
        assertTrue(out.contains("Statistics for Viewer:\n  Deaths: 3\n  Damage Dealt: 0\n  Damage Taken: 0\n  Play Time: 40\n  Jumps: 0\n"), out);
    }

    @Test
    void setIncreaseAndClearWorkOnSuggestedIdsAndRefuseUnknownOnes() throws Exception {
        // Setting 5 and then increasing by 3 gives 8, the value the increase reply reports.
        for (String id : IDS) {
            String out = Play.run("/stats set @s \"" + id + "\" 5", "/stats increase @s \"" + id + "\" 3");
            assertTrue(out.contains("Increased " + id + " by 3 for Player (new value: 8)"), out);
        }
        Play.run("quit"); // leaving the world saves the stats file
        String uuid = Play.game().server().getHost().method_5667().toString();
        // The file nests values by category and then id, so "minecraft:mined/stone" is read as
        // stats["minecraft:mined"]["minecraft:stone"].
        JsonObject stats = JsonParser.parseString(Files.readString(Play.dir().resolve("saves/world/stats/" + uuid + ".json")))
            .getAsJsonObject().getAsJsonObject("stats");
        assertEquals(8, stats.getAsJsonObject("minecraft:custom").get("minecraft:jump").getAsInt());
        assertEquals(8, stats.getAsJsonObject("minecraft:custom").get("minecraft:walk_one_cm").getAsInt());
        assertEquals(8, stats.getAsJsonObject("minecraft:mined").get("minecraft:stone").getAsInt());
        assertEquals(8, stats.getAsJsonObject("minecraft:killed").get("minecraft:zombie").getAsInt());
        for (String id : IDS) {
            // Clearing one stat sets it to 0, so increasing by 1 reports 1.
            String out = Play.run("/stats clear @s \"" + id + "\"", "/stats increase @s \"" + id + "\" 1");
            assertTrue(out.contains("Cleared statistic " + id + " for Player\nIncreased " + id + " by 1 for Player (new value: 1)"), out);
        }
        String unknown = "\"minecraft:nothing/here\"";
        String out = Play.run("/stats set @s " + unknown + " 1", "/stats increase @s " + unknown + " 1", "/stats clear @s " + unknown);
        // Each of the three commands prints the same error line for the unknown id and nothing
        // else.
        assertEquals("[error] Unknown statistic: minecraft:nothing/here\n".repeat(3), out);
    }

    @Test
    void clearWithoutStatResetsDeathsAndDamage() {
        String out = Play.run("join Clearer", "/stats set Clearer \"minecraft:custom/deaths\" 2",
            "/stats set Clearer \"minecraft:custom/damage_dealt\" 30", "/stats set Clearer \"minecraft:custom/damage_taken\" 40",
            "/stats set Clearer \"minecraft:custom/jump\" 6", "/stats clear Clearer", "/stats view Clearer");
        // Deaths 2, damage dealt 30 and damage taken 40 all read 0 after the clear, while jumps
        // keeps 6.
        assertTrue(out.contains("Cleared all statistics for Clearer\nStatistics for Clearer:\n  Deaths: 0\n  Damage Dealt: 0\n  Damage Taken: 0\n  Play Time: 0\n  Jumps: 6\n"), out);
    }

    @Test
    void restoreBringsBackTheLatestBackup() throws Exception {
        assertTrue(Play.run("/stats restore").contains("[error] No stat backup to restore"));
        Play.run("tick", "/stats set @s \"minecraft:custom/jump\" 500", "/stats set @s \"minecraft:picked_up/stone\" 40");
        // loaded before the change, the client backs up the player's current stats every second of ticks
        for (int i = 0; i < 20 && !backedUp(); i++) {
            Play.run("tick 20");
            Thread.sleep(200);
        }
        // After jump is set to 2 and picked_up/stone is cleared, restore must put back 500 and 40,
        // so the increases by 1 report 501 and 41.
        String out = Play.run("/stats set @s \"minecraft:custom/jump\" 2", "/stats clear @s \"minecraft:picked_up/stone\"", "/stats restore",
            "/stats increase @s \"minecraft:custom/jump\" 1", "/stats increase @s \"minecraft:picked_up/stone\" 1");
        assertTrue(out.contains("Restored "), out);
        assertTrue(out.contains("(new value: 501)") && out.contains("(new value: 41)"), out);
    }

    private static boolean backedUp() {
        StatBackupManager.StatBackupData backup = StatBackupManager.getLatestBackup();
        // Long.equals is false for any value that is not a Long, so only a stored Long 500 counts.
        return backup != null && Long.valueOf(500).equals(backup.stats.get("minecraft:custom/jump"));
    }
}
