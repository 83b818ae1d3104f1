/*
 * Decides whether a ConditionGroup holds for the current player. evaluate walks the group's
 * conditions and combines them with AND or OR, stopping as soon as the result is settled. Each
 * condition goes through evaluateSingle, which dispatches on its ConditionType to a check method.
 * Most check methods read one value from the player or its world and compare it with compareString
 * or compareNumeric. Condition values are stored as strings, so numbers and booleans are parsed on
 * every call. A failure inside a check yields false.
 */
package org.braretec.beautiful_statistics_screen.custom.conditions;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_746;
import net.minecraft.class_7924;

/**
 * Evaluates dynamic conditions against the player's current state
 * This class checks if a set of conditions are met for the current player
 */
public class StatConditionEvaluator {

    /**
     * Evaluate a condition group against the current player
     *
     * @param group  The condition group to evaluate
     * @param player The player to check conditions against
     * @return True if the condition group passes according to its logic mode
     */
    public static boolean evaluate(ConditionGroup group, net.minecraft.class_746 player) {
        // A null or empty group passes, whichever logic mode it is set to.
        if (group == null || group.getConditions().isEmpty()) {
            return true; // Empty conditions always pass
        }

        // The seed is true for AND and false for OR, so every possible result comes from the
        // conditions themselves.
        boolean result = group.getLogicMode() == LogicMode.AND;

        for (StatCondition condition : group.getConditions()) {
            boolean conditionResult = evaluateSingle(condition, player);

            if (group.getLogicMode() == LogicMode.AND) {
                // In AND mode the first false condition ends the loop. In OR mode the first true
                // one does. For example, an OR group whose conditions give false then true returns
                // at the second one.
                result = result && conditionResult;
                if (!result) return false; // Early exit for AND
            } else {
                result = result || conditionResult;
                if (result) return true; // Early exit for OR
            }
        }

        // This line is reached only when every AND condition was true, giving true, or every OR
        // condition was false, giving false.
        return result;
    }

    /**
     * Evaluate a single condition against the current player
     *
     * @param condition The condition to evaluate
     * @param player    The player to check against
     * @return True if the condition is met
     */
    public static boolean evaluateSingle(StatCondition condition, net.minecraft.class_746 player) {
        // A missing player or world returns false before negation is applied, so a negated
        // condition fails here too.
        if (player == null || player.method_37908() == null) {
            return false;
        }

        try {
            // Any exception thrown by a check, such as a null type or a bad regex, is caught below
            // and returns false without applying negation. Number parse errors are different:
            // compareNumeric handles them itself, so negation still applies to them.
            boolean result = switch (condition.getType()) {
                case BIOME -> checkBiome(condition, player);
                case DIMENSION -> checkDimension(condition, player);
                case Y_LEVEL -> checkYLevel(condition, player);
                case LIGHT_LEVEL -> checkLightLevel(condition, player);
                case WEATHER -> checkWeather(condition, player);
                case TIME_OF_DAY -> checkTimeOfDay(condition, player);
                case GAME_MODE -> checkGameMode(condition, player);
                case EFFECT -> checkEffect(condition, player);
                case ITEM_IN_HAND -> checkItemInHand(condition, player);
                case ITEM_TAG -> checkItemTag(condition, player);
                case BLOCK_BELOW -> checkBlockBelow(condition, player);
                case ON_GROUND -> checkOnGround(condition, player);
                case IN_WATER -> checkInWater(condition, player);
                case IN_LAVA -> checkInLava(condition, player);
                case HEALTH -> checkHealth(condition, player);
                case HUNGER -> checkHunger(condition, player);
                case EXPERIENCE_LEVEL -> checkExperienceLevel(condition, player);
                case CUSTOM_TAG -> checkCustomTag(condition, player);
            };

            // Apply negation if set
            return condition.isNegated() ? !result : result;
        } catch (Exception e) {
            // Return false for safety
            return false;
        }
    }

    // Condition evaluators

    private static boolean checkBiome(StatCondition condition, net.minecraft.class_746 player) {
        class_6880<class_1959> biomeHolder = player.method_37908().method_23753(player.method_24515());
        // If the biome holder has no registry key, the condition is false regardless of operator.
        class_5321<class_1959> biomeKey = biomeHolder.method_40230().orElse(null);
        class_2960 biomeId = biomeKey != null ? biomeKey.method_29177() : null;

        if (biomeId != null) {
            return compareString(biomeId.toString(), condition.getValue(), condition.getOperator());
        }
        return false;
    }

    private static boolean checkDimension(StatCondition condition, net.minecraft.class_746 player) {
        class_2960 dimensionId = player.method_37908().method_27983().method_29177();
        // The dimension id is compared as text with the condition's string operator.
        return compareString(dimensionId.toString(), condition.getValue(), condition.getOperator());
    }

    private static boolean checkYLevel(StatCondition condition, net.minecraft.class_746 player) {
        // This is the integer Y of the method_24515 position. For example, a value of "64" with
        // GREATER_THAN passes at Y 65 and fails at Y 64.
        int yLevel = player.method_24515().method_10264();
        return compareNumeric(yLevel, condition.getValue(), condition.getOperator());
    }

    private static boolean checkLightLevel(StatCondition condition, net.minecraft.class_746 player) {
        net.minecraft.class_2338 pos = player.method_24515();
        int lightLevel = player.method_37908().method_22339(pos);
        return compareNumeric(lightLevel, condition.getValue(), condition.getOperator());
    }

    private static boolean checkWeather(StatCondition condition, net.minecraft.class_746 player) {
        net.minecraft.class_1937 level = player.method_37908();
        String weather;

        // "thunder" is reported only while raining is also true. The words are lowercase, so
        // EQUALS with "Rain" never matches.
        if (level.method_8419()) { // isRaining()
            if (level.method_8546()) { // isThundering()
                weather = "thunder";
            } else {
                weather = "rain";
            }
        } else {
            weather = "clear";
        }

        return compareString(weather, condition.getValue(), condition.getOperator());
    }

    private static boolean checkTimeOfDay(StatCondition condition, net.minecraft.class_746 player) {
        // The time is reduced modulo 24000 into four 6000-tick bands. For example, 30500 becomes
        // 6500, which gives "day". A negative remainder fails every band test and falls through to
        // "night".
        long time = player.method_37908().method_8532() % 24000L;
        String timeOfDay;

        if (time >= 0 && time < 6000) {
            timeOfDay = "morning";
        } else if (time >= 6000 && time < 12000) {
            timeOfDay = "day";
        } else if (time >= 12000 && time < 18000) {
            timeOfDay = "evening";
        } else {
            timeOfDay = "night";
        }

        return compareString(timeOfDay, condition.getValue(), condition.getOperator());
    }

    private static boolean checkGameMode(StatCondition condition, net.minecraft.class_746 player) {
        String gameMode;

        // The creative flag is tested before spectator. Every case that is neither creative nor
        // spectator is reported as "survival".
        if (player.method_31549().field_7477) { // abilities.creativeMode
            gameMode = "creative";
        } else if (player.method_7325()) { // isSpectator()
            gameMode = "spectator";
        } else {
            gameMode = "survival";
        }

        return compareString(gameMode, condition.getValue(), condition.getOperator());
    }

    private static boolean checkEffect(StatCondition condition, net.minecraft.class_746 player) {
        String effectId = condition.getValue();
        // The operator is not used here. The value must parse as an identifier, otherwise the
        // check is false. It passes if any active effect's registry id equals that identifier.
        class_2960 effectLoc = class_2960.method_12829(effectId);

        if (effectLoc == null) {
            return false;
        }

        return player.method_6026().stream()
                .anyMatch(effect -> {
                    class_2960 id = player.method_37908().method_30349().method_30530(class_7924.field_41208)
                            .method_10221(effect.method_5579());
                    return id != null && id.equals(effectLoc);
                });
    }

    private static boolean checkItemInHand(StatCondition condition, net.minecraft.class_746 player) {
        class_1799 mainHand = player.method_6047();
        class_1799 offHand = player.method_6079();
        String itemId = condition.getValue();

        // Both hands are tested with the same operator and the results are ORed. An empty hand
        // never matches, even under NOT_EQUALS. So with the named item in the main hand and an
        // empty off hand, NOT_EQUALS gives false.
        boolean mainHandMatch = checkItemMatch(mainHand, itemId, condition.getOperator());
        boolean offHandMatch = checkItemMatch(offHand, itemId, condition.getOperator());

        return mainHandMatch || offHandMatch;
    }

    private static boolean checkItemTag(StatCondition condition, net.minecraft.class_746 player) {
        class_1799 mainHand = player.method_6047();
        class_1799 offHand = player.method_6079();
        String tagId = condition.getValue();

        // The operator is ignored. The tag is built in the item registry and passes if either
        // hand's stack has it.
        class_2960 tagLoc = class_2960.method_12829(tagId);
        if (tagLoc == null) {
            return false;
        }

        class_6862<class_1792> tag = class_6862.method_40092(class_7924.field_41197, tagLoc);
        return mainHand.method_31573(tag) || offHand.method_31573(tag);
    }

    private static boolean checkBlockBelow(StatCondition condition, net.minecraft.class_746 player) {
        // The block one step below the method_24515 position is looked up, and its registry id is
        // compared as text.
        net.minecraft.class_2338 belowPos = player.method_24515().method_10074();
        class_2960 blockId = player.method_37908().method_30349().method_30530(class_7924.field_41254)
                .method_10221(player.method_37908().method_8320(belowPos).method_26204());

        if (blockId == null) {
            return false;
        }

        return compareString(blockId.toString(), condition.getValue(), condition.getOperator());
    }

    private static boolean checkOnGround(StatCondition condition, net.minecraft.class_746 player) {
        boolean onGround = player.method_24828(); // isOnGround()
        // Boolean.parseBoolean returns true only for "true" in any letter case. Any other value,
        // including empty, therefore means "expect not on ground". The operator is ignored.
        boolean expectedOnGround = Boolean.parseBoolean(condition.getValue());
        return onGround == expectedOnGround;
    }

    private static boolean checkInWater(StatCondition condition, net.minecraft.class_746 player) {
        boolean inWater = player.method_5799(); // isInWater()
        // This uses the same parsing rule as the on-ground check. Values other than "true" expect
        // the player to be out of water.
        boolean expectedInWater = Boolean.parseBoolean(condition.getValue());
        return inWater == expectedInWater;
    }

    private static boolean checkInLava(StatCondition condition, net.minecraft.class_746 player) {
        boolean inLava = player.method_5771(); // isInLava()
        // This uses the same parsing rule again. Values other than "true" expect the player to be
        // out of lava.
        boolean expectedInLava = Boolean.parseBoolean(condition.getValue());
        return inLava == expectedInLava;
    }

    private static boolean checkHealth(StatCondition condition, net.minecraft.class_746 player) {
        float health = player.method_6032(); // getHealth()
        // The float health is widened to double. EQUALS passes within 0.001, so a value of "20"
        // matches a health of 20.0.
        return compareNumeric(health, condition.getValue(), condition.getOperator());
    }

    private static boolean checkHunger(StatCondition condition, net.minecraft.class_746 player) {
        int hunger = player.method_7344().method_7586(); // getFoodData().getFoodLevel()
        return compareNumeric(hunger, condition.getValue(), condition.getOperator());
    }

    private static boolean checkExperienceLevel(StatCondition condition, net.minecraft.class_746 player) {
        int level = player.field_7520; // experienceLevel
        return compareNumeric(level, condition.getValue(), condition.getOperator());
    }

    /**
     * This returns false before negation, so a negated CUSTOM_TAG condition always passes.
     */
    private static boolean checkCustomTag(StatCondition condition, net.minecraft.class_746 player) {
        // Not implemented, always false
        return false;
    }

    // Helper methods

    private static boolean checkItemMatch(class_1799 stack, String itemId, ComparisonOperator operator) {
        // An empty stack never matches, whatever the operator.
        if (stack.method_7960()) {
            return false;
        }

        // The item's registry id string is compared with the condition value by the given
        // operator.
        class_2960 stackId = stack.method_7909().method_40131().method_40237().method_29177(); // registry id of the stack's item
        return compareString(stackId.toString(), itemId, operator);
    }

    private static boolean compareString(String actual, String expected, ComparisonOperator operator) {
        // Only text operators are handled. Numeric ones such as GREATER_THAN fall to the default
        // and give false. MATCHES_REGEX must match the whole string, and an invalid pattern throws
        // to evaluateSingle.
        return switch (operator) {
            case EQUALS -> actual.equals(expected);
            case NOT_EQUALS -> !actual.equals(expected);
            case CONTAINS -> actual.contains(expected);
            case STARTS_WITH -> actual.startsWith(expected);
            case ENDS_WITH -> actual.endsWith(expected);
            case MATCHES_REGEX -> actual.matches(expected);
            default -> false;
        };
    }

    private static boolean compareNumeric(double actual, String expectedStr, ComparisonOperator operator) {
        try {
            // An unparseable value returns false here, and evaluateSingle then applies negation to
            // that false. A null value throws NullPointerException instead, which ends as false
            // without negation.
            double expected = Double.parseDouble(expectedStr);

            return switch (operator) {
                // The 0.001 tolerance makes 19.9995 equal to "20", while 19.998 is not equal.
                case EQUALS -> Math.abs(actual - expected) < 0.001; // Floating point comparison
                case NOT_EQUALS -> Math.abs(actual - expected) >= 0.001;
                case GREATER_THAN -> actual > expected;
                case LESS_THAN -> actual < expected;
                case GREATER_OR_EQUAL -> actual >= expected;
                case LESS_OR_EQUAL -> actual <= expected;
                // Text operators such as CONTAINS have no numeric meaning and give false.
                default -> false;
            };
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
