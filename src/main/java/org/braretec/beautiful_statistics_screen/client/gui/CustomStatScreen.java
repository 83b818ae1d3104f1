/*
 * Lists the custom stats held by CustomStatManager, narrowed by a search box, and lets the user
 * create, edit, delete, toggle, import/export or pick templates for them. Each action either opens
 * another screen with this one as its parent or changes the manager and then re-filters. The
 * screen keeps customStats, the filtered copy, and selectedIndex, a position in that copy. The
 * inner list widget numbers its entries by the same positions, so a click maps straight back to
 * customStats. A rebuild, a search edit or a deletion clears the selection, and updateButtonStates
 * keeps Edit, Delete and Toggle enabled only while the index lies inside the list.
 */
package org.braretec.beautiful_statistics_screen.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_4280;
import net.minecraft.class_437;

import org.jetbrains.annotations.Nullable;
import org.braretec.beautiful_statistics_screen.custom.CustomStatDefinition;
import org.braretec.beautiful_statistics_screen.custom.CustomStatManager;
import org.braretec.beautiful_statistics_screen.custom.conditions.ConditionGroup;

/**
 * Screen for managing custom statistics
 * Allows creating, editing, deleting, and toggling custom stats
 */
public class CustomStatScreen extends class_437 {

    /**
     * Screen shown again by Back and by method_25419; child screens receive this screen instead,
     * so they come back here.
     */
    private final class_437 parent;
    /**
     * Replaced by refreshList together with statList.setStats; selectedIndex and every entry's
     * index point into this list, so the two must always be rebuilt from the same filtered result.
     */
    private List<CustomStatDefinition> customStats;

    // UI components
    private CustomStatListWidget statList;
    private class_4185 createButton;
    private class_4185 deleteButton;
    private class_4185 editButton;
    private class_4185 toggleButton;
    private class_4185 templatesButton;
    private class_4185 backButton;
    private class_342 searchBox;

    /**
     * -1 means no selection; every bounds check treats any value outside 0 to customStats.size() -
     * 1 the same way.
     */
    private int selectedIndex = -1;

    public CustomStatScreen(class_437 parent) {
        super(class_2561.method_43470("Custom Statistics"));
        this.parent = parent;
    }

    /**
     * Creates all widgets and then refreshes; refreshList reads searchBox's text, so the search
     * box must exist before the refresh, which therefore stays last.
     */
    @Override
    protected void method_25426() {
        // A selection does not outlive the list it was made in, so a rebuild starts with none.
        this.selectedIndex = -1;
        // Load custom stats
        this.customStats = new ArrayList<>(CustomStatManager.getAllCustomStats());

        // Create list widget (rendered manually in method_25394)
        this.statList = new CustomStatListWidget(
                this.field_22787,
                this.field_22789,
                this.field_22790 - 96,
                32,
                this.field_22790 - 64,
                36
        );
        // Registered with method_25429 instead of method_37063 like the buttons, so method_25394
        // decides when the list is drawn: before the title, the count and the buttons.
        this.method_25429(statList);

        // Search box
        this.searchBox = new class_342(this.field_22793, this.field_22789 / 2 - 100, 8, 200, 20, class_2561.method_43470("Search"));
        this.searchBox.method_47404(class_2561.method_43470("Search stats..."));
        // Every text change clears the selection and re-filters; refreshList reads the box itself,
        // so the string passed in is not used.
        this.searchBox.method_1863(this::onSearchChanged);
        this.method_37063(searchBox);

        // Buttons row
        int buttonY = this.field_22790 - 52;
        int buttonWidth = 75;
        int spacing = 5;
        // Worked example: 75 * 7 + 5 * 6 = 555, so on a 640-wide screen startX is (640 - 555) / 2
        // = 42.
        int totalWidth = buttonWidth * 7 + spacing * 6;
        // Below a width of 555, startX goes negative and the row begins left of the screen edge;
        // integer division drops an odd leftover pixel.
        int startX = (this.field_22789 - totalWidth) / 2;

        // Create button
        this.createButton = class_4185.method_46430(class_2561.method_43470("Create"), button -> openCreateStatScreen())
                .method_46434(startX, buttonY, buttonWidth, 20)
                .method_46431();
        // Slot k sits at startX + (buttonWidth + spacing) * k, with slots 0 to 6 in the order
        // Create, Templates, Edit, Delete, Toggle, Import/Export, Back; with startX 42, Edit in
        // slot 2 lands at 42 + 160 = 202.
        this.method_37063(createButton);

        // Templates button
        this.templatesButton = class_4185.method_46430(class_2561.method_43470("Templates"), button -> openTemplatesScreen())
                .method_46434(startX + buttonWidth + spacing, buttonY, buttonWidth, 20)
                .method_46431();
        this.method_37063(templatesButton);

        // Edit button
        this.editButton = class_4185.method_46430(class_2561.method_43470("Edit"), button -> openEditStatScreen())
                .method_46434(startX + (buttonWidth + spacing) * 2, buttonY, buttonWidth, 20)
                .method_46431();
        // Starts disabled because the selection was just reset; updateButtonStates turns it back
        // on once setSelectedIndex receives a valid index.
        this.editButton.field_22763 = false;
        this.method_37063(editButton);

        // Delete button
        this.deleteButton = class_4185.method_46430(class_2561.method_43470("Delete"), button -> deleteStat())
                .method_46434(startX + (buttonWidth + spacing) * 3, buttonY, buttonWidth, 20)
                .method_46431();
        this.deleteButton.field_22763 = false;
        this.method_37063(deleteButton);

        // Toggle button
        this.toggleButton = class_4185.method_46430(class_2561.method_43470("Toggle"), button -> toggleStat())
                .method_46434(startX + (buttonWidth + spacing) * 4, buttonY, buttonWidth, 20)
                .method_46431();
        this.toggleButton.field_22763 = false;
        this.method_37063(toggleButton);

        // Import/Export button
        class_4185 importExportButton = class_4185.method_46430(class_2561.method_43470("\u00a76Import/Export"), button -> openImportExportScreen())
                .method_46434(startX + (buttonWidth + spacing) * 5, buttonY, buttonWidth, 20)
                .method_46431();
        // Kept only in a local because no other method changes its state; its label begins with a
        // formatting code that colours the text.
        this.method_37063(importExportButton);

        // Back button
        this.backButton = class_4185.method_46430(class_2561.method_43470("Back"), button -> this.field_22787.method_1507(parent))
                .method_46434(startX + (buttonWidth + spacing) * 6, buttonY, buttonWidth, 20)
                .method_46431();
        // Goes straight to parent, the same as method_25419.
        this.method_37063(backButton);

        // Help button
        class_4185 helpButton = class_4185.method_46430(class_2561.method_43470("?"), button -> openHelpScreen())
                .method_46434(this.field_22789 - 30, 8, 20, 20)
                .method_46431();
        // Placed at the top right: with a width of 20 at field_22789 - 30, it leaves a 10-pixel
        // margin on the right.
        this.method_37063(helpButton);

        // Refresh list
        refreshList();
    }

    /**
     * The selection is cleared before re-filtering because the old index would point at a
     * different stat, or past the end, in the new list.
     */
    private void onSearchChanged(String search) {
        setSelectedIndex(-1);
        refreshList();
    }

    /**
     * Rebuilds the list with a case-insensitive substring match of the search text against name,
     * description and category, and keeps every stat when the search is empty. It reads the
     * manager afresh each time, so deletions and toggles show up. Example: "Dia" becomes "dia" and
     * matches a stat named "Diamonds Mined" or one whose category is "diamond".
     */
    private void refreshList() {
        String search = searchBox.method_1882().toLowerCase();
        List<CustomStatDefinition> filtered = new ArrayList<>();

        for (CustomStatDefinition stat : CustomStatManager.getAllCustomStats()) {
            if (search.isEmpty() ||
                    stat.getName().toLowerCase().contains(search) ||
                    stat.getDescription().toLowerCase().contains(search) ||
                    stat.getCategory().toLowerCase().contains(search)) {
                filtered.add(stat);
            }
        }

        // Leaves selectedIndex alone, so after a toggle the same position stays selected; callers
        // that shrink the list reset it themselves.
        this.customStats = filtered;
        this.statList.setStats(filtered);
    }

    /**
     * Passes null where openEditStatScreen passes the selected stat; that is the only difference
     * between the two.
     */
    private void openCreateStatScreen() {
        this.field_22787.method_1507(new CustomStatEditorScreen(this, null));
    }

    private void openEditStatScreen() {
        // The bounds check covers -1 (nothing selected).
        if (selectedIndex >= 0 && selectedIndex < customStats.size()) {
            CustomStatDefinition stat = customStats.get(selectedIndex);
            this.field_22787.method_1507(new CustomStatEditorScreen(this, stat));
        }
    }

    /**
     * Deletes by id through the manager, then clears the selection and disables the buttons before
     * re-filtering. Otherwise index 2 would point at whichever stat moved into position 2 after
     * the removal.
     */
    private void deleteStat() {
        if (selectedIndex >= 0 && selectedIndex < customStats.size()) {
            CustomStatDefinition stat = customStats.get(selectedIndex);
            CustomStatManager.deleteCustomStat(stat.getId());
            selectedIndex = -1;
            updateButtonStates();
            refreshList();
        }
    }

    /**
     * Flips the flag on the object taken from customStats and hands it to updateCustomStat so the
     * manager keeps the change; the re-filter redraws the entry in its enabled or disabled
     * colours.
     */
    private void toggleStat() {
        if (selectedIndex >= 0 && selectedIndex < customStats.size()) {
            CustomStatDefinition stat = customStats.get(selectedIndex);
            stat.setEnabled(!stat.isEnabled());
            CustomStatManager.updateCustomStat(stat);
            refreshList();
        }
    }

    private void openTemplatesScreen() {
        this.field_22787.method_1507(new StatTemplatesScreen(this));
    }

    private void openImportExportScreen() {
        this.field_22787.method_1507(new StatImportExportScreen(this));
    }

    private void openHelpScreen() {
        this.field_22787.method_1507(new CustomStatsHelpScreen(this));
    }

    /**
     * Public because list entries call it on click; it always pairs the index change with a button
     * update so the two never disagree.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        updateButtonStates();
    }

    /**
     * Uses the same bounds check as the actions, so a button is enabled exactly when its action
     * would do something.
     */
    private void updateButtonStates() {
        boolean hasSelection = selectedIndex >= 0 && selectedIndex < customStats.size();
        editButton.field_22763 = hasSelection;
        deleteButton.field_22763 = hasSelection;
        toggleButton.field_22763 = hasSelection;
    }

    /**
     * Draws in this order: background, list, title, count, then the registered widgets through
     * super, and finally the selection details, which therefore sit on top.
     */
    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        this.method_25420(graphics);
        this.statList.method_25394(graphics, mouseX, mouseY, partialTick);

        // Title
        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 12, 0xFFFFFF);

        // Stats count
        String countText = customStats.size() + " custom stat" + (customStats.size() == 1 ? "" : "s");
        // Counts the filtered list, not every stored stat, and pluralises only when the count is
        // not 1: "1 custom stat", but "0 custom stats" or "3 custom stats".
        graphics.method_25303(this.field_22793, countText, 10, this.field_22790 - 26, 0xAAAAAA);

        super.method_25394(graphics, mouseX, mouseY, partialTick);

        // Tooltip for selected stat
        if (selectedIndex >= 0 && selectedIndex < customStats.size()) {
            // Four rows, 12 pixels apart, start at field_22790 - 90; the last, at field_22790 -
            // 54, still sits above the button row at field_22790 - 52.
            CustomStatDefinition stat = customStats.get(selectedIndex);
            int tooltipX = 10;
            int tooltipY = this.field_22790 - 90;

            graphics.method_25303(this.field_22793, "Selected: " + stat.getName(), tooltipX, tooltipY, 0xFFFFFF);
            graphics.method_25303(this.field_22793, "Type: " + stat.getTrackingType().getDisplayName(), tooltipX, tooltipY + 12, 0xAAAAAA);
            graphics.method_25303(this.field_22793, "Value: " + stat.getFormattedValue(), tooltipX, tooltipY + 24, 0xAAAAAA);
            // The green or red formatting code inside the string colours the status word itself,
            // on top of the grey base colour.
            graphics.method_25303(this.field_22793, "Status: " + (stat.isEnabled() ? "\u00a7aEnabled" : "\u00a7cDisabled"), tooltipX, tooltipY + 36, 0xAAAAAA);
        }
    }

    @Override
    public void method_25419() {
        // Returns to parent, the same as Back.
        this.field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * List widget for displaying custom stats
     */
    private class CustomStatListWidget extends class_4280<CustomStatListWidget.Entry> {

        /**
         * Holds the list last passed to setStats, which is the same object the outer screen stores
         * in customStats.
         */
        private List<CustomStatDefinition> stats = new ArrayList<>();

        /**
         * The screen passes an itemHeight of 36, which fits the three text rows each entry draws
         * at offsets 2, 13 and 24.
         */
        public CustomStatListWidget(class_310 minecraft, int width, int height, int y0, int y1, int itemHeight) {
            super(minecraft, width, height, y0, y1, itemHeight);
        }

        /**
         * Clears all entries, then adds one per stat tagged with its position, so entry i always
         * maps to customStats.get(i); an empty list leaves no entries.
         */
        public void setStats(List<CustomStatDefinition> stats) {
            this.method_25339();
            this.stats = stats;

            for (int i = 0; i < stats.size(); i++) {
                this.method_25321(new Entry(stats.get(i), i));
            }
        }

        /**
         * This override and the next both derive from field_22742: 20 less and 6 less
         * respectively; for a width of 640 that gives 620 and 634.
         */
        @Override
        public int method_25322() {
            return this.field_22742 - 20;
        }

        @Override
        protected int method_25329() {
            return this.field_22742 - 6;
        }

        @Nullable
        @Override
        public class_364 method_25399() {
            return super.method_25336();
        }

        /**
         * Keeps its stat and its position in the list it was built from; a click reports the
         * position, not the stat.
         */
        class Entry extends class_4280.class_4281<Entry> {

            private final CustomStatDefinition stat;
            private final int index;

            public Entry(CustomStatDefinition stat, int index) {
                this.stat = stat;
                this.index = index;
            }

            /**
             * Hovering takes priority over the enabled state; when not hovered, disabled stats get
             * a fainter grey fill than enabled ones.
             */
            @Override
            public void method_25343(class_332 graphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovering, float partialTick) {
                // Background
                int backgroundColor = hovering ? 0x40FFFFFF : (stat.isEnabled() ? 0x20FFFFFF : 0x10808080);
                graphics.method_25294(left, top, left + width, top + height, backgroundColor);

                // Stat name
                String name = stat.getName();
                // Names longer than 30 characters are cut to 27 characters plus "...", exactly 30;
                // a 35-character name also ends up 30.
                if (name.length() > 30) {
                    name = name.substring(0, 27) + "...";
                }
                graphics.method_25303(CustomStatListWidget.this.field_22740.field_1772, name, left + 5, top + 2,
                        stat.isEnabled() ? 0xFFFFFF : 0x808080);

                // Type and category
                String info = stat.getTrackingType().getDisplayName() + " | " + stat.getCategory();
                graphics.method_25303(CustomStatListWidget.this.field_22740.field_1772, info, left + 5, top + 13, 0xAAAAAA);

                // Current value
                String value = stat.getFormattedValue();
                // Right-aligns the value 5 pixels from the row edge: with left 10, width 620 and a
                // value 30 pixels wide, it is drawn at x 595.
                int valueWidth = CustomStatListWidget.this.field_22740.field_1772.method_1727(value);
                graphics.method_25303(CustomStatListWidget.this.field_22740.field_1772, value, left + width - valueWidth - 5, top + 8, 0x55FF55);

                // Targets count
                int targetCount = stat.getTargets().size();
                // The targets line is drawn only when there is at least one target, so rows
                // without targets keep their bottom-left corner empty.
                if (targetCount > 0) {
                    String targetsText = targetCount + " target" + (targetCount == 1 ? "" : "s");
                    graphics.method_25303(CustomStatListWidget.this.field_22740.field_1772, targetsText, left + 5, top + 24, 0x888888);
                }

                // Conditions count
                ConditionGroup group = stat.getConditionGroup();
                // A null or empty group draws nothing; otherwise the count is right-aligned on the
                // same row as the targets text.
                if (group != null && !group.isEmpty()) {
                    int conditionCount = group.getConditions().size();
                    String conditionsText = conditionCount + " condition" + (conditionCount == 1 ? "" : "s");
                    int condX = left + width - CustomStatListWidget.this.field_22740.field_1772.method_1727(conditionsText) - 5;
                    graphics.method_25303(CustomStatListWidget.this.field_22740.field_1772, conditionsText, condX, top + 24, 0x888888);
                }
            }

            @Override
            public class_2561 method_37006() {
                return class_2561.method_43470(stat.getName());
            }

            /**
             * Any mouse button selects the entry; returning true marks the click as handled.
             */
            @Override
            public boolean method_25402(double mouseX, double mouseY, int button) {
                CustomStatScreen.this.setSelectedIndex(index);
                return true;
            }
        }
    }
}
