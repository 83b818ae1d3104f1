/*
 * Checks that custom stats count the player's game events by tracking type, targets and
 * conditions. Stats are made either through the editor screens (create) or directly through
 * CustomStatManager (stat), and each value is read back by name. Events come from Play commands.
 * Each stat keeps counting for the rest of the run, so names stay distinct across the tests.
 */
package org.braretec.beautiful_statistics_screen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.braretec.beautiful_statistics_screen.custom.CustomStatDefinition;
import org.braretec.beautiful_statistics_screen.custom.CustomStatDefinition.TrackingType;
import org.braretec.beautiful_statistics_screen.custom.CustomStatManager;
import org.braretec.beautiful_statistics_screen.custom.conditions.ComparisonOperator;
import org.braretec.beautiful_statistics_screen.custom.conditions.ConditionGroup;
import org.braretec.beautiful_statistics_screen.custom.conditions.ConditionType;
import org.braretec.beautiful_statistics_screen.custom.conditions.StatCondition;
import org.junit.jupiter.api.Test;

/** Job 18: custom stats of each tracking type count the player's game events, as their conditions allow. */
class CustomStatEventsTest {

    /** The value of the custom stat with this name. */
    private static long value(String name) {
        // Takes the first stat with this name and fails with an exception if there is none.
        return CustomStatManager.getAllCustomStats().stream().filter(s -> name.equals(s.getName()))
            .findFirst().orElseThrow().getCurrentValue();
    }

    private static CustomStatDefinition stat(String name, TrackingType type, String target) {
        // Created with an empty second argument; the tracking type and targets set next are stored
        // by updateCustomStat.
        CustomStatDefinition stat = CustomStatManager.createCustomStat(name, "");
        stat.setTrackingType(type);
        // The target goes into an ArrayList, which can be changed, unlike the list List.of
        // returns.
        stat.setTargets(new ArrayList<>(List.of(target)));
        CustomStatManager.updateCustomStat(stat);
        return stat;
    }

    private static void create(String name, int typeClicks, String target) {
        Play.press("Create");
        Play.press("Name:");
        Play.run("type " + name);
        // Each press moves the tracking type one step on from Block Mined, the first one.
        for (int i = 0; i < typeClicks; i++) {
            Play.press("Tracking Type");
        }
        Play.press("Targets");
        Play.run("type " + target);
        Play.press("Save");
    }

    @Test
    void statsMadeInTheEditorCountTheirTargetsOnly() {
        // K, Custom, Create; name, tracking type (Block Mined is first; Entity Killed six clicks on), targets, Save.
        Play.run("key K");
        Play.press("Custom");
        create("Stone mined", 0, "minecraft:stone");
        create("Zombies killed", 6, "minecraft:zombie");
        Play.run("key ESCAPE", "key ESCAPE");
        Play.run("mine minecraft:stone", "mine minecraft:stone", "mine minecraft:stone", "mine minecraft:dirt",
            "kill minecraft:zombie", "kill minecraft:skeleton", "hurt minecraft:zombie 4");
        // Three stone blocks count; dirt does not. One zombie kill counts; the skeleton kill and
        // the hurt zombie do not.
        assertEquals(3, value("Stone mined"));
        assertEquals(1, value("Zombies killed"));
    }

    @Test
    void aConditionThatDoesNotHoldStopsCounting() {
        CustomStatDefinition stat = stat("Mined in water", TrackingType.BLOCK_MINED, "*");
        ConditionGroup group = new ConditionGroup();
        group.addCondition(new StatCondition(ConditionType.IN_WATER, ComparisonOperator.EQUALS, "true"));
        stat.setConditionGroup(group);
        // Only the second dirt block is mined while in water, so the value is 1. The last command
        // makes the player dry again.
        Play.run("mine minecraft:dirt", "player in_water true", "mine minecraft:dirt", "player in_water false");
        assertEquals(1, value("Mined in water"));
    }

    @Test
    void eachTrackingTypeCountsItsOwnEvent() {
        Play.run("tick");
        for (TrackingType type : List.of(TrackingType.BLOCK_PLACED, TrackingType.ITEM_USED, TrackingType.ITEM_CRAFTED,
                TrackingType.ITEM_PICKED_UP, TrackingType.ITEM_DROPPED, TrackingType.ENTITY_KILLED, TrackingType.ENTITY_BRED,
                TrackingType.DAMAGE_DEALT, TrackingType.DAMAGE_TAKEN)) {
            // The "*" target lets every event of the type count, and the type's own name becomes
            // the stat name.
            stat(type.name(), type, "*");
        }
        // Two distance stats with different targets split walking from swimming.
        stat("Walked", TrackingType.DISTANCE_TRAVELED, "minecraft:walk_one_cm");
        stat("Swum", TrackingType.DISTANCE_TRAVELED, "minecraft:swim_one_cm");
        Play.run("place minecraft:torch", "use minecraft:ender_pearl", "craft minecraft:bread 2", "pickup minecraft:diamond 5",
            "drop minecraft:dirt 3", "kill minecraft:zombie", "breed minecraft:cow", "hurt minecraft:zombie 2.5",
            "hurtby minecraft:skeleton 3", "move 3 64 4", "tick", "player in_water true", "move 3 64 5", "tick",
            "player in_water false");
        // Crafting, pickup and drop count item amounts (2, 5, 3). Damage counts tenths, so 2.5
        // gives 25 and 3 gives 30. A move to 3 64 4 from 0 64 0 is 5 blocks, or 500 cm walked. The
        // move from 3 64 4 to 3 64 5 is 1 block in water, or 100 cm swum.
        assertEquals(List.of(1L, 1L, 2L, 5L, 3L, 1L, 1L, 25L, 30L, 500L, 100L),
            List.of(value("BLOCK_PLACED"), value("ITEM_USED"), value("ITEM_CRAFTED"), value("ITEM_PICKED_UP"),
                value("ITEM_DROPPED"), value("ENTITY_KILLED"), value("ENTITY_BRED"), value("DAMAGE_DEALT"),
                value("DAMAGE_TAKEN"), value("Walked"), value("Swum")));
    }
}
