package org.braretec.beautiful_statistics_screen;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 12 (config screen) and 13 (Text Stats screen). */
class ConfigAndTextStatsTest {

    @BeforeAll
    static void pinnedJumpAndSomeHistory() {
        Play.write("config/beautiful_statistics_screen-client.json", "{\"pinnedStats\": [\"minecraft:custom/jump\"]}");
        Play.write("beautiful_statistics_screen/history/minecraft__custom__jump.json", "[{\"timestamp\": 1, \"value\": 3}]");
        Play.run("/statistics set @s \"minecraft:custom/jump\" 7", "/statistics set @s \"minecraft:custom/animals_bred\" 50",
            "/statistics set @s \"minecraft:custom/walk_one_cm\" 150000", "tick 61");
    }

    private static String config() throws Exception {
        return Files.readString(Play.dir().resolve("config/beautiful_statistics_screen-client.json"));
    }

    /** The list's rows (name, value) as drawn, after the Done button. */
    private static String rows() {
        String all = StatsScreenTest.shown(-1, -1);
        return all.substring(all.indexOf("\nDone\n") + 6);
    }

    @Test
    void configTogglesSaveOnCloseResetClearPinnedAndHistory() throws Exception {
        assertTrue(StatsScreenTest.shown(-1, -1).startsWith("Jumps: 7\n"), StatsScreenTest.shown(-1, -1));
        Play.run("key K", "click 300 65", "click 100 75", "click 290 75", "click 100 185", "click 100 220");  // HUD off, position, theme, Done
        assertTrue(config().contains("\"enableHUD\": false") && config().contains("\"hudPosition\": \"BOTTOM_LEFT\"")
            && config().contains("\"theme\": \"LIGHT\""), config());
        Play.run("key ESCAPE");
        assertEquals("", StatsScreenTest.shown(-1, -1));

        String out = Play.run("key K", "click 300 65", "click 210 220", "click 310 220", "click 100 220");   // Reset, Clear Pinned, Done
        assertTrue(out.contains("[chat] Cleared all pinned stats"), out);
        assertTrue(config().contains("\"enableHUD\": true") && config().contains("\"hudPosition\": \"TOP_RIGHT\"")
            && config().contains("\"theme\": \"DARK\"") && config().contains("\"pinnedStats\": []"), config());

        Path history = Play.dir().resolve("beautiful_statistics_screen/history/minecraft__custom__jump.json");
        out = Play.run("click 300 65", "scroll 200 150 -20", "click 100 145");                        // History Statistics
        assertTrue(out.contains("[chat] §eStats tracked: §f1\n[chat] §eTotal files: §f1\n"), out);
        out = Play.run("click 290 145", "screen", "click 200 150", "screen");                          // Clear All History, Yes
        assertTrue(out.contains("Screen: ConfirmClearHistoryScreen") && out.contains("[chat] §aAll history has been cleared!")
            && out.contains("Screen: ConfigScreen"), out);
        assertFalse(Files.exists(history));
        Play.run("key ESCAPE", "key ESCAPE");
    }

    @Test
    void textStatsListSearchesSortsHidesZerosPinsAndOpensCharts() throws Exception {
        String out = Play.run("key K", "click 390 65", "screen");
        assertTrue(out.contains("Screen: TextStatsScreen"), out);
        assertEquals("Animals Bred\n50\nDistance Walked\n1.5 km\nJumps\n7\n", rows());
        Play.run("click 340 38");
        assertEquals("Jumps\n7\nDistance Walked\n1.5 km\nAnimals Bred\n50\n", rows());
        Play.run("click 340 38");
        assertEquals("Jumps\n7\nAnimals Bred\n50\nDistance Walked\n1.5 km\n", rows());
        Play.run("click 255 38");                                            // show zeros
        assertTrue(rows().startsWith("Games Quit\n0\nTime Played\n0s\n"), rows());
        Play.run("click 100 38", "type animals");
        assertEquals("Animals Bred\n50\n", rows());

        Play.run("click 100 65");                                            // left click pins the row
        assertTrue(config().contains("\"minecraft:custom/animals_bred\""), config());
        out = Play.run("click 100 65 1", "screen");
        assertTrue(out.contains("Screen: AdvancedChartScreen"), out);
        Play.run("key ESCAPE", "key ESCAPE", "key ESCAPE");
    }
}
