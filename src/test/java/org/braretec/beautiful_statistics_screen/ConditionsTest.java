package org.braretec.beautiful_statistics_screen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.braretec.beautiful_statistics_screen.custom.CustomStatDefinition;
import org.braretec.beautiful_statistics_screen.custom.CustomStatManager;
import org.braretec.beautiful_statistics_screen.custom.conditions.LogicMode;
import org.junit.jupiter.api.Test;

/** Job 15's condition editor and issue 3's OR group, on a Time Elapsed stat made in the editor. */
class ConditionsTest {

    @Test
    void orGroupFromTheConditionEditorCountsWhenOneConditionHolds() {
        CustomStatDefinition stat = createTimeStat("Either");
        // Edit it, scroll down to "Conditions", switch the logic to OR
        List<String> lines = new ArrayList<>(List.of("click 200 15", "type Either", "click 50 45", "click 170 195",
            "scroll 200 100 -20", "click 230 95", "click 213 45"));
        // Add: In Water = true
        addCondition(lines, 12, 0, "true");
        // Add: Y Level > 200, then Biome = minecraft:plains (as the detail screen starts)
        addCondition(lines, 2, 2, "200");
        lines.addAll(List.of("click 50 210", "click 150 205"));
        // Remove the third (Biome), edit the second to Y Level > 100; Done, Save
        lines.addAll(List.of("click 200 160", "click 260 210", "click 200 115", "click 150 210", "click 100 125"));
        lines.addAll(Collections.nCopies(3, "key BACKSPACE"));
        lines.addAll(List.of("type 100", "click 150 205", "click 370 210", "click 150 205"));
        Play.run(lines.toArray(String[]::new));
        assertEquals(LogicMode.OR, stat.getConditionGroup().getLogicMode());
        assertEquals(2, stat.getConditionGroup().getConditions().size());

        assertEquals(0, counted(stat, "player in_water false", "move 0 64 0"));
        assertEquals(5, counted(stat, "player in_water true"));
        assertEquals(5, counted(stat, "player in_water false", "move 0 120 0"));
        assertEquals(5, counted(stat, "player in_water true"));
    }

    /** Add Condition on the condition editor: type and operator clicks, a new value, Save. */
    private static void addCondition(List<String> lines, int typeClicks, int operatorClicks, String value) {
        lines.add("click 50 210");
        lines.addAll(Collections.nCopies(typeClicks, "click 100 65"));
        lines.addAll(Collections.nCopies(operatorClicks, "click 100 95"));
        lines.add("click 360 125");
        lines.addAll(Collections.nCopies(16, "key BACKSPACE"));
        lines.addAll(List.of("type " + value, "click 150 205"));
    }

    /** Ticks counted by the stat in 5 ticks after the given lines. */
    private static long counted(CustomStatDefinition stat, String... lines) {
        Play.run(lines);
        long before = stat.getCurrentValue();
        Play.run("tick 5");
        return stat.getCurrentValue() - before;
    }

    private static CustomStatDefinition createTimeStat(String name) {
        List<String> lines = new ArrayList<>(List.of("key K", "click 442 60", "click 10 195", "click 230 45", "type " + name));
        lines.addAll(Collections.nCopies(11, "click 230 165"));
        lines.add("click 150 205");
        Play.run(lines.toArray(String[]::new));
        return CustomStatManager.getAllCustomStats().stream().filter(s -> name.equals(s.getName())).findFirst().orElseThrow();
    }
}
