package org.braretec.beautiful_statistics_screen.custom.conditions;

/**
 * Comparison operators for conditions. Gson stores them by constant name inside StatCondition;
 * what each one means for a value is decided in StatConditionEvaluator.
 */
public enum ComparisonOperator {
	/**
	 * Gson saves the constant name, so renaming a constant breaks saved conditions. Symbols and
	 * display names can change freely.
	 */
	EQUALS("=", "Equals"),
	NOT_EQUALS("≠", "Not Equals"),
	GREATER_THAN(">", "Greater Than"),
	LESS_THAN("<", "Less Than"),
	GREATER_OR_EQUAL("≥", "Greater or Equal"),
	LESS_OR_EQUAL("≤", "Less or Equal"),
	/**
	 * The text operators use one-word symbols, since condition summaries such as the block editor's
	 * are cut at 25 characters.
	 */
	CONTAINS("contains", "Contains"),
	STARTS_WITH("starts", "Starts With"),
	ENDS_WITH("ends", "Ends With"),
	MATCHES_REGEX("matches", "Matches Regex");

	private final String symbol;
	private final String displayName;

	ComparisonOperator(String symbol, String displayName) {
		this.symbol = symbol;
		this.displayName = displayName;
	}

	public String getSymbol() {
		return symbol;
	}

	public String getDisplayName() {
		return displayName;
	}
}
