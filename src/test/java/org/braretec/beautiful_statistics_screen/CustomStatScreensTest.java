package org.braretec.beautiful_statistics_screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

import org.braretec.beautiful_statistics_screen.custom.CustomStatDefinition;
import org.braretec.beautiful_statistics_screen.custom.CustomStatDefinition.FormatType;
import org.braretec.beautiful_statistics_screen.custom.CustomStatDefinition.TrackingType;
import org.braretec.beautiful_statistics_screen.custom.CustomStatManager;
import org.braretec.beautiful_statistics_screen.custom.StatTemplate;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Jobs 14, 16 and 17 through the statistics screen's "Custom" button. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CustomStatScreensTest {

    /** Job 17 and issue 3: export from the import/export screen, import back, a second stat. */
    @Test
    @Order(1)
    void exportedStatImportsBackAsASecondStat() throws IOException {
        // Issue 26: a stat saved without touching its icon gets none, not the icon field's hint
        assertEquals("", Play.createTimeStat("Shared").getIcon());
        // This test runs first, so the Shared stat is the only row in the list.
        Play.press("Import/Export");
        Play.press("File Name");
        Play.run("key END");
        // END and then 29 backspaces clear the file name field.
        Play.run(Collections.nCopies(29, "key BACKSPACE").toArray(String[]::new));
        // the only stat's row, Export Selected; then Import mode, the only file, Import Selected
        Play.run("type ../shared", "click 300 115");
        Play.press("Export Selected");
        Play.press("Import");
        Play.run("click 300 85");
        Play.press("Import Selected");

        assertTrue(Files.exists(Play.dir().resolve("beautiful_statistics_screen/exports/_shared.customstat")),
            "the typed name is made safe and kept in the export folder");
        List<CustomStatDefinition> shared = stats("Shared");
        // Importing adds a copy with a new id rather than replacing the original.
        assertEquals(2, shared.size());
        assertNotEquals(shared.get(0).getId(), shared.get(1).getId());
        String saved = savedStats();
        assertTrue(saved.contains(shared.get(0).getId()) && saved.contains(shared.get(1).getId()), saved);
    }

    /** Job 14: create (icon picker, preview), edit, disable, enable and delete. */
    @Test
    @Order(2)
    void createEditToggleAndDeleteACustomStat() throws IOException {
        Play.closeScreens();
        // Create; the icon picker's only tile is clicked
        Play.run("key K");
        Play.press("Custom");
        Play.press("Create");
        // Issue 14: a description and a format that the picker's and preview's rebuilds keep
        Play.press("Description");
        Play.run("type round trips");
        Play.press("Format");
        // "..." opens the icon picker.
        Play.press("...");
        // Issue 26: the last icon of a full row can be picked too
        Play.run("click 540 120");
        // Select turns active once an icon is picked.
        assertTrue(Play.run("screen").contains("\"Select\" 215,330,100,20 active"));
        Play.press("Search");
        // Clicks the only search result in the grid, then takes a screenshot.
        Play.run("type cobblestone", "click 321 120", "shot " + Play.dir().resolve("icons.png"));
        assertEquals(0xFFA0A0A0, ImageIO.read(Play.dir().resolve("icons.png").toFile()).getRGB(219, 39),
            "the search box's frame shows above the grid");
        Play.press("Select");
        Play.press("Preview");
        assertTrue(Play.run("screen").contains("Screen: StatPreviewScreen"));
        // Issue 26: the preview's box starts below its white title
        Play.run("shot " + Play.dir().resolve("preview.png"));
        BufferedImage preview = ImageIO.read(Play.dir().resolve("preview.png").toFile());
        // Row 24 must contain white title pixels between x 280 and 360.
        assertTrue(IntStream.range(280, 360).anyMatch(x -> (preview.getRGB(x, 24) & 0xFFFFFF) == 0xFFFFFF), "the title shows");
        Play.press("Close");
        Play.nameTimeStat("Laps");
        CustomStatDefinition laps = stats("Laps").get(0);
        assertEquals("minecraft:cobblestone", laps.getIcon());
        assertEquals(TrackingType.TIME_ELAPSED, laps.getTrackingType());
        assertEquals("round trips", laps.getDescription());
        // One Format press from the start gives DISTANCE.
        assertEquals(FormatType.DISTANCE, laps.getFormatType());
        assertTrue(savedStats().contains("\"Laps\""));

        // Edit: find it by search (which clears a selection made before it, issue 14), select,
        // Edit, add to the name, Save
        Play.run("click 300 45");
        Play.press("Search");
        Play.run("type Laps");
        // Delete is inactive because the search cleared the selection.
        assertTrue(Play.run("screen").contains("\"Delete\" 282,308,75,20 inactive"));
        Play.run("click 300 45");
        Play.press("Edit");
        Play.press("Name");
        // The double space types " run" after the existing name.
        Play.run("type  run");
        Play.press("Save");
        // The same object, renamed, not a new stat.
        assertEquals(List.of(laps), stats("Laps run"));
        assertTrue(savedStats().contains("\"Laps run\""));

        // Toggle off: no counting; toggle on: counting
        long before = laps.getCurrentValue();
        select("Laps run");
        Play.press("Toggle");
        // Five ticks while disabled leave the value alone; after enabling, five ticks add 5.
        Play.run("tick 5");
        assertFalse(laps.isEnabled());
        assertEquals(before, laps.getCurrentValue());
        Play.press("Toggle");
        Play.run("tick 5");
        assertEquals(before + 5, laps.getCurrentValue());

        Play.press("Delete");
        assertTrue(stats("Laps run").isEmpty());
        assertFalse(savedStats().contains(laps.getId()));
    }

    /** Job 16: a stat from the built-in "Nether Explorer" template, which counts time in the Nether. */
    @Test
    @Order(3)
    void templateCreatesAStatThatTracksLikeIt() {
        Play.closeScreens();
        List<StatTemplate> templates = new ArrayList<>(CustomStatManager.getAllTemplates());
        int index = templates.indexOf(CustomStatManager.getTemplate("builtin_nether_time"));
        Play.run("key K");
        Play.press("Custom");
        Play.press("Templates");
        // rows of 60 from y 36; the fourth still shows whole above the list's bottom (296)
        Play.run("click 300 " + (36 + 60 * index + 20));
        String chat = Play.press("Use Template");
        assertTrue(chat.contains("[chat] Created custom stat from template: Nether Explorer"), chat);
        CustomStatDefinition nether = stats("Nether Explorer").get(0);
        assertEquals(TrackingType.TIME_ELAPSED, nether.getTrackingType());
        assertEquals(3, nether.getGoals().size());

        // Only the 5 ticks in the Nether count.
        Play.run("player dimension minecraft:the_nether", "tick 5", "player dimension minecraft:overworld", "tick 5");
        assertEquals(5, nether.getCurrentValue());
    }

    /** Issue 28: the "Food Eaten" template counts the use of food only. */
    @Test
    @Order(4)
    void foodTemplateCountsFoodOnly() {
        useTemplate("builtin_food_consumption");
        CustomStatDefinition food = stats("Food Eaten").get(0);
        Play.closeScreens();
        // The bucket and the pearl are not food; only the bread counts.
        Play.run("use minecraft:bucket", "use minecraft:ender_pearl", "use minecraft:bread");
        assertEquals(1, food.getCurrentValue());
    }

    /** Issue 28: conditions added to a stat made from a template are not in the next stat made from it. */
    @Test
    @Order(5)
    void conditionsEditedOnATemplatesStatStayOnThatStat() {
        useTemplate("builtin_deep_mining");
        CustomStatDefinition wet = stats("Deep Mining").get(0);
        // Edit, Conditions, Add Condition: In Water = true, Save, Done, Save
        Play.closeScreens();
        Play.run("key K");
        Play.press("Custom");
        select("Deep Mining");
        Play.press("Edit");
        Play.press("Conditions");
        Play.press("Add Condition");
        for (int i = 0; i < 12; i++) {
            Play.press("Condition Type");
        }
        Play.press("Value");
        Play.run(Collections.nCopies(16, "key BACKSPACE").toArray(String[]::new));
        Play.run("type true");
        Play.press("Save");
        Play.press("Done");
        Play.press("Save");
        useTemplate("builtin_deep_mining");
        // The new Deep Mining stat is the one that is not the edited one.
        CustomStatDefinition deep = stats("Deep Mining").stream().filter(s -> s != wet).findFirst().orElseThrow();

        // Dry at Y -10: the edited stat's In Water condition fails, while the fresh stat counts
        // the block.
        Play.run("player in_water false", "move 0 -10 0", "mine minecraft:stone", "move 0 64 0");
        assertEquals(0, wet.getCurrentValue());
        assertEquals(1, deep.getCurrentValue());
    }

    /** K, Custom, Templates, the template's row, Use Template; rows of 60 from y 36, the fifth in part above the list's bottom (296). */
    private static void useTemplate(String id) {
        Play.closeScreens();
        int index = new ArrayList<>(CustomStatManager.getAllTemplates()).indexOf(CustomStatManager.getTemplate(id));
        Play.run("key K");
        Play.press("Custom");
        Play.press("Templates");
        // Adds 10 to hit each row's top, so index 4 gives y 286, still inside the list that ends
        // at 296.
        Play.run("click 300 " + (36 + 60 * index + 10));
        assertTrue(Play.press("Use Template").contains("[chat] Created custom stat from template"));
    }

    /** Selects the one stat found by a search on the custom stats screen. */
    private static void select(String name) {
        Play.press("Search");
        Play.run("type " + name, "click 300 45");
    }

    private static List<CustomStatDefinition> stats(String name) {
        // Every stat with this exact name, since imports and templates repeat names.
        return CustomStatManager.getAllCustomStats().stream().filter(s -> name.equals(s.getName())).toList();
    }

    private static String savedStats() throws IOException {
        Path file = Play.dir().resolve("config/custom_stats.json");
        return Files.readString(file);
    }
}
