package org.braretec.beautiful_statistics_screen.custom.conditions;

/**
 * How the conditions of a ConditionGroup combine: AND needs every condition, OR any one of them.
 */
public enum LogicMode {
	/**
	 * The label spells out the rule, while name() still gives AND or OR.
	 */
	AND("AND (all must match)"),
	OR("OR (any can match)");

	private final String displayName;

	LogicMode(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}
}
