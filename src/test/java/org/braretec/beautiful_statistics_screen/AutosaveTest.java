/*
 * Checks the mod's stats autosave, backup and reset warning, and the server's stats saving, in one
 * running game. start writes a client config and an older backup for the offline player "Player"
 * before calling Play.game(), so both files are on disk when the game is set up. The first test
 * reads chat from captured standard output and then reads the saved stats and the backup list. The
 * second test counts stat changes against what the world's stats file holds.
 */
package org.braretec.beautiful_statistics_screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import com.google.gson.JsonParser;

import org.braretec.beautiful_statistics_screen.backup.StatBackupManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 19 (autosave, backups, the stats-reset warning) and 22 (the server stats autosave mixin). */
class AutosaveTest {
    /**
     * Name-based UUID built from "OfflinePlayer:Player". The planted backup's file name and its
     * playerUUID field must match it, or listBackups would not find that backup.
     */
    private static final String UUID_OF_PLAYER = UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8)).toString();

    @BeforeAll
    static void start() {
        // Autosave and backup intervals of 1 and a zero initial refresh delay let the saves happen
        // within the short waits below.
        Play.write("config/beautiful_statistics_screen-client.json",
            "{\"statsAutosaveInterval\": 1, \"statsBackupInterval\": 1, \"initialFullRefreshDelayTicks\": 0}");
        // a backup from an earlier session, when the player had jumped a lot
        Play.write("beautiful_statistics_screen/backups/" + UUID_OF_PLAYER + "_2020-06-15_12-00-00.backup",
            "{\"timestamp\": 1592222400000, \"playerName\": \"Player\", \"playerUUID\": \"" + UUID_OF_PLAYER
                + "\", \"stats\": {\"minecraft:custom/jump\": 1000}}");
        Play.game();
    }

    @Test
    void resetWarningThenAutosaveAndBackupOfThePlayersStats() throws Exception {
        // the first tick loads the stats (all zero); 5 s later the mod compares them with the latest backup
        Play.run("tick");
        // System.out is swapped for a buffer because the "[chat]" lines are read from standard
        // output; the finally block puts the real stream back even if the wait throws.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            // Polls every 100 ms, at most 80 times (about 8 s), until the restore hint is printed.
            for (int i = 0; i < 80 && !buffer.toString(StandardCharsets.UTF_8).contains("/stats restore"); i++) {
                Thread.sleep(100);
            }
        } finally {
            System.setOut(out);
        }
        String chat = buffer.toString(StandardCharsets.UTF_8);
        // The expected text stops before the day's last digit, so only that prefix of the backup
        // date is compared.
        assertTrue(chat.contains("[chat] §e⚠ Stats reset detected!\n[chat] §7Backup available from: 2020-06-1"), chat);
        assertTrue(chat.contains("[chat] §7Use /stats restore to recover your stats"), chat);

        Play.run("/stats set @s \"minecraft:custom/jump\" 321");
        Path file = statsFile(UUID_OF_PLAYER);
        // The old file is deleted first, so the value read at the next step must come from a save
        // made during the 20 ticks.
        Files.deleteIfExists(file);
        Play.run("tick 20");
        assertEquals(321, saved(file, "minecraft:custom", "minecraft:jump"));
        List<StatBackupManager.BackupInfo> backups = StatBackupManager.listBackups(UUID_OF_PLAYER);
        // Waits up to 30 × 100 ms until the planted backup has a newer companion.
        for (int i = 0; i < 30 && backups.size() < 2; i++) {
            Thread.sleep(100);
            backups = StatBackupManager.listBackups(UUID_OF_PLAYER);
        }
        assertEquals(2, backups.size());
        assertEquals("Player", backups.get(0).playerName);
        // Entry 0 is the new backup: its timestamp is later than the planted one, and it holds
        // over 100 stats against the planted single jump stat.
        assertTrue(backups.get(0).timestamp > 1592222400000L && backups.get(0).statCount > 100, "" + backups.get(0).statCount);
    }

    @Test
    void serverStatsAreSavedOnTheFirstChangeAndAgainAfterTenChanges() throws Exception {
        // Setting the stat is the first change, so the file already holds 1.
        Play.run("join Miner", "/stats set Miner \"minecraft:mined/stone\" 1");
        Path file = statsFile(Play.game().server().method_3760().method_14566("Miner").method_5667().toString());
        assertEquals(1, saved(file, "minecraft:mined", "minecraft:stone"));
        // Nine increases take the value to 10, but the file still shows 1. The next increase is
        // the tenth change since that save, and the file then shows 11.
        for (int i = 2; i <= 10; i++) {
            Play.run("/stats increase Miner \"minecraft:mined/stone\" 1");
        }
        assertEquals(1, saved(file, "minecraft:mined", "minecraft:stone"));
        Play.run("/stats increase Miner \"minecraft:mined/stone\" 1");
        assertEquals(11, saved(file, "minecraft:mined", "minecraft:stone"));
    }

    private static Path statsFile(String uuid) {
        return Play.dir().resolve("saves/world/stats/" + uuid + ".json");
    }

    /**
     * Reads stats.<type>.<stat> from the saved JSON as an int. A missing type or stat fails the
     * test with an exception.
     */
    private static int saved(Path file, String type, String stat) throws Exception {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonObject("stats")
            .getAsJsonObject(type).get(stat).getAsInt();
    }
}
