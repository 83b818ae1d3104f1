/*
 * Builds a picker in which the user filters and chooses one namespaced id string from one of two
 * lists, labelled Items and Entities, and passes it to the onIconSelected callback. method_25426
 * lays out the search box, the two mode buttons, the scrolling IconGridWidget and the Select and
 * Cancel buttons. A search edit or a mode switch reruns updateIconGrid, which rebuilds the
 * IconEntry list from class_7923.field_41178 or class_7923.field_41177 and hands it to setIcons to
 * be cut into IconSlot rows. Each IconSlot draws its row, records where it drew, and hit-tests
 * clicks against that record, writing the grid's shared selectedIcon and hoveredIcon. The outer
 * screen reads those two fields to enable Select, draw the tooltip and deliver the chosen id
 * before passing parent to method_1507.
 */
package org.braretec.beautiful_statistics_screen.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1826;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_4280;
import net.minecraft.class_437;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

public class IconPickerScreen extends class_437 {
    private final class_437 parent;
    private final Consumer<String> onIconSelected;
    private final String currentIcon;

    private class_342 searchBox;
    private IconGridWidget iconGrid;
    private class_4185 selectItemsButton;
    private class_4185 selectEntitiesButton;
    private class_4185 selectButton;
    private class_4185 cancelButton;

    /**
     * Mode and query live on the screen rather than in its widgets, so method_25426 can rebuild
     * the widgets and restore the box text from searchQuery; they start as Items with an empty
     * query, which matches every id.
     */
    private IconType currentType = IconType.ITEMS;
    private String searchQuery = "";

    /**
     * Labels only which list is shown; getDisplayName feeds the "Showing:" line drawn in
     * method_25394.
     */
    private enum IconType {
        ITEMS("Items"),
        ENTITIES("Entities");

        private final String displayName;

        IconType(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    /**
     * parent is what Cancel, method_25419 and a successful Select pass to method_1507;
     * onIconSelected receives the full namespaced id string only when Select finds a selection.
     */
    public IconPickerScreen(class_437 parent, String currentIcon, Consumer<String> onIconSelected) {
        super(class_2561.method_43470("Select Icon"));
        this.parent = parent;
        this.currentIcon = currentIcon;
        this.onIconSelected = onIconSelected;
    }

    @Override
    protected void method_25426() {
        // Rows stack downward from topY: search box at 40, mode buttons at 65 (40 + 20 + 5), grid
        // from 95 down to 40 above the bottom edge, and Select and Cancel 30 above that edge.
        int topY = 40;
        int buttonHeight = 20;
        int buttonSpacing = 5;

        // Search box
        int searchBoxWidth = 200;
        searchBox = new class_342(
                this.field_22793,
                this.field_22789 / 2 - searchBoxWidth / 2,
                topY,
                searchBoxWidth,
                buttonHeight,
                class_2561.method_43470("Search")
        );
        searchBox.method_1880(100);
        // The text is set before the change listener is attached, so restoring searchQuery here
        // does not go through onSearchChanged.
        searchBox.method_1852(searchQuery);
        searchBox.method_1863(this::onSearchChanged);
        this.method_37063(searchBox);

        // Toggle buttons for Items/Entities
        int typeButtonY = topY + buttonHeight + buttonSpacing;
        int typeButtonWidth = 80;
        // Centres both 80-wide buttons and the 5-pixel gap between them: at width 400 this gives
        // 200 - 165 / 2 = 118, so Items spans 118 to 198 and Entities 203 to 283.
        int typeButtonX = this.field_22789 / 2 - (typeButtonWidth * 2 + buttonSpacing) / 2;

        selectItemsButton = class_4185.method_46430(
                class_2561.method_43470("\ud83d\udce6 Items"),
                button -> switchToType(IconType.ITEMS)
        ).method_46434(typeButtonX, typeButtonY, typeButtonWidth, buttonHeight).method_46431();
        this.method_37063(selectItemsButton);

        selectEntitiesButton = class_4185.method_46430(
                class_2561.method_43470("\ud83d\udc04 Entities"),
                button -> switchToType(IconType.ENTITIES)
        ).method_46434(typeButtonX + typeButtonWidth + buttonSpacing, typeButtonY, typeButtonWidth, buttonHeight).method_46431();
        this.method_37063(selectEntitiesButton);

        // Icon grid
        int gridY = typeButtonY + buttonHeight + 10;
        int gridBottom = this.field_22790 - 40;
        // The grid must be assigned before updateIconGrid runs, because that method does nothing
        // while iconGrid is null; the last argument, 50, is the row height, leaving room around
        // the 44-pixel icons each row draws.
        iconGrid = new IconGridWidget(this.field_22787, this.field_22789, this.field_22790, gridY, gridBottom, 50);
        updateIconGrid();
        this.method_37063(iconGrid);
        iconGrid.method_31323(false);

        // Bottom buttons
        int bottomButtonY = this.field_22790 - 30;
        int bottomButtonWidth = 100;

        selectButton = class_4185.method_46430(class_2561.method_43470("Select"), button -> selectIcon())
                .method_46434(this.field_22789 / 2 - bottomButtonWidth - 5, bottomButtonY, bottomButtonWidth, buttonHeight).method_46431();
        // Select starts with field_22763 false, and only onIconSelectedInGrid changes it,
        // according to whether the grid holds a selection.
        selectButton.field_22763 = false;
        this.method_37063(selectButton);

        cancelButton = class_4185.method_46430(class_2561.method_43470("Cancel"), button -> this.field_22787.method_1507(parent))
                .method_46434(this.field_22789 / 2 + 5, bottomButtonY, bottomButtonWidth, buttonHeight).method_46431();
        this.method_37063(cancelButton);

        // Runs last because updateButtonStates dereferences both mode buttons, which exist only
        // from this point.
        updateButtonStates();
    }

    private void onSearchChanged(String query) {
        this.searchQuery = query;
        updateIconGrid();
    }

    private void switchToType(IconType type) {
        this.currentType = type;
        updateIconGrid();
        updateButtonStates();
    }

    private void updateIconGrid() {
        // Guards calls that arrive before method_25426 has created the grid.
        if (iconGrid == null) return;

        List<IconEntry> icons = new ArrayList<>();

        // Each pass builds a fresh list; item entries carry a new class_1799 built from the
        // element, entity entries carry the class_1299 itself, and IconEntryType records which, so
        // the rows know how to draw them.
        if (currentType == IconType.ITEMS) {
            // Get all items
            for (class_1792 item : class_7923.field_41178) {
                class_2960 itemId = class_7923.field_41178.method_10221(item);
                String iconStr = itemId.toString();

                if (matchesSearch(iconStr)) {
                    icons.add(new IconEntry(iconStr, new class_1799(item), IconEntryType.ITEM));
                }
            }
        } else if (currentType == IconType.ENTITIES) {
            // Get all entity types
            for (class_1299<?> entityType : class_7923.field_41177) {
                class_2960 entityId = class_7923.field_41177.method_10221(entityType);
                String iconStr = entityId.toString();

                if (matchesSearch(iconStr)) {
                    icons.add(new IconEntry(iconStr, entityType, IconEntryType.ENTITY));
                }
            }
        }

        iconGrid.setIcons(icons);
    }

    private boolean matchesSearch(String iconStr) {
        if (searchQuery.isEmpty()) {
            return true;
        }

        // A case-insensitive substring test on the whole namespaced id, so the namespace counts
        // too: a query of "minecraft" matches every id in that namespace.
        return iconStr.toLowerCase().contains(searchQuery.toLowerCase());
    }


    /**
     * field_22763 goes false on the button for the mode already shown and true on the other, so
     * only the opposite mode can be chosen.
     */
    private void updateButtonStates() {
        selectItemsButton.field_22763 = (currentType != IconType.ITEMS);
        selectEntitiesButton.field_22763 = (currentType != IconType.ENTITIES);
    }

    /**
     * Called from IconSlot after a click lands on an icon; the null checks cover calls made before
     * method_25426 has built the button or grid.
     */
    public void onIconSelectedInGrid() {
        if (selectButton != null) {
            selectButton.field_22763 = (iconGrid != null && iconGrid.getSelectedIcon() != null);
        }
    }

    /**
     * With no selection this only logs; otherwise the callback gets the id before method_1507
     * receives parent.
     */
    private void selectIcon() {
        IconEntry selected = iconGrid.getSelectedIcon();
        if (selected != null) {
            // Just use the namespaced ID (modid:name)
            String iconId = selected.iconString;
            System.out.println("IconPickerScreen: Selected icon = " + iconId);
            onIconSelected.accept(iconId);
            this.field_22787.method_1507(parent);
        } else {
            System.out.println("IconPickerScreen: No icon selected");
        }
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Background, title and the two grey labels at y 75 are drawn before super.method_25394
        // draws the widgets; the tooltip comes after, so it reads the hoveredIcon the grid set
        // while drawing in this same call.
        method_25420(graphics);

        // Title
        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 15, 0xFFFFFF);

        // Type indicator
        String typeText = "Showing: " + currentType.getDisplayName();
        graphics.method_25303(this.field_22793, typeText, 10, 75, 0xAAAAAA);

        // Icon count
        if (iconGrid != null) {
            String countText = iconGrid.getIconCount() + " icons";
            // Right-aligns the count 10 pixels from the edge by subtracting its measured width.
            graphics.method_25303(this.field_22793, countText,
                    this.field_22789 - this.field_22793.method_1727(countText) - 10, 75, 0xAAAAAA);
        }

        super.method_25394(graphics, mouseX, mouseY, partialTick);

        // Tooltip for hovered icon
        if (iconGrid != null && iconGrid.getHoveredIcon() != null) {
            IconEntry hovered = iconGrid.getHoveredIcon();
            List<class_2561> tooltip = new ArrayList<>();

            // Show display name and raw ID
            String displayName = hovered.iconString;
            if (displayName.contains(":")) {
                displayName = displayName.substring(displayName.indexOf(':') + 1);
            }
            displayName = displayName.replace("_", " ");
            if (displayName.length() > 0) {
                displayName = Character.toUpperCase(displayName.charAt(0)) + displayName.substring(1);
            }

            tooltip.add(class_2561.method_43470(displayName));
            tooltip.add(class_2561.method_43470("\u00a78" + hovered.iconString));

            graphics.method_51434(this.field_22793, tooltip, mouseX, mouseY);
        }
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Scans every element of class_7923.field_41178 for a class_1826 whose method_8015(null) is
     * the given type and returns a stack of the first match, otherwise class_1799.field_8037,
     * which the caller tests with method_7960. It runs for each entity icon every time that icon
     * is drawn.
     */
    private static class_1799 findSpawnEgg(class_1299<?> entityType) {
        for (class_1792 item : class_7923.field_41178) {
            if (item instanceof class_1826 eggItem) {
                if (eggItem.method_8015(null) == entityType) {
                    return new class_1799(eggItem);
                }
            }
        }
        return class_1799.field_8037;
    }

    // Icon entry with namespace
    private static class IconEntry {
        final String iconString;
        final Object displayObject; // ItemStack or EntityType
        final IconEntryType type;

        IconEntry(String iconString, Object displayObject, IconEntryType type) {
            this.iconString = iconString;
            this.displayObject = displayObject;
            this.type = type;
        }
    }

    private enum IconEntryType {
        ITEM,
        ENTITY
    }

    /**
     * Holds the flat icon list plus the grid-wide selected and hovered entries; every IconSlot
     * writes these shared fields because the rows are inner classes, while the list itself holds
     * one IconSlot per row.
     */
    private class IconGridWidget extends class_4280<IconGridWidget.IconSlot> {
        private List<IconEntry> icons = new ArrayList<>();
        private IconEntry selectedIcon;
        private IconEntry hoveredIcon;

        public IconGridWidget(class_310 minecraft, int width, int height, int y0, int y1, int itemHeight) {
            super(minecraft, width, height, y0, y1, itemHeight);
        }

        public void setIcons(List<IconEntry> icons) {
            this.method_25339();
            this.icons = icons;

            int iconSize = 48;
            int spacing = 4;
            // Splits the list into rows: with field_22742 at 400, (400 - 80) / 52 gives 6, so 13
            // icons make rows of 6, 6 and 1. Math.max keeps at least one per row below width 132,
            // since a zero step would never end the loop.
            int iconsPerRow = Math.max(1, (this.field_22742 - 80) / (iconSize + spacing));

            for (int i = 0; i < icons.size(); i += iconsPerRow) {
                int endIndex = Math.min(i + iconsPerRow, icons.size());
                // Rows are subList views into the list kept in icons, not copies, and every row
                // holds at least one entry.
                List<IconEntry> rowIcons = icons.subList(i, endIndex);
                this.method_25321(new IconSlot(rowIcons, iconsPerRow));
            }
        }

        public IconEntry getSelectedIcon() {
            return selectedIcon;
        }

        public IconEntry getHoveredIcon() {
            return hoveredIcon;
        }

        public int getIconCount() {
            return icons.size();
        }

        @Override
        public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
            // Cleared before the rows draw, so afterwards hoveredIcon is non-null only if some row
            // found the mouse over an icon in this pass; without this a stale hover would keep its
            // tooltip.
            hoveredIcon = null;
            super.method_25394(graphics, mouseX, mouseY, partialTick);
        }

        @Override
        protected void method_44398(class_332 graphics, int top, int width, int height, int outerColor, int innerColor) {
            // Suppress the default selection highlight
        }

        @Nullable
        public class_364 method_25399() {
            return super.method_25336();
        }

        // Rows span the width setIcons lays icons out in, with the scrollbar just right of them.
        @Override
        public int method_25322() {
            return this.field_22742 - 80;
        }

        @Override
        protected int method_25329() {
            return this.field_22742 - 34;
        }

        /**
         * The last* fields copy the geometry of the latest draw, because method_25402 receives
         * only mouse coordinates and must test against where the icons were actually placed;
         * before any draw they hold 0, 0, 44 and 4.
         */
        public class IconSlot extends class_4280.class_4281<IconSlot> {
            private final List<IconEntry> rowIcons;
            private final int iconsPerRow;

            private int lastStartX = 0;
            private int lastTop = 0;
            private int lastIconSize = 44;
            private int lastSpacing = 4;

            public IconSlot(List<IconEntry> rowIcons, int iconsPerRow) {
                this.rowIcons = rowIcons;
                this.iconsPerRow = iconsPerRow;
            }

            @Override
            public void method_25343(class_332 graphics, int index, int top, int left, int width, int height,
                               int mouseX, int mouseY, boolean isHovering, float partialTick) {

                int iconSize = 44;
                int spacing = 4;

                lastIconSize = iconSize;
                lastSpacing = spacing;
                lastTop = top;

                int totalIconsWidth = rowIcons.size() * iconSize + (rowIcons.size() - 1) * spacing;
                // Centres the row: six icons take 6 * 44 + 5 * 4 = 284 pixels and start (width -
                // 284) / 2 past left, while a shorter last row is centred on its own width.
                int startX = left + (width - totalIconsWidth) / 2;
                lastStartX = startX;

                for (int i = 0; i < rowIcons.size(); i++) {
                    IconEntry icon = rowIcons.get(i);
                    int x = startX + i * (iconSize + spacing);

                    // selectedIcon is compared by identity with this entry; the hover test covers
                    // only the icon square, not the spacing, and marks this entry for the tooltip.
                    boolean selected = (icon == selectedIcon);
                    boolean hovering = (mouseX >= x && mouseX < x + iconSize &&
                            mouseY >= top && mouseY < top + iconSize);

                    if (hovering) {
                        hoveredIcon = icon;
                    }

                    // Selection outranks hover here and for the border below.
                    int bgColor = selected ? 0xFF005500 : (hovering ? 0xFF444444 : 0xFF222222);
                    graphics.method_25294(x, top, x + iconSize, top + iconSize, bgColor);

                    // Render icon
                    if (icon.type == IconEntryType.ITEM && icon.displayObject instanceof class_1799) {
                        class_1799 stack = (class_1799) icon.displayObject;
                        graphics.method_51427(stack, x + 14, top + 14);
                    } else if (icon.type == IconEntryType.ENTITY && icon.displayObject instanceof class_1299<?>) {
                        class_1299<?> entityType = (class_1299<?>) icon.displayObject;

                        // Try to find spawn egg for this entity
                        class_1799 eggStack = findSpawnEgg(entityType);
                        if (eggStack != null && !eggStack.method_7960()) {
                            graphics.method_51427(eggStack, x + 14, top + 14);
                        } else {
                            // Fallback: show a generic item with name
                            class_1799 placeholderStack = new class_1799(class_1802.field_8575);
                            graphics.method_51427(placeholderStack, x + 14, top + 14);

                            String entityName = icon.iconString.substring(icon.iconString.indexOf(':') + 1);
                            entityName = entityName.replace("_", " ");
                            if (entityName.length() > 0) {
                                entityName = Character.toUpperCase(entityName.charAt(0)) + entityName.substring(1);
                            }
                            if (entityName.length() > 8) {
                                entityName = entityName.substring(0, 7) + ".";
                            }
                            // Centres the label in the square, 10 pixels above its bottom edge.
                            int textWidth = IconPickerScreen.this.field_22793.method_1727(entityName);
                            graphics.method_25303(IconPickerScreen.this.field_22793, entityName,
                                    x + (iconSize - textWidth) / 2, top + iconSize - 10, 0xCCCCCC);
                        }
                    }

                    // Border
                    int borderColor = selected ? 0xFF00FF00 : (hovering ? 0xFFAAAAAA : 0xFF666666);
                    graphics.method_49601(x, top, iconSize, iconSize, borderColor);
                }
            }

            @Override
            public class_2561 method_37006() {
                return class_2561.method_43470("Icon row");
            }

            @Override
            public boolean method_25402(double mouseX, double mouseY, int button) {
                // Matches the click against the row as last drawn; the first hit selects that
                // entry for the whole grid, updates Select through the screen and returns true,
                // while a miss returns false.
                for (int i = 0; i < rowIcons.size(); i++) {
                    int x = lastStartX + i * (lastIconSize + lastSpacing);
                    if (mouseX >= x && mouseX < x + lastIconSize &&
                            mouseY >= lastTop && mouseY < lastTop + lastIconSize) {

                        IconEntry clickedIcon = rowIcons.get(i);
                        selectedIcon = clickedIcon;
                        System.out.println("IconSlot: Selected " + clickedIcon.iconString);

                        onIconSelectedInGrid();
                        return true;
                    }
                }
                return false;
            }
        }
    }
}
