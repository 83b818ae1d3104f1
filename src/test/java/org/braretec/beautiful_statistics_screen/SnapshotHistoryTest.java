/*
 * Sets history logging to once a second and seeds two stat histories with past timestamps. It then
 * checks snapshot export, the snapshot viewer, deletion and quick export, along with the chart
 * screen built from history. Further tests open charts through the chart helper for a malformed
 * history file and for a history saved both compressed and uncompressed. The last test ticks many
 * intervals to confirm that background saving loses no points. History files are read with gunzip,
 * which returns an empty string for a file that is mid-write, so callers poll until the expected
 * text appears.
 */
package org.braretec.beautiful_statistics_screen;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

import net.minecraft.class_2960;
import org.braretec.beautiful_statistics_screen.history.HistoryManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 10 (snapshots) and 11 (history and its chart screen), with issue 27 (bad, doubled and concurrently saved history files). */
class SnapshotHistoryTest {

    @BeforeAll
    static void logEachSecondWithEarlierHistory() {
        // Timestamps are taken relative to now so that the range filters apply. The jump points
        // are two hours and thirty minutes old, and the bell point is two hours old. Setting jumps
        // to 7 gives the logger a new value to append.
        long now = System.currentTimeMillis();
        Play.write("config/beautiful_statistics_screen-client.json", "{\"historyLogInterval\": 1}");
        Play.write("beautiful_statistics_screen/history/minecraft__custom__jump.json", "[{\"timestamp\": " + (now - 7_200_000)
            + ", \"value\": 1}, {\"timestamp\": " + (now - 1_800_000) + ", \"value\": 3}]");
        Play.write("beautiful_statistics_screen/history/minecraft__custom__bell_ring.json", "[{\"timestamp\": " + (now - 7_200_000) + ", \"value\": 4}]");
        Play.run("/statistics set @s \"minecraft:custom/jump\" 7", "tick 61");
    }

    /** The file's gzipped text, or "" while it is missing or being written. */
    private static String gunzip(Path file) {
        // Any failure, such as a missing file or a truncated gzip stream, falls through to the
        // empty string.
        try (InputStream in = new GZIPInputStream(Files.newInputStream(file))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    void exportWritesASnapshotThatTheViewerListsShowsAndDeletes() throws Exception {
        Play.run("key K");
        // press returns what its click printed, which includes the export's chat line.
        String out = Play.press("Export");
        assertTrue(out.contains("[chat] Statistics snapshot exported"), out);
        List<Path> files;
        try (var list = Files.list(Play.dir().resolve("beautiful_statistics_screen/snapshots"))) {
            files = list.toList();
        }
        assertEquals(1, files.size());
        String name = files.get(0).getFileName().toString();
        // The name is the player's name followed by digits, dashes and underscores, ending in
        // .mcbs.gz.
        assertTrue(name.matches("Player_[-_0-9]+\\.mcbs\\.gz"), name);
        String json = gunzip(files.get(0));
        // The snapshot JSON puts a space after each colon, unlike the compact history JSON matched
        // later.
        assertTrue(json.contains("\"playerName\": \"Player\"") && json.contains("\"minecraft:custom/jump\": 7"), json);

        Play.press("Config");
        out = Play.press("View Snapshots") + Play.run("screen");
        assertTrue(out.contains("Screen: SnapshotViewerScreen"), out);
        assertTrue(StatsScreenTest.shown(-1, -1).contains(name + "\nPlayer: Player\n"), StatsScreenTest.shown(-1, -1));

        // The click at 200,70 selects the first listed snapshot before View is pressed.
        out = Play.run("click 200 70") + Play.press("View") + Play.run("screen");     // select, View
        assertTrue(out.contains("Screen: SnapshotDetailScreen \"Snapshot: " + name + "\""), out);
        assertTrue(StatsScreenTest.shown(-1, -1).contains("Player: Player\n"), StatsScreenTest.shown(-1, -1));
        assertTrue(StatsScreenTest.shown(-1, -1).contains("Value\nminecraft:custom/jump\n7\n"), StatsScreenTest.shown(-1, -1));

        out = Play.run("key ESCAPE", "click 200 70") + Play.press("Delete");    // back, select, Delete
        assertTrue(out.contains("[chat] Snapshot deleted"), out);
        // Delete removes the file from disk, and the viewer then shows its empty-list message.
        assertFalse(Files.exists(files.get(0)));
        assertTrue(StatsScreenTest.shown(-1, -1).contains("No snapshots found"));
        // Setting a new stat after binding F6 makes the quick-exported snapshot distinguishable
        // from the deleted one by its fish count.
        Play.run("key ESCAPE", "key ESCAPE", "key ESCAPE", "bind key.beautiful_statistics_screen.quick_export F6",
            "/statistics set @s \"minecraft:custom/fish_caught\" 2");
        Thread.sleep(2100);                                            // past the stats request's cooldown
        Play.run("key F6");
        try (var list = Files.list(Play.dir().resolve("beautiful_statistics_screen/snapshots"))) {
            files = list.toList();                                     // the quick-export key, once bound
        }
        // Exactly one file again, since the exported one was deleted, and it holds the fish count
        // set just before.
        assertEquals(1, files.size());
        assertTrue(gunzip(files.get(0)).contains("\"minecraft:custom/fish_caught\": 2"), gunzip(files.get(0)));
    }

    @Test
    void historyIsLoggedEachIntervalAndChartedWithTypesRangesTrendsAndStatistics() throws Exception {
        Play.run("tick 20");                                           // one interval after the first refresh
        Path file = Play.dir().resolve("beautiful_statistics_screen/history/minecraft__custom__jump.json.gz");
        String logged = "";
        // Saving is polled up to 50 times, 100 ms apart, until a point with value 7 appears in the
        // gzipped file.
        for (int i = 0; i < 50 && !logged.contains("\"value\":7"); i++) {
            Thread.sleep(100);
            logged = gunzip(file);
        }
        // The seeded points 1 and 3 stay first and are followed by one or more logged 7s. The
        // number of 7s depends on timing, so the point count is read from HistoryManager rather
        // than fixed.
        assertTrue(logged.matches("\\[\\{\"timestamp\":\\d+,\"value\":1},\\{\"timestamp\":\\d+,\"value\":3}(,\\{\"timestamp\":\\d+,\"value\":7})+]"), logged);
        int points = HistoryManager.getHistory(new class_2960("minecraft", "custom/jump")).size();

        Play.run("key K");
        String out = Play.press("Text Stats") + Play.run("click 100 68 1", "screen");     // right-click Jumps
        assertTrue(out.contains("Screen: AdvancedChartScreen"), out);
        String shown = StatsScreenTest.shown(-1, -1);
        assertTrue(shown.contains("Datasets\nJumps\n" + points + " pts\nLine\n") && shown.contains("1 dataset | " + points + " data points"), shown);
        Play.run("shot " + Play.dir().resolve("chart.png"));
        BufferedImage image = ImageIO.read(Play.dir().resolve("chart.png").toFile());
        boolean grey = false;
        // A 20 by 9 pixel box around the style label is searched for one pixel of exactly opaque
        // 0xAAAAAA.
        for (int x = 450; x < 470; x++) {
            for (int y = 91; y < 100; y++) {
                grey |= image.getRGB(x, y) == 0xFFAAAAAA;
            }
        }
        assertTrue(grey, "the style label \"Line\" is drawn in grey");

        // Each press steps its control once: Range to 1 Hour, Type to Bar, and Trends and Stats
        // switched on.
        for (String label : new String[] {"Range", "Type", "Trends", "Stats"}) {
            Play.press(label);
        }
        shown = StatsScreenTest.shown(-1, -1);
        // The 1 Hour range drops the two-hour-old point with value 1, so one fewer point is shown
        // and the minimum becomes 3.
        assertTrue(shown.contains("Datasets\nJumps\n" + (points - 1) + " pts\nBar\n"), shown);
        assertTrue(shown.contains("Statistics\nJumps\nMin:\n3\nMax:\n7\n") && shown.contains("Trend: ↑"), shown);
        out = Play.run("screen");
        // The button labels printed by "screen" show the current range and the checked Trends box.
        assertTrue(out.contains("\"Range: 1 Hour\"") && out.contains("\"☑ Trends\""), out);
        Play.run("key ESCAPE", "key ESCAPE", "key ESCAPE");
    }

    @Test
    void aDatasetOutsideTheRangeComesBackWhenItWidensAndHiddenDatasetsLeaveTheAxesReadable() {
        Play.closeScreens();
        Play.run("key K");
        Play.press("Text Stats");
        Play.press("Hide Zero");                                       // show zeros
        Play.press("Search");
        Play.run("type bell", "click 100 68 1");                       // right-click Bells Rung: one point, two hours old
        // Five presses step the range to All Time, which is the first range to include the
        // two-hour-old bell point.
        for (int i = 0; i < 5; i++) {
            Play.press("Range");                                       // 1 Hour, ..., All Time
        }
        String shown = StatsScreenTest.shown(-1, -1);
        assertTrue(shown.contains("Datasets\nBells Rung\n1 pts\n"), shown);
        Play.run("click 609 77");                                      // hide it
        shown = StatsScreenTest.shown(300, 150);                       // the left axis, then the time axis of today
        // With the only dataset hidden, the left axis still prints the labels 1 and 0 rather than
        // nothing, and the time axis begins with today's date as month and day.
        assertTrue(shown.startsWith("1\n0\n0\n0\n0\n" + new SimpleDateFormat("MMM dd").format(new Date())), shown);
        Play.closeScreens();
    }

    @Test
    void aClickInTheDatasetsTitleReachesNoScrolledOutRow() {
        Play.closeScreens();
        Play.run("key K");
        Play.press("Text Stats");
        Play.run("click 100 68 1");                                    // right-click Jumps: its chart
        for (int i = 0; i < 6; i++) {                                  // Jumps six times more, from the picker
            Play.press("Add Dataset");
            List<String> rows = List.of(StatsScreenTest.shown(-1, -1).split("\n"));
            // Picker rows are 25 pixels apart starting at y 54, so the click lands on Jumps
            // wherever the picker lists it.
            Play.run("click 320 " + (54 + 25 * rows.indexOf("Jumps")));
        }
        Play.run("scroll 530 200 -3", "click 450 50", "scroll 530 200 3");   // the first row scrolled out, a click on the title
        String shown = StatsScreenTest.shown(-1, -1);
        // No row turned into Bar, so the click on the title reached no row that had scrolled out
        // of view.
        assertTrue(shown.contains("Datasets\nJumps\n") && !shown.contains("Bar"), shown);
        Play.closeScreens();
    }

    /** Opens the chart of the general stat with that name from the Text Stats screen; what it shows. */
    private static String chart(String name) {
        Play.closeScreens();
        Play.run("key K");
        Play.press("Text Stats");
        Play.press("Hide Zero");                                       // zeros shown
        // The click at 100,38 comes before typing the name, and the right-click at 100,68 then
        // opens the chart of the first listed row.
        String out = Play.run("click 100 38", "type " + name, "click 100 68 1", "screen");
        assertTrue(out.contains("Screen: AdvancedChartScreen"), out);
        String shown = StatsScreenTest.shown(-1, -1);
        Play.run("key ESCAPE", "key ESCAPE", "key ESCAPE");
        return shown;
    }

    @Test
    void aMalformedHistoryFileChartsNoDataset() {
        // The JSON breaks off inside a key, so the file cannot be parsed. The chart then shows no
        // dataset instead of failing.
        Play.write("beautiful_statistics_screen/history/minecraft__custom__target_hit.json", "[{\"timestamp\": 1, \"val");
        String shown = chart("Targets Hit");
        assertTrue(shown.contains("Datasets\nNo datasets\n"), shown);
    }

    @Test
    void theNewerOfACompressedAndAnUncompressedHistoryFileIsCharted() throws Exception {
        long now = System.currentTimeMillis();
        Path history = Play.dir().resolve("beautiful_statistics_screen/history");
        // saved compressed, then uncompressed once compression was turned off
        Path gz = history.resolve("minecraft__custom__raid_win.json.gz");
        try (OutputStream out = new GZIPOutputStream(Files.newOutputStream(gz))) {
            out.write(("[{\"timestamp\": " + (now - 60_000) + ", \"value\": 1}]").getBytes(StandardCharsets.UTF_8));
        }
        // The gzip file is dated 30 seconds back and the plain file is written afterwards, so the
        // plain file is newer. Its two points, not the single gzipped one, are the ones expected
        // in the chart.
        Files.setLastModifiedTime(gz, FileTime.fromMillis(now - 30_000));
        Files.writeString(history.resolve("minecraft__custom__raid_win.json"), "[{\"timestamp\": " + (now - 60_000)
            + ", \"value\": 1}, {\"timestamp\": " + (now - 10_000) + ", \"value\": 2}]");
        String shown = chart("Raids Won");
        assertTrue(shown.contains("Datasets\nRaids Won\n2 pts\n"), shown);
    }

    @Test
    void historySavedWhileLoggingEachIntervalHoldsEveryPoint() throws Exception {
        // Standard error is captured so that an exception printed by a background save fails the
        // test.
        PrintStream err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setErr(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            Play.run("tick 2000");                                     // a hundred logs, one a second of ticks
            // The loop waits until no thread named HistorySaver has been seen for five checks in a
            // row, 50 ms apart, and gives up after 200 checks (10 seconds).
            for (int quiet = 0, i = 0; quiet < 5 && i < 200; i++) {    // until the savers are done
                Thread.sleep(50);
                quiet = Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("HistorySaver")) ? 0 : quiet + 1;
            }
        } finally {
            System.setErr(err);
        }
        err.print(buffer.toString(StandardCharsets.UTF_8));
        assertFalse(buffer.toString(StandardCharsets.UTF_8).contains("Exception"), buffer.toString(StandardCharsets.UTF_8));
        String logged = gunzip(Play.dir().resolve("beautiful_statistics_screen/history/minecraft__custom__jump.json.gz"));
        int points = HistoryManager.getHistory(new class_2960("minecraft", "custom/jump")).size();
        // Counting occurrences of "timestamp" gives the points in the saved file, which must equal
        // the points held in memory. A save overlapping another must not have dropped one.
        assertEquals(points, logged.split("timestamp", -1).length - 1, logged);
    }
}
