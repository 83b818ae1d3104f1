package org.braretec.beautiful_statistics_screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Collections;

import org.braretec.beautiful_statistics_screen.custom.CustomStatDefinition;
import org.braretec.beautiful_statistics_screen.custom.conditions.ConditionType;
import org.braretec.beautiful_statistics_screen.custom.conditions.LogicMode;
import org.junit.jupiter.api.Test;

/** Job 15's condition editor and issue 3's OR group, on a Time Elapsed stat made in the editor. */
class ConditionsTest {

    @Test
    void orGroupFromTheConditionEditorCountsWhenOneConditionHolds() {
        CustomStatDefinition stat = Play.createTimeStat("Either");
        // Edit it, open "Conditions", switch the logic to OR
        Play.press("Search");
        Play.run("type Either", "click 300 45");
        Play.press("Edit");
        Play.press("Conditions");
        // One press sets OR, as asserted after saving.
        Play.press("Logic Mode");
        // Add: In Water = true
        addCondition(12, 0, "true");
        // Add: Y Level > 200, then Biome = minecraft:plains (as the detail screen starts)
        addCondition(2, 2, "200");
        // Saved with the detail screen's starting values, Biome = minecraft:plains.
        Play.press("Add Condition");
        Play.press("Save");
        // Issue 14: the third (Biome) emptied, Save is refused, and Cancel keeps its value
        Play.run("click 300 160");
        Play.press("Edit");
        Play.press("Value");
        Play.run(Collections.nCopies(16, "key BACKSPACE").toArray(String[]::new));
        // Refused while the value is empty, so the detail screen stays open for the presses below.
        Play.press("Save");
        // Issue 26: so do its type and negation, changed before Cancel
        Play.press("Condition Type");
        Play.press("Negation");
        Play.press("Cancel");
        assertEquals("minecraft:plains", stat.getConditionGroup().getConditions().get(2).getValue());
        assertEquals(ConditionType.BIOME, stat.getConditionGroup().getConditions().get(2).getType());
        assertFalse(stat.getConditionGroup().getConditions().get(2).isNegated());
        // Remove the third (Biome), edit the second to Y Level > 100, add Light Level < 8; Done, Save
        Play.run("click 300 160");
        Play.press("Remove");
        Play.run("click 300 125");
        Play.press("Edit");
        Play.press("Value");
        // Three backspaces remove 200 before 100 is typed.
        Play.run(Collections.nCopies(3, "key BACKSPACE").toArray(String[]::new));
        Play.run("type 100");
        Play.press("Save");
        // Three type presses give Light Level; three operator presses give less-than.
        addCondition(3, 3, "8");
        Play.press("Done");
        Play.press("Save");
        assertEquals(LogicMode.OR, stat.getConditionGroup().getLogicMode());
        assertEquals(3, stat.getConditionGroup().getConditions().size());

        // Dry and at Y 64 here, with none of the three holding, so the OR counts nothing.
        assertEquals(0, Play.counted(stat, "player in_water false", "move 0 64 0"));
        assertEquals(5, Play.counted(stat, "player light 7"));
        // Light 15 is not below 8, so the stat does not count.
        assertEquals(0, Play.counted(stat, "player light 15"));
        assertEquals(5, Play.counted(stat, "player in_water true"));
        assertEquals(5, Play.counted(stat, "player in_water false", "move 0 120 0"));
        assertEquals(5, Play.counted(stat, "player in_water true"));
    }

    /** Add Condition on the condition editor: type and operator clicks, a new value, Save. */
    private static void addCondition(int typeClicks, int operatorClicks, String value) {
        Play.press("Add Condition");
        for (int i = 0; i < typeClicks; i++) {
            Play.press("Condition Type");
        }
        for (int i = 0; i < operatorClicks; i++) {
            Play.press("Operator");
        }
        Play.press("Value");
        Play.run(Collections.nCopies(16, "key BACKSPACE").toArray(String[]::new));
        Play.run("type " + value);
        Play.press("Save");
    }
}
