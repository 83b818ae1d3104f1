package org.braretec.beautiful_statistics_screen.client.gui;

import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5676;

import org.braretec.beautiful_statistics_screen.custom.conditions.ComparisonOperator;
import org.braretec.beautiful_statistics_screen.custom.conditions.ConditionType;
import org.braretec.beautiful_statistics_screen.custom.conditions.StatCondition;

/**
 * Detail screen for configuring a single condition.
 * Allows selecting condition type, operator, value, and negation.
 */
public class ConditionDetailScreen extends class_437 {
    private final class_437 parent;
    private final StatCondition original;
    private final StatCondition condition;
    private final Consumer<StatCondition> onSave;

    // Widgets
    private class_5676<ConditionType> typeButton;
    private class_5676<ComparisonOperator> operatorButton;
    private class_342 valueField;
    private class_5676<Boolean> negatedButton;
    private class_4185 saveButton;
    private class_4185 cancelButton;

    /**
     * Create a condition detail screen.
     *
     * @param parent Parent screen
     * @param condition Condition to edit
     * @param onSave Callback when condition is saved
     */
    public ConditionDetailScreen(class_437 parent, StatCondition condition, Consumer<StatCondition> onSave) {
        super(class_2561.method_43470("Edit Condition"));
        this.parent = parent;
        // The widgets edit a copy, so Cancel or Escape leaves the condition passed in as it was.
        this.original = condition;
        this.condition = new StatCondition(condition.getType(), condition.getOperator(), condition.getValue(), condition.isNegated());
        this.onSave = onSave;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        int centerX = field_22789 / 2;
        int fieldWidth = 300;
        int currentY = 60;
        int lineHeight = 30;

        // Condition type selector
        typeButton = class_5676.method_32606((ConditionType type) -> class_2561.method_43470(type.getDisplayName()))
                .method_32624(ConditionType.values())
                .method_32619(condition.getType())
                .method_32617(centerX - fieldWidth / 2, currentY, fieldWidth, 20,
                        class_2561.method_43470("Condition Type"),
                        (button, value) -> {
                            condition.setType(value);
                            // Type changes alter which operators are allowed, so the operator
                            // button is rebuilt and the value hint updated.
                            updateOperatorOptions();
                            updateValueHint();
                        });
        method_37063(typeButton);
        currentY += lineHeight;

        // Operator selector (options depend on condition type)
        operatorButton = class_5676.method_32606((ComparisonOperator op) -> class_2561.method_43470(op.getDisplayName()))
                .method_32624(condition.getType().getValidOperators())
                .method_32619(condition.getOperator())
                .method_32617(centerX - fieldWidth / 2, currentY, fieldWidth, 20,
                        class_2561.method_43470("Operator"),
                        (button, value) -> condition.setOperator(value));
        method_37063(operatorButton);
        currentY += lineHeight;

        // Value input
        valueField = new class_342(field_22793, centerX - fieldWidth / 2, currentY, fieldWidth, 20,
                class_2561.method_43470("Value"));
        // Values longer than 200 characters cannot be typed.
        valueField.method_1880(200);
        valueField.method_1852(condition.getValue());
        valueField.method_47404(class_2561.method_43470(condition.getType().getExampleValue()));
        method_37063(valueField);
        currentY += lineHeight;

        // Negation toggle
        negatedButton = class_5676.method_32607(class_2561.method_43470("NOT"), class_2561.method_43470("Normal"))
                .method_32619(condition.isNegated())
                .method_32617(centerX - fieldWidth / 2, currentY, fieldWidth, 20,
                        class_2561.method_43470("Negation"),
                        (button, value) -> condition.setNegated(value));
        method_37063(negatedButton);
        // The extra 45 pixels leave room for the description and preview text drawn between the
        // toggles and the buttons.
        currentY += lineHeight + 45;

        // Save and Cancel buttons
        int buttonWidth = 100;
        saveButton = class_4185.method_46430(
                class_2561.method_43470("Save"),
                button -> save()
        ).method_46434(centerX - buttonWidth - 5, currentY, buttonWidth, 20).method_46431();
        method_37063(saveButton);

        cancelButton = class_4185.method_46430(
                class_2561.method_43470("Cancel"),
                button -> field_22787.method_1507(parent)
        ).method_46434(centerX + 5, currentY, buttonWidth, 20).method_46431();
        method_37063(cancelButton);
    }

    /**
     * Update operator options based on selected condition type.
     * Called when condition type changes.
     */
    private void updateOperatorOptions() {
        // The old button is removed before a new one is added so two operator buttons never
        // overlap.
        method_37066(operatorButton);

        ComparisonOperator[] validOperators = condition.getType().getValidOperators();
        ComparisonOperator currentOp = condition.getOperator();

        // Try to keep current operator if it's still valid
        boolean stillValid = false;
        for (ComparisonOperator op : validOperators) {
            if (op == currentOp) {
                stillValid = true;
                break;
            }
        }

        // If the current operator no longer fits the new type, the first valid one is chosen; with
        // no valid operators the old one is kept.
        if (!stillValid && validOperators.length > 0) {
            condition.setOperator(validOperators[0]);
        }

        int centerX = field_22789 / 2;
        int fieldWidth = 300;
        // This must match the operator row in method_25426: 60 plus one 30-pixel line.
        int currentY = 90;

        operatorButton = class_5676.method_32606((ComparisonOperator op) -> class_2561.method_43470(op.getDisplayName()))
                .method_32624(validOperators)
                .method_32619(condition.getOperator())
                .method_32617(centerX - fieldWidth / 2, currentY, fieldWidth, 20,
                        class_2561.method_43470("Operator"),
                        (button, value) -> condition.setOperator(value));
        method_37063(operatorButton);
    }

    /**
     * Update value hint when condition type changes.
     */
    private void updateValueHint() {
        valueField.method_47404(class_2561.method_43470(condition.getType().getExampleValue()));
    }

    /**
     * Save the condition and return to parent.
     */
    private void save() {
        // Validate that value is not empty; an empty save keeps the screen open and the old value.
        if (valueField.method_1882().trim().isEmpty()) {
            return;
        }
        condition.setValue(valueField.method_1882().trim());
        // Only a save writes the edits into the condition passed in.
        original.setType(condition.getType());
        original.setOperator(condition.getOperator());
        original.setValue(condition.getValue());
        original.setNegated(condition.isNegated());

        onSave.accept(original);
        field_22787.method_1507(parent);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        this.method_25420(graphics);

        // Title
        graphics.method_27534(field_22793, this.field_22785, field_22789 / 2, 20, 0xFFFFFF);

        // Labels
        int centerX = field_22789 / 2;
        int fieldWidth = 300;
        int labelX = centerX - fieldWidth / 2;

        // These label rows are fixed pixel positions that must stay in step with the widget rows
        // set in method_25426.
        graphics.method_25303(field_22793, "Type:", labelX, 50, 0xFFFFFF);
        graphics.method_25303(field_22793, "Operator:", labelX, 80, 0xFFFFFF);
        graphics.method_25303(field_22793, "Value:", labelX, 110, 0xFFFFFF);
        graphics.method_25303(field_22793, "Negation:", labelX, 140, 0xFFFFFF);

        // Description
        String description = condition.getType().getDescription();
        graphics.method_25303(field_22793, "\u00a77" + description, labelX, 175, 0xAAAAAA);

        // Preview
        graphics.method_25303(field_22793, "Preview:", labelX, 195, 0xFFFFFF);
        String preview = condition.toString();
        graphics.method_25303(field_22793, "\u00a7e" + preview, labelX + 10, 210, 0xFFFFFF);

        super.method_25394(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void method_25419() {
        // Return without saving
        field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps the game running while this screen is open.
        return false;
    }
}
