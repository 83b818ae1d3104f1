/*
 * Lists the condition kinds a stat can test, each carrying a display name, an example value and a
 * short description. getValidOperators groups the kinds by the sort of value they compare: text
 * ids, numbers, true/false flags, and a fallback set for the rest.
 */
package org.braretec.beautiful_statistics_screen.custom.conditions;

/**
 * Types of conditions that can be checked for stat tracking
 */
public enum ConditionType {
	// World conditions
	BIOME("Biome", "minecraft:plains", "Check current biome"),
	DIMENSION("Dimension", "minecraft:overworld", "Check current dimension"),
	Y_LEVEL("Y Level", "64", "Check Y coordinate"),
	LIGHT_LEVEL("Light Level", "15", "Check light level at position"),

	// Environment conditions
	WEATHER("Weather", "rain", "Check weather (clear/rain/thunder)"),
	TIME_OF_DAY("Time of Day", "day", "Check time (morning/day/evening/night)"),
	BLOCK_BELOW("Block Below", "minecraft:grass_block", "Check block beneath player"),

	// Player conditions
	GAME_MODE("Game Mode", "survival", "Check game mode"),
	HEALTH("Health", "10.0", "Check player health"),
	HUNGER("Hunger", "10", "Check hunger level"),
	EXPERIENCE_LEVEL("Experience Level", "30", "Check XP level"),
	ON_GROUND("On Ground", "true", "Check if on ground"),
	IN_WATER("In Water", "true", "Check if in water"),
	IN_LAVA("In Lava", "false", "Check if in lava"),

	// Item conditions
	ITEM_IN_HAND("Item in Hand", "minecraft:diamond_pickaxe", "Check held item"),
	ITEM_TAG("Item Tag", "#minecraft:pickaxes", "Check if item has tag"),
	EFFECT("Has Effect", "minecraft:speed", "Check active potion effect"),
	CUSTOM_TAG("Custom NBT Tag", "custom.tag", "Check custom NBT data");

	private final String displayName;
	/**
	 * Kept as text even for numbers and flags, such as "64", "10.0" and "true", matching the
	 * string values that conditions hold.
	 */
	private final String exampleValue;
	private final String description;

	ConditionType(String displayName, String exampleValue, String description) {
		this.displayName = displayName;
		this.exampleValue = exampleValue;
		this.description = description;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getExampleValue() {
		return exampleValue;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Get valid operators for this condition type
	 */
	public ComparisonOperator[] getValidOperators() {
		// Each call returns a new array, so a caller may change it without affecting later calls.
		return switch (this) {
			case BIOME, DIMENSION, BLOCK_BELOW, ITEM_IN_HAND ->
					new ComparisonOperator[]{
							ComparisonOperator.EQUALS,
							ComparisonOperator.NOT_EQUALS,
							ComparisonOperator.CONTAINS,
							ComparisonOperator.STARTS_WITH,
							ComparisonOperator.ENDS_WITH,
							ComparisonOperator.MATCHES_REGEX
			};
			// Kinds with numeric values get the ordering comparisons, where the text kinds above
			// get substring and regex matches instead. For example, Y_LEVEL allows LESS_THAN, as
			// the deep mining preset uses.
			case Y_LEVEL, LIGHT_LEVEL, HEALTH, HUNGER, EXPERIENCE_LEVEL ->
					new ComparisonOperator[]{
							ComparisonOperator.EQUALS,
							ComparisonOperator.NOT_EQUALS,
							ComparisonOperator.GREATER_THAN,
							ComparisonOperator.LESS_THAN,
							ComparisonOperator.GREATER_OR_EQUAL,
							ComparisonOperator.LESS_OR_EQUAL
			};
			// Flags compare only for equality or inequality.
			case ON_GROUND, IN_WATER, IN_LAVA ->
					new ComparisonOperator[]{
							ComparisonOperator.EQUALS,
							ComparisonOperator.NOT_EQUALS
			};
			// Reached by WEATHER, TIME_OF_DAY, GAME_MODE, ITEM_TAG, EFFECT and CUSTOM_TAG, and by
			// any constant added later without its own case.
			default -> new ComparisonOperator[]{
					ComparisonOperator.EQUALS,
					ComparisonOperator.NOT_EQUALS,
					ComparisonOperator.CONTAINS
			};
		};
	}
}
