/*
 * Seeds a second player's stats and the local player's jumps, then checks two things. The first is
 * the shared stats screen and its comparison screen; the second is the extension API as seen in
 * the statistics screen: a registered category, click and tooltip listeners, and an icon renderer.
 * Screen contents are checked in the newline-separated text returned by StatsScreenTest.shown.
 * Both tests use the one game set up here, and each presses Escape at the end to leave the screen
 * it opened.
 */
package org.braretec.beautiful_statistics_screen;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import org.braretec.beautiful_statistics_screen.api.IconRenderer;
import org.braretec.beautiful_statistics_screen.api.StatCategory;
import org.braretec.beautiful_statistics_screen.api.StatExtensionAPI;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 20 (shared stats screen and comparison, issue 8) and 21 (the public API). */
class SharingApiTest {

    @BeforeAll
    static void allowSharing() {
        Play.write("config/beautiful_statistics_screen-server.json", "{\"allowStatSharing\": true}");
        Play.run("join Alex", "/statistics set Alex \"minecraft:custom/jump\" 40",
            "/statistics set Alex \"minecraft:mined/stone\" 5", "/statistics set Alex \"minecraft:dropped/diamond\" 3",
            "/statistics set @s \"minecraft:custom/jump\" 7", "tick 61");
    }

    @Test
    void sharedStatsOpenWithTheOtherPlayersValuesAndRightClickCompares() throws Exception {
        // Setting the local player's dropped diamonds gives the comparison a non-zero own value to
        // show beside Alex's 3.
        String out = Play.run("/statistics set @s \"minecraft:dropped/diamond\" 2", "/sharestats Alex", "screen");
        assertTrue(out.contains("[chat] §aReceived stats for Alex"), out);
        assertTrue(out.contains("Screen: SharedStatsScreen \"Statistics: Alex\""), out);
        assertTrue(StatsScreenTest.shown(-1, -1).contains("\nJumps\n40\n"), StatsScreenTest.shown(-1, -1));

        // The Items tab switches the list to item stats, where Dropped Diamond is listed.
        Play.press("Items");
        assertTrue(StatsScreenTest.shown(-1, -1).contains("\nDropped Diamond\n3\n"), StatsScreenTest.shown(-1, -1));
        Thread.sleep(2100);                                            // past the stats request's cooldown
        // The trailing 1 makes this a right-click, which opens the comparison screen for the row
        // under the pointer.
        out = Play.run("click 60 95 1", "screen");
        assertTrue(out.contains("Screen: StatComparisonScreen"), out);
        String shown = StatsScreenTest.shown(-1, -1);
        // Each compared row gives the stat name, then the local player's value, then Alex's. Stone
        // reads 0 for the local player because only Alex's was set.
        assertTrue(shown.startsWith("Stat Comparison\n§bPlayer\n§bAlex\n"), shown);
        assertTrue(shown.contains("Jump\n7\n40\n") && shown.contains("Stone\n0\n5\n")
            && shown.contains("Diamond\n2\n3\n"), shown);

        // Escape from the comparison returns to the shared stats screen instead of closing every
        // screen.
        assertTrue(Play.run("key ESCAPE", "screen").contains("Screen: SharedStatsScreen \"Statistics: Alex\""));
        Play.run("key ESCAPE");
    }

    @Test
    void anotherModsCategoryListenersAndIconAreSeenInTheStatisticsScreen() {
        class_2960 jump = new class_2960("minecraft", "custom/jump");
        List<String> events = new ArrayList<>();
        // The category accepts only the jump stat. Its priority of -1 places its tab ahead of
        // General, as the next check shows.
        StatExtensionAPI.registerCategory(new StatCategory(new class_2960("othermod", "leaps"),
            class_2561.method_43470("Leaps"), -1, id -> id.equals(jump)));
        StatExtensionAPI.registerStatClickListener(e -> events.add("click " + e.getStatId()));
        StatExtensionAPI.registerStatTooltipListener(e -> events.add("tooltip " + e.getStatId()));
        StatExtensionAPI.registerStatRenderer(new StatExtensionAPI.StatRenderer() {
            public boolean canRender(class_2960 id) {
                return id.equals(jump);
            }

            public IconRenderer getIconRenderer(class_2960 id) {
                return (g, x, y, size) -> g.method_25303(Play.game().client().field_1772, "LEAP-ICON", x, y, 0xFFFFFF);
            }
        });

        Play.run("key K");
        String shown = StatsScreenTest.shown(-1, -1);
        assertTrue(shown.startsWith("Leaps\nGeneral\n"), shown);        // its tab, first by priority
        Play.run("click 50 70");
        // The renderer's icon text is drawn just before the stat's name and value.
        assertTrue(StatsScreenTest.shown(-1, -1).endsWith("Done\nLEAP-ICON\nJumps\n7\n"), StatsScreenTest.shown(-1, -1));

        // These two renders at nearby positions run before the click, yet the expected list holds
        // a single tooltip event ahead of the click event.
        StatsScreenTest.shown(200, 110);
        StatsScreenTest.shown(201, 111);
        Play.run("click 200 110");
        assertEquals(List.of("tooltip minecraft:custom/jump", "click minecraft:custom/jump"), events);
        // A second category under the same id othermod:leaps is refused with
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> StatExtensionAPI.registerCategory(
            new StatCategory(new class_2960("othermod", "leaps"), class_2561.method_43470("Again"), 0, id -> true)));
        Play.run("key ESCAPE");
    }
}
