/*
 * Edits a ConditionGroup in place: a cycling button sets its logic mode, a scrollable list shows
 * one entry per condition, and buttons add, edit or remove conditions. Add and Edit hand a
 * condition to ConditionDetailScreen, whose save callback either adds it to the group or just
 * refreshes the list; Remove deletes the selected condition straight from the group. The list
 * widget holds the selection and sets it when an entry is clicked. Done passes the group to onSave
 * and returns to the parent; Cancel and Escape return without calling onSave, but changes already
 * applied to the group object stay in it.
 */
package org.braretec.beautiful_statistics_screen.client.gui;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_4280;
import net.minecraft.class_437;
import net.minecraft.class_5676;

import org.jetbrains.annotations.Nullable;
import org.braretec.beautiful_statistics_screen.custom.conditions.ComparisonOperator;
import org.braretec.beautiful_statistics_screen.custom.conditions.ConditionGroup;
import org.braretec.beautiful_statistics_screen.custom.conditions.ConditionType;
import org.braretec.beautiful_statistics_screen.custom.conditions.LogicMode;
import org.braretec.beautiful_statistics_screen.custom.conditions.StatCondition;

/**
 * Modal dialog for editing conditional tracking for a stat.
 * Displays logic mode selector and scrollable list of conditions.
 * User can add, edit, remove conditions and configure the logic mode.
 */
public class ConditionEditorScreen extends class_437 {
    private final class_437 parent;
    /**
     * Every control mutates this object directly, and it is the same object handed to onSave.
     */
    private final ConditionGroup conditionGroup;
    private final Consumer<ConditionGroup> onSave;

    // Widgets
    private ConditionListWidget conditionList;
    private class_5676<LogicMode> logicModeButton;
    private class_4185 addButton;
    private class_4185 doneButton;
    private class_4185 cancelButton;

    private StatCondition selectedCondition;

    /**
     * Create a condition editor screen.
     *
     * @param parent Parent screen to return to
     * @param conditionGroup Condition group to edit (will be modified in place)
     * @param onSave Callback when changes are saved
     */
    public ConditionEditorScreen(class_437 parent, ConditionGroup conditionGroup, Consumer<ConditionGroup> onSave) {
        super(class_2561.method_43470("Edit Conditions"));
        this.parent = parent;
        // A null group is replaced by a fresh one, so onSave then receives that new group rather
        // than null.
        this.conditionGroup = conditionGroup != null ? conditionGroup : new ConditionGroup();
        this.onSave = onSave;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        int topY = 40;
        int centerX = field_22789 / 2;

        // Logic mode selector
        logicModeButton = class_5676.method_32606((LogicMode mode) -> class_2561.method_43470(mode.getDisplayName()))
                .method_32624(LogicMode.values())
                .method_32619(conditionGroup.getLogicMode())
                .method_32617(centerX - 100, topY, 200, 20,
                        class_2561.method_43470("Logic Mode"),
                        (button, value) -> conditionGroup.setLogicMode(value));
        method_37063(logicModeButton);

        // Condition list - fill most of the screen
        int listTop = topY + 30;
        // Leaves 70 px below the list for the button row; for example, a height of 240 gives
        // listTop 70 and a 100 px list running from y 70 to y 170.
        int listHeight = field_22790 - listTop - 70;
        // Rows are 35 px tall, enough for the two text lines each entry draws at top + 5 and top +
        // 18.
        conditionList = new ConditionListWidget(field_22787, field_22789 - 40, listHeight, listTop, field_22790 - 70, 35);
        // Entries wrap the group's own StatCondition objects, so edits made to an entry's
        // condition land in the group.
        conditionList.setConditions(conditionGroup.getConditions());
        method_37063(conditionList);
        conditionList.method_31323(false);

        // Bottom buttons
        int bottomY = field_22790 - 35;
        // With 100 px buttons, Add, Edit, Remove and Done span centerX - 210 to centerX + 210,
        // with gaps of 5, 10 and 5 px between them.
        int buttonWidth = 100;

        // Add button - adds new condition
        addButton = class_4185.method_46430(
                class_2561.method_43470("Add Condition"),
                button -> addNewCondition()
        ).method_46434(centerX - buttonWidth * 2 - 10, bottomY, buttonWidth, 20).method_46431();
        method_37063(addButton);

        // Edit button - edits selected condition
        class_4185 editButton = class_4185.method_46430(
                class_2561.method_43470("Edit"),
                button -> editSelectedCondition()
        ).method_46434(centerX - buttonWidth - 5, bottomY, buttonWidth, 20).method_46431();
        method_37063(editButton);

        // Remove button - removes selected condition
        class_4185 removeButton = class_4185.method_46430(
                class_2561.method_43470("Remove"),
                button -> removeSelectedCondition()
        ).method_46434(centerX + 5, bottomY, buttonWidth, 20).method_46431();
        method_37063(removeButton);

        // Done button
        doneButton = class_4185.method_46430(
                class_2561.method_43470("Done"),
                button -> {
                    save();
                }
        ).method_46434(centerX + buttonWidth + 10, bottomY, buttonWidth, 20).method_46431();
        method_37063(doneButton);

        // Cancel button (in corner)
        cancelButton = class_4185.method_46430(
                class_2561.method_43470("Cancel"),
                button -> {
                    // Cancel only leaves the screen; it reverts nothing already applied to the
                    // group, including logic mode changes and removals.
                    field_22787.method_1507(parent);
                }
        ).method_46434(field_22789 - 110, 10, 100, 20).method_46431();
        method_37063(cancelButton);
    }

    /**
     * Add new condition.
     */
    private void addNewCondition() {
        // Open detail screen to configure new condition
        StatCondition newCondition = new StatCondition(ConditionType.BIOME, ComparisonOperator.EQUALS, "minecraft:plains");

        // The default biome/equals/plains condition is added only if the detail screen saves;
        // Cancel or Escape there drops it, and an empty value keeps that screen open.
        field_22787.method_1507(new ConditionDetailScreen(this, newCondition, condition -> {
            conditionGroup.addCondition(condition);
            refreshList();
        }));
    }

    /**
     * Edit selected condition.
     */
    private void editSelectedCondition() {
        // Nothing happens until an entry has been clicked.
        StatCondition selected = conditionList.getSelectedCondition();
        if (selected != null) {
            // The detail screen copies its fields into this same object when it saves, so the
            // callback only needs to redraw the list.
            field_22787.method_1507(new ConditionDetailScreen(this, selected, condition -> {
                refreshList();
            }));
        }
    }

    /**
     * Remove selected condition.
     */
    private void removeSelectedCondition() {
        StatCondition selected = conditionList.getSelectedCondition();
        if (selected != null) {
            // indexOf looks for the first element equal to the selection; if it is no longer in
            // the group, the -1 result skips the removal.
            int index = conditionGroup.getConditions().indexOf(selected);
            if (index >= 0) {
                conditionGroup.removeCondition(index);
                refreshList();
            }
        }
    }

    /**
     * Refresh condition list after changes.
     */
    private void refreshList() {
        // Rebuilds every entry from the group's current list rather than patching single rows.
        conditionList.setConditions(conditionGroup.getConditions());
    }

    /**
     * Save changes and return to parent.
     */
    private void save() {
        // The callback receives the group before the parent screen is shown.
        onSave.accept(conditionGroup);
        field_22787.method_1507(parent);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        this.method_25420(graphics);
        // Widgets are drawn before the labels, so the title, instructions and count sit on top of
        // them.
        super.method_25394(graphics, mouseX, mouseY, partialTick);

        // Title
        graphics.method_27534(field_22793, this.field_22785, field_22789 / 2, 15, 0xFFFFFF);

        // Instructions
        String instructions = "Configure when this stat should track";
        graphics.method_25300(field_22793, instructions, field_22789 / 2, 28, 0x888888);

        // Condition count
        int count = conditionGroup.getConditions().size();
        // Pluralises by count: 1 gives "1 condition", while 0 and 3 give "0 conditions" and "3
        // conditions".
        String countText = count + " condition" + (count == 1 ? "" : "s");
        // Drawn at y 75, just inside the list area, which starts at 70.
        graphics.method_25303(field_22793, countText, 20, 75, 0xAAAAAA);
    }

    /**
     * Escape also skips onSave, matching the Cancel button.
     */
    @Override
    public void method_25419() {
        // Return to parent without saving
        field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Scrollable list widget for displaying conditions.
     */
    private class ConditionListWidget extends class_4280<ConditionListWidget.ConditionEntry> {
        /**
         * The selection is kept as the condition object itself, not as an index, so it outlives
         * setConditions rebuilding the entries.
         */
        private StatCondition selectedCondition;

        public ConditionListWidget(class_310 minecraft, int width, int height, int y0, int y1, int itemHeight) {
            super(minecraft, width, height, y0, y1, itemHeight);
        }

        /**
         * Update the conditions in the list.
         */
        public void setConditions(List<StatCondition> conditions) {
            // Clearing all entries first means repeated calls never duplicate rows.
            method_25339();
            for (StatCondition condition : conditions) {
                method_25321(new ConditionEntry(condition));
            }
        }

        /**
         * Get the currently selected condition.
         */
        public StatCondition getSelectedCondition() {
            return selectedCondition;
        }

        @Nullable
        public class_364 method_25399() {
            return super.method_25336();
        }

        /**
         * Condition entry in the list.
         */
        public class ConditionEntry extends class_4280.class_4281<ConditionEntry> {
            private final StatCondition condition;

            public ConditionEntry(StatCondition condition) {
                this.condition = condition;
            }

            @Override
            public void method_25343(class_332 graphics, int index, int top, int left, int width, int height,
                             int mouseX, int mouseY, boolean isHovering, float partialTick) {
                // Render background
                boolean selected = condition == selectedCondition;
                int bgColor = selected ? 0x80555555 : (isHovering ? 0x40FFFFFF : 0x20000000);
                graphics.method_25294(left, top, left + width, top + height, bgColor);

                // Render condition text
                int textX = left + 5;
                if (condition.isNegated()) {
                    graphics.method_25303(field_22740.field_1772, "\u00a7cNOT", textX, top + 5, 0xFFFFFF);
                    // Shifts the type text 30 px right so it does not overlap the red NOT prefix.
                    textX += 30;
                }

                // Type
                String typeText = condition.getType().getDisplayName();
                graphics.method_25303(field_22740.field_1772, typeText, textX, top + 5, 0xFFFF55);

                // Operator and value
                String opText = condition.getOperator().getSymbol() + " " + condition.getValue();
                graphics.method_25303(field_22740.field_1772, opText, textX, top + 18, 0xAAAAAA);

                // Description, right-aligned and shortened if too long
                String desc = condition.getType().getDescription();
                // Caps the description at 60 characters: longer text keeps its first 57 and gains
                // "...", so a 75-character description becomes 60.
                if (desc.length() > 60) {
                    desc = desc.substring(0, 57) + "...";
                }
                // Right-aligned 5 px from the entry's right edge, with the width measured on desc
                // without its colour prefix.
                graphics.method_25303(field_22740.field_1772, "\u00a77" + desc,
                        left + width - field_22740.field_1772.method_1727(desc) - 5, top + 5, 0xAAAAAA);
            }

            @Override
            public class_2561 method_37006() {
                // The entry's label text comes from the condition's toString.
                return class_2561.method_43470(condition.toString());
            }

            @Override
            public boolean method_25402(double mouseX, double mouseY, int button) {
                // Any mouse button selects the entry, and returning true marks the click as
                // handled.
                selectedCondition = condition;
                return true;
            }
        }
    }
}
