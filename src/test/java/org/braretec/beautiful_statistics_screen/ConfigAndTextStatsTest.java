/*
 * Drives the config screen and the Text Stats list in the running game. The setup pins the jump
 * stat, plants one history file for it, sets three stats and runs ticks. Those values (7 jumps, 50
 * animals bred, 150000 cm walked) are what the rows and the HUD text show. config() rereads the
 * file on each call, so every assertion sees what the screens last saved. rows() keeps only the
 * text drawn after the Done button.
 */
package org.braretec.beautiful_statistics_screen;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 12 (config screen) and 13 (Text Stats screen). */
class ConfigAndTextStatsTest {

    @BeforeAll
    static void pinnedJumpAndSomeHistory() {
        // The pin makes the shown text start with "Jumps: 7".
        Play.write("config/beautiful_statistics_screen-client.json", "{\"pinnedStats\": [\"minecraft:custom/jump\"]}");
        // This single entry is why History Statistics later reports 1 stat tracked and 1 file.
        Play.write("beautiful_statistics_screen/history/minecraft__custom__jump.json", "[{\"timestamp\": 1, \"value\": 3}]");
        // 150000 cm is 1500 m, which the list shows as "1.5 km".
        Play.run("/statistics set @s \"minecraft:custom/jump\" 7", "/statistics set @s \"minecraft:custom/animals_bred\" 50",
            "/statistics set @s \"minecraft:custom/walk_one_cm\" 150000", "tick 61");
    }

    private static String config() throws Exception {
        return Files.readString(Play.dir().resolve("config/beautiful_statistics_screen-client.json"));
    }

    /** The list's rows (name, value) as drawn, after the Done button. */
    private static String rows() {
        String all = StatsScreenTest.shown(-1, -1);
        // The 6 skips the six characters of "\nDone\n".
        return all.substring(all.indexOf("\nDone\n") + 6);
    }

    @Test
    void configTogglesSaveOnCloseResetClearPinnedAndHistory() throws Exception {
        assertTrue(StatsScreenTest.shown(-1, -1).startsWith("Jumps: 7\n"), StatsScreenTest.shown(-1, -1));
        Play.run("key K");
        // Config opens the screen, Show HUD turns the HUD off, HUD Position and Theme each move
        // one step, and Done saves. The next assertion checks the resulting values.
        for (String label : new String[] {"Config", "Show HUD", "HUD Position", "Theme", "Done"}) {
            Play.press(label);
        }
        assertTrue(config().contains("\"enableHUD\": false") && config().contains("\"hudPosition\": \"BOTTOM_LEFT\"")
            && config().contains("\"theme\": \"LIGHT\""), config());
        Play.run("key ESCAPE");
        // With the HUD off and the screen closed, nothing is drawn.
        assertEquals("", StatsScreenTest.shown(-1, -1));

        Play.run("key K");
        Play.press("Config");
        Play.run("shot " + Play.dir().resolve("config.png"));
        // A pixel inside Done must have the button's grey.
        assertEquals(0xFF6F6F6F, ImageIO.read(Play.dir().resolve("config.png").toFile()).getRGB(170, 340), "Done is drawn");
        // The click lands where Done overlaps History Statistics. The following check shows Reset
        // Defaults and Clear Pinned took effect.
        String out = Play.press("Reset Defaults") + Play.press("Clear Pinned") + Play.run("click 215 335"); // Done's upper half, over History Statistics
        assertTrue(out.contains("[chat] Cleared all pinned stats"), out);
        assertTrue(config().contains("\"enableHUD\": true") && config().contains("\"hudPosition\": \"TOP_RIGHT\"")
            && config().contains("\"theme\": \"DARK\"") && config().contains("\"pinnedStats\": []"), config());

        Path history = Play.dir().resolve("beautiful_statistics_screen/history/minecraft__custom__jump.json");
        Play.press("Config");
        // Scrolling down brings History Statistics and Clear All History into reach.
        Play.run("scroll 320 200 -20");
        out = Play.press("History Statistics");
        assertTrue(out.contains("[chat] §eStats tracked: §f1\n[chat] §eTotal files: §f1\n"), out);
        // Clear All History opens a confirmation screen, and Yes goes back to ConfigScreen after
        // deleting the history file.
        out = Play.press("Clear All History") + Play.run("screen") + Play.press("Yes") + Play.run("screen");
        assertTrue(out.contains("Screen: ConfirmClearHistoryScreen") && out.contains("[chat] §aAll history has been cleared!")
            && out.contains("Screen: ConfigScreen"), out);
        assertFalse(Files.exists(history));
        Play.run("key ESCAPE", "key ESCAPE");
    }

    @Test
    void textStatsListSearchesSortsHidesZerosPinsAndOpensCharts() throws Exception {
        Play.run("key K");
        String out = Play.press("Text Stats") + Play.run("screen");
        assertTrue(out.contains("Screen: TextStatsScreen"), out);
        // Zero-valued rows are hidden by default; the first press of Name reverses the name order.
        assertEquals("Animals Bred\n50\nDistance Walked\n1.5 km\nJumps\n7\n", rows());
        Play.press("Name");
        assertEquals("Jumps\n7\nDistance Walked\n1.5 km\nAnimals Bred\n50\n", rows());
        Play.press("Name");
        // The second press orders by raw value: 7 < 50 < 150000.
        assertEquals("Jumps\n7\nAnimals Bred\n50\nDistance Walked\n1.5 km\n", rows());
        Play.press("Hide Zero");                                             // show zeros
        assertTrue(rows().startsWith("Games Quit\n0\nTime Played\n0s\n"), rows());
        Play.press("Search");
        Play.run("type animals");
        assertEquals("Animals Bred\n50\n", rows());

        // A left click pins the row; the same click with button 1 opens its chart.
        Play.run("click 100 68");                                            // left click pins the row
        assertTrue(config().contains("\"minecraft:custom/animals_bred\""), config());
        out = Play.run("click 100 68 1", "screen");
        assertTrue(out.contains("Screen: AdvancedChartScreen"), out);
        Play.run("key ESCAPE", "key ESCAPE", "key ESCAPE");
    }

    @Test
    void aRightClickAboveTheScrolledTextStatsListOpensNoChart() {
        Play.closeScreens();
        Play.run("key K");
        Play.press("Text Stats");
        Play.press("Hide Zero");                                             // show zeros
        // After scrolling, the first row lies under the title, and a right click there must leave
        // the list open.
        String out = Play.run("scroll 320 200 -2", "click 320 20 1", "screen");   // on the title, where the first row lies scrolled out
        assertTrue(out.contains("Screen: TextStatsScreen"), out);
        Play.closeScreens();
    }
}
