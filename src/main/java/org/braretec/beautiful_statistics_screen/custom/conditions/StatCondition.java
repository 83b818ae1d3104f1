package org.braretec.beautiful_statistics_screen.custom.conditions;

import com.google.gson.annotations.SerializedName;

/**
 * Individual statistic condition
 * Represents a single condition to check against the player's current state
 */
public class StatCondition {
    @SerializedName("type")
    private ConditionType type;

    @SerializedName("operator")
    private ComparisonOperator operator;

    @SerializedName("value")
    private String value;

    // Negation flag for NOT type blocks
    @SerializedName("negated")
    private boolean negated = false;

    /**
     * Default constructor for GSON
     */
    public StatCondition() {
        this.type = ConditionType.BIOME;
        this.operator = ComparisonOperator.EQUALS;
        this.value = "";
    }

    /**
     * Create a new condition
     *
     * @param type     The type of condition to check
     * @param operator The comparison operator to use
     * @param value    The value to compare against
     */
    public StatCondition(ConditionType type, ComparisonOperator operator, String value) {
        this.type = type;
        this.operator = operator;
        this.value = value;
        this.negated = false;
    }

    /**
     * Create a new condition with negation
     *
     * @param type     The type of condition to check
     * @param operator The comparison operator to use
     * @param value    The value to compare against
     * @param negated  Whether this condition should be negated (NOT logic)
     */
    public StatCondition(ConditionType type, ComparisonOperator operator, String value, boolean negated) {
        this.type = type;
        this.operator = operator;
        this.value = value;
        this.negated = negated;
    }

    /**
     * Get the condition type
     *
     * @return The condition type
     */
    public ConditionType getType() {
        return type;
    }

    /**
     * Get the comparison operator
     *
     * @return The operator
     */
    public ComparisonOperator getOperator() {
        return operator;
    }

    /**
     * Get the comparison value
     *
     * @return The value
     */
    public String getValue() {
        return value;
    }

    /**
     * Check if this condition is negated (NOT logic)
     *
     * @return True if negated
     */
    public boolean isNegated() {
        return negated;
    }

    /**
     * Set the condition type
     *
     * @param type The condition type
     */
    public void setType(ConditionType type) {
        this.type = type;
    }

    /**
     * Set the comparison operator
     *
     * @param operator The operator
     */
    public void setOperator(ComparisonOperator operator) {
        this.operator = operator;
    }

    /**
     * Set the comparison value
     *
     * @param value The value
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Set whether this condition is negated
     *
     * @param negated True to negate
     */
    public void setNegated(boolean negated) {
        this.negated = negated;
    }

    @Override
    public String toString() {
        // The NOT prefix is text only; type and operator must be non-null or this throws.
        String prefix = negated ? "NOT " : "";
        return prefix + type.getDisplayName() + " " + operator.getSymbol() + " " + value;
    }
}
