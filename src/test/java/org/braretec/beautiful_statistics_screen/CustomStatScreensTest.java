package org.braretec.beautiful_statistics_screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.braretec.beautiful_statistics_screen.custom.CustomStatDefinition;
import org.braretec.beautiful_statistics_screen.custom.CustomStatDefinition.TrackingType;
import org.braretec.beautiful_statistics_screen.custom.CustomStatManager;
import org.braretec.beautiful_statistics_screen.custom.StatTemplate;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Jobs 14, 16 and 17 through the statistics screen's "Custom" button (off the 427-wide screen at
 * x 440, still clicked there), at GUI size 427x240.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CustomStatScreensTest {

    /** Job 17 and issue 3: export from the import/export screen, import back, a second stat. */
    @Test
    @Order(1)
    void exportedStatImportsBackAsASecondStat() throws IOException {
        createTimeStat("Shared");
        List<String> lines = new ArrayList<>(List.of("click 400 195", "click 360 75"));
        lines.addAll(Collections.nCopies(29, "key BACKSPACE"));
        // the only stat's row, Export Selected; then Import mode, the only file, Import Selected
        lines.addAll(List.of("type ../shared", "click 200 110", "click 130 210",
            "click 260 45", "click 200 85", "click 200 210"));
        Play.run(lines.toArray(String[]::new));

        assertTrue(Files.exists(Play.dir().resolve("beautiful_statistics_screen/exports/_shared.customstat")),
            "the typed name is made safe and kept in the export folder");
        List<CustomStatDefinition> shared = stats("Shared");
        assertEquals(2, shared.size());
        assertNotEquals(shared.get(0).getId(), shared.get(1).getId());
        String saved = savedStats();
        assertTrue(saved.contains(shared.get(0).getId()) && saved.contains(shared.get(1).getId()), saved);
    }

    /** Job 14: create (icon picker, preview), edit, disable, enable and delete. */
    @Test
    @Order(2)
    void createEditToggleAndDeleteACustomStat() throws IOException {
        closeScreens();
        // Create; the icon picker's grid is drawn once (shot) before its first tile is clicked
        List<String> lines = new ArrayList<>(List.of("key K", "click 442 60", "click 10 195",
            "click 350 135", "click 200 45", "type cobblestone", "shot " + Play.dir().resolve("icons.png"),
            "click 215 120", "click 150 215", "click 360 15", "screen", "click 270 215",
            "click 230 45", "type Laps"));
        lines.addAll(Collections.nCopies(11, "click 230 165"));
        lines.add("click 150 205");
        assertTrue(Play.run(lines.toArray(String[]::new)).contains("Screen: StatPreviewScreen"));
        CustomStatDefinition laps = stats("Laps").get(0);
        assertEquals("minecraft:cobblestone", laps.getIcon());
        assertEquals(TrackingType.TIME_ELAPSED, laps.getTrackingType());
        assertTrue(savedStats().contains("\"Laps\""));

        // Edit: find it by search, select, Edit, add to the name, Save
        select("Laps");
        Play.run("click 170 195", "click 360 45", "type  run", "click 150 205");
        assertEquals(List.of(laps), stats("Laps run"));
        assertTrue(savedStats().contains("\"Laps run\""));

        // Toggle off: no counting; toggle on: counting
        long before = laps.getCurrentValue();
        select("Laps run");
        Play.run("click 330 195", "tick 5");
        assertFalse(laps.isEnabled());
        assertEquals(before, laps.getCurrentValue());
        Play.run("click 330 195", "tick 5");
        assertEquals(before + 5, laps.getCurrentValue());

        Play.run("click 250 195");
        assertTrue(stats("Laps run").isEmpty());
        assertFalse(savedStats().contains(laps.getId()));
    }

    /** Job 16: a stat from the built-in "Nether Explorer" template, which counts time in the Nether. */
    @Test
    @Order(3)
    void templateCreatesAStatThatTracksLikeIt() {
        closeScreens();
        List<StatTemplate> templates = new ArrayList<>(CustomStatManager.getAllTemplates());
        int index = templates.indexOf(CustomStatManager.getTemplate("builtin_nether_time"));
        int y = 36 + 60 * index - Math.min(60 * index, 160) + 20;
        String chat = Play.run("key K", "click 442 60", "click 90 195", "scroll 200 100 " + (-2 * index),
            "click 200 " + y, "click 150 195");
        assertTrue(chat.contains("[chat] Created custom stat from template: Nether Explorer"), chat);
        CustomStatDefinition nether = stats("Nether Explorer").get(0);
        assertEquals(TrackingType.TIME_ELAPSED, nether.getTrackingType());
        assertEquals(3, nether.getGoals().size());

        Play.run("player dimension minecraft:the_nether", "tick 5", "player dimension minecraft:overworld", "tick 5");
        assertEquals(5, nether.getCurrentValue());
    }

    /** Creates a Time Elapsed stat in the editor; the custom stats screen stays open. */
    private static void createTimeStat(String name) {
        closeScreens();
        List<String> lines = new ArrayList<>(List.of("key K", "click 442 60", "click 10 195", "click 230 45", "type " + name));
        lines.addAll(Collections.nCopies(11, "click 230 165"));
        lines.add("click 150 205");
        Play.run(lines.toArray(String[]::new));
    }

    /** Selects the one stat found by a search on the custom stats screen. */
    private static void select(String name) {
        Play.run("click 200 15", "type " + name, "click 50 45");
    }

    private static void closeScreens() {
        while (!Play.run("screen").contains("no screen")) {
            Play.run("key ESCAPE");
        }
    }

    private static List<CustomStatDefinition> stats(String name) {
        return CustomStatManager.getAllCustomStats().stream().filter(s -> name.equals(s.getName())).toList();
    }

    private static String savedStats() throws IOException {
        Path file = Play.dir().resolve("config/custom_stats.json");
        return Files.readString(file);
    }
}
