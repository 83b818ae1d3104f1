package org.braretec.beautiful_statistics_screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.braretec.beautiful_statistics_screen.custom.CustomStatDefinition;
import org.braretec.beautiful_statistics_screen.custom.CustomStatManager;
import org.braretec.beautiful_statistics_screen.custom.conditions.ComparisonOperator;
import org.braretec.beautiful_statistics_screen.custom.conditions.ConditionGroup;
import org.braretec.beautiful_statistics_screen.custom.conditions.ConditionType;
import org.braretec.beautiful_statistics_screen.custom.conditions.ConditionalBlock;
import org.braretec.beautiful_statistics_screen.custom.conditions.ConditionalBlock.BlockType;
import org.braretec.beautiful_statistics_screen.custom.conditions.LogicMode;
import org.braretec.beautiful_statistics_screen.custom.conditions.StatCondition;
import org.junit.jupiter.api.Test;

/** Job 15's visual block editor and issue 7, on Time Elapsed stats made in the editor. */
class ConditionBlocksTest {

    /** Drag blocks from the palette, nest them, read the debugger panel, and add and delete an If's Else-If. */
    @Test
    void orBlocksBuiltInTheEditorCountWhenEitherHolds() throws IOException {
        CustomStatDefinition stat = Play.createTimeStat("Wet or high");
        openBlockEditor("Wet or high");
        // "+ Or" with no condition (Cancel), dropped on the canvas; "+ If" In Water = true, dropped
        // below it, then dragged into it; "+ If" Y Level > 100, dragged into the Or; Done, Save
        Play.press("+ Or");
        Play.press("Cancel");
        // Clicking and releasing on empty canvas drops the pending Or there.
        Play.run("click 60 150", "release 60 150");
        Play.press("+ If");
        // Twelve presses step the type to In Water.
        cycle("Condition Type", 12);
        Play.press("Value");
        Play.run("type true");
        Play.press("Save");
        // Drops the If at y 190, picks it up again and drags it onto the Or, nesting it as the
        // Or's first child.
        Play.run("click 60 190", "release 60 190", "click 60 195", "drag 60 140 0 -55", "release 60 140");
        Play.press("+ If");
        // Two type presses give Y Level; two operator presses give greater-than.
        cycle("Condition Type", 2);
        cycle("Operator", 2);
        Play.press("Value");
        Play.run("type 100");
        Play.press("Save");
        // Dropped onto the Or, this If becomes its second child.
        Play.run("drag 60 140 0 0", "release 60 140");
        Play.press("Done");
        Play.press("Save");
        // The root holds the Or as its first child.
        ConditionalBlock or = stat.getConditionalBlock().getChildren().get(0);
        assertEquals(BlockType.OR, or.getType());
        assertEquals(2, or.getChildren().size());

        // 5 means the stat counted in that state, 0 that it did not. Either branch is enough for
        // the Or.
        assertEquals(5, Play.counted(stat, "player in_water false", "move 0 120 0"));
        assertEquals(5, Play.counted(stat, "player in_water true", "move 0 64 0"));
        // Y stays at 64 from the state before, so neither branch holds.
        assertEquals(0, Play.counted(stat, "player in_water false"));

        // The debugger's result line (green TRUE, red FALSE) is the root's result, not the last block's
        Play.run("player in_water true");
        openBlockEditor("Wet or high");
        // Green for TRUE, since in water the root Or holds.
        assertEquals(0x55FF55, debuggerResultColour());
        Play.run("player in_water false");
        assertEquals(0xFF5555, debuggerResultColour());

        // Select the In Water If; "+ Else If" Biome = minecraft:desert, "+ Else": both drawn under
        // it, with their rows in the debugger; then the Else-If is selected and deleted
        Play.run("click 60 190", "release 60 190");
        Play.press("+ Else If");
        Play.press("Value");
        Play.run("type minecraft:desert");
        Play.press("Save");
        Play.run("click 355 85");                                  // "+ Else"
        String shown = StatsScreenTest.shown(-1, -1);
        assertTrue(shown.contains("\nElse If\nBiome = minecraft:desert\nElse\n")
            && shown.contains("\n\u2713 Else If: Biome = minecraft:desert\n"), shown);
        // Selects the Else-If row for deletion.
        Play.run("click 60 260", "release 60 260");
        Play.press("Delete");
        Play.press("Done");
        Play.press("Save");
        String json = Files.readString(Play.dir().resolve("config/custom_stats.json"));
        // The Else remains after its sibling Else-If is deleted.
        assertTrue(json.contains("\"ELSE\"") && !json.contains("ELSE_IF"), json);
    }

    /** A NOT from the list editor's Negation, reopened and saved in the block editor, counts on land only. */
    @Test
    void notInWaterCountsOnLandOnlyAlsoAfterReopeningInTheBlockEditor() throws IOException {
        CustomStatDefinition stat = Play.createTimeStat("Dry");
        edit("Dry");
        Play.press("Conditions");
        Play.press("Add Condition");
        cycle("Condition Type", 12);
        Play.press("Value");
        // Sixteen backspaces clear the value field's starting text before true is typed.
        Play.run(Collections.nCopies(16, "key BACKSPACE").toArray(String[]::new));
        Play.run("type true");
        Play.press("Negation");
        Play.press("Save");
        Play.press("Done");
        Play.press("Save");
        assertEquals(5, Play.counted(stat, "player in_water false"));
        assertEquals(0, Play.counted(stat, "player in_water true"));

        openBlockEditor("Dry");
        Play.press("Done");
        Play.press("Save");
        // Saving from the block editor turns the negated condition into a NOT block.
        assertEquals(BlockType.NOT, stat.getConditionalBlock().getChildren().get(0).getType());
        assertTrue(Files.readString(Play.dir().resolve("config/custom_stats.json")).contains("\"NOT\""));
        assertEquals(5, Play.counted(stat, "player in_water false"));
        assertEquals(0, Play.counted(stat, "player in_water true"));

        // Reloading from the saved file checks that the NOT counts the same afterwards.
        CustomStatManager.loadCustomStats();
        CustomStatDefinition loaded = CustomStatManager.getCustomStat(stat.getId());
        assertEquals(5, Play.counted(loaded, "player in_water false"));
        assertEquals(0, Play.counted(loaded, "player in_water true"));
    }

    /** An OR, NOR or XOR container without a condition of its own is decided by its children. */
    @Test
    void conditionlessContainersAreDecidedByTheirChildren() {
        CustomStatDefinition stat = Play.createTimeStat("Containers");
        ConditionGroup group = new ConditionGroup();
        group.setLogicMode(LogicMode.OR);
        group.addCondition(new StatCondition(ConditionType.IN_WATER, ComparisonOperator.EQUALS, "true"));
        group.addCondition(new StatCondition(ConditionType.Y_LEVEL, ComparisonOperator.GREATER_THAN, "100"));
        // Built from an OR group. The block is then retyped in place for each case.
        ConditionalBlock container = ConditionalBlock.fromConditionGroup(group);
        stat.setConditionalBlock(container);
        // counted with neither child true, one, both
        String[][] states = {{"player in_water false", "move 0 64 0"}, {"player in_water true"}, {"move 0 120 0"}};
        // Rows are OR, NOR and XOR. Columns are neither child, in water only, and both (water
        // carried over, Y 120). XOR counts only in the middle column.
        long[][] expected = {{0, 5, 5}, {5, 0, 0}, {0, 5, 0}};
        BlockType[] types = {BlockType.OR, BlockType.NOR, BlockType.XOR};
        for (int t = 0; t < types.length; t++) {
            // The same block and children are used for every type, so only the type changes the
            // result.
            container.setType(types[t]);
            for (int s = 0; s < states.length; s++) {
                assertEquals(expected[t][s], Play.counted(stat, states[s]), types[t] + " in state " + s);
            }
        }
    }

    /** Issue 26: an Or dropped on the If nested in it stays where it was, and keeps the If. */
    @Test
    void aBlockDroppedOnItsOwnChildStaysWhereItWas() {
        CustomStatDefinition stat = Play.createTimeStat("Nested");
        openBlockEditor("Nested");
        // "+ Or" (Cancel) dropped on the canvas; "+ If" Biome = minecraft:plains dropped into it;
        // the Or dragged onto that If; Done, Save
        Play.press("+ Or");
        Play.press("Cancel");
        Play.run("click 60 150", "release 60 150");
        Play.press("+ If");
        Play.press("Value");
        Play.run("type minecraft:plains");
        Play.press("Save");
        // Drops the If into the Or, then drags the Or down onto its own If child.
        Play.run("drag 60 140 0 0", "release 60 140", "click 60 130", "drag 60 200 0 70", "release 60 200");
        Play.press("Done");
        Play.press("Save");
        // Still a single root child: the Or did not move into its own subtree.
        assertEquals(1, stat.getConditionalBlock().getChildren().size());
        ConditionalBlock or = stat.getConditionalBlock().getChildren().get(0);
        assertEquals(BlockType.OR, or.getType());
        assertEquals(BlockType.IF, or.getChildren().get(0).getType());
    }

    /** Issue 28: an Or or Nor with a condition of its own and no children is decided by that condition. */
    @Test
    void childlessOrAndNorAreDecidedByTheirOwnCondition() {
        CustomStatDefinition stat = Play.createTimeStat("Own condition");
        // An Or with its own condition and no children.
        ConditionalBlock block = new ConditionalBlock(BlockType.OR,
            new StatCondition(ConditionType.IN_WATER, ComparisonOperator.EQUALS, "true"));
        stat.setConditionalBlock(block);
        assertEquals(0, Play.counted(stat, "player in_water false"));
        assertEquals(5, Play.counted(stat, "player in_water true"));
        // NOR inverts the same condition, so the counts swap.
        block.setType(BlockType.NOR);
        assertEquals(0, Play.counted(stat, "player in_water true"));
        assertEquals(5, Play.counted(stat, "player in_water false"));
    }

    /** Issue 28: an If's Else with children counts only when they hold. */
    @Test
    void anElseCountsOnlyWhenItsChildrenHold() {
        CustomStatDefinition stat = Play.createTimeStat("Wet or else high");
        ConditionalBlock wet = new ConditionalBlock(BlockType.IF,
            new StatCondition(ConditionType.IN_WATER, ComparisonOperator.EQUALS, "true"));
        // An Else with an If child, so it counts only when that child holds.
        ConditionalBlock otherwise = new ConditionalBlock(BlockType.ELSE);
        otherwise.addChild(new ConditionalBlock(BlockType.IF,
            new StatCondition(ConditionType.Y_LEVEL, ComparisonOperator.GREATER_THAN, "100")));
        wet.setElseBlock(otherwise);
        stat.setConditionalBlock(wet);
        assertEquals(5, Play.counted(stat, "player in_water true"));
        // Dry, so the Else is taken, and it counts because Y 120 is above 100.
        assertEquals(5, Play.counted(stat, "player in_water false", "move 0 120 0"));
        // Water stays false from before; at Y 64 neither the If nor the Else's child holds.
        assertEquals(0, Play.counted(stat, "move 0 64 0"));
    }

    /** Colour of the debugger panel's result line (panel at 380,110 in the 640-wide editor). */
    private static int debuggerResultColour() throws IOException {
        File shot = Play.dir().resolve("blocks.png").toFile();
        Play.run("shot " + shot);
        BufferedImage image = ImageIO.read(shot);
        // Searches the band of the result line for either colour. Returns -1 if neither is found.
        for (int y = 229; y < 240; y++) {
            for (int x = 380; x < 630; x++) {
                // Masking drops alpha, so pixels compare by RGB only.
                int rgb = image.getRGB(x, y) & 0xFFFFFF;
                if (rgb == 0x55FF55 || rgb == 0xFF5555) {
                    return rgb;
                }
            }
        }
        return -1;
    }

    /** Finds the stat on the custom stats screen, edits it and opens its block editor. */
    private static void openBlockEditor(String name) {
        edit(name);
        Play.press("Block Editor");
    }

    /** Opens the editor of the stat found by a search on the custom stats screen. */
    private static void edit(String name) {
        // Closing first means K opens the statistics screen from a known state.
        Play.closeScreens();
        Play.run("key K");
        Play.press("Custom");
        Play.press("Search");
        // y 45 is the first row, here the only match of the search.
        Play.run("type " + name, "click 300 45");
        Play.press("Edit");
    }

    /**
     * Presses a cycling button several times to step through its values.
     */
    private static void cycle(String label, int clicks) {
        for (int i = 0; i < clicks; i++) {
            Play.press(label);
        }
    }
}
