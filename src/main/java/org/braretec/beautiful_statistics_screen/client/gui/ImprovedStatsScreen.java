/*
 * Builds a statistics screen with a column of category tabs on the left, two rows of controls
 * along the top and a grid of stat entries below them. The filter state (selectedCategory,
 * searchQuery, hideZero, sortMode) all flows through updateDisplayedStats, which asks
 * StatDataManager for the matching entries, sorts them and hands them to statGrid. renderTabs and
 * method_25402 compute the same tab geometry independently, so the drawn tabs and the clickable
 * areas stay aligned only while both use identical start points and steps. The hide-zero choice
 * and the last selected tab are written back to ModConfig, and the constructor reads them when the
 * screen next opens.
 */
package org.braretec.beautiful_statistics_screen.client.gui;

import java.util.Comparator;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.braretec.beautiful_statistics_screen.api.StatCategory;
import org.braretec.beautiful_statistics_screen.api.StatEntry;
import org.braretec.beautiful_statistics_screen.config.ModConfig;
import org.braretec.beautiful_statistics_screen.core.StatCategoryRegistry;
import org.braretec.beautiful_statistics_screen.core.StatDataManager;
import org.braretec.beautiful_statistics_screen.snapshot.SnapshotManager;

/**
 * Improved modern statistics screen with tabs and enhanced UI.
 */
public class ImprovedStatsScreen extends class_437 {
    
    /**
     * TAB_WIDTH and TAB_HEIGHT are used by both renderTabs and method_25402, so changing them
     * moves the drawn tabs and their hit areas together; the tabs end at x 10+120=130, just left
     * of the 140 used for the controls and grid.
     */
    private static final int TAB_WIDTH = 120;
    private static final int TAB_HEIGHT = 24;
    private static final int GRID_PADDING = 10;
    private static final int GRID_ITEM_SIZE = 40;
    private static final int GRID_SPACING = 5;
    
    private final class_437 parent;
    private StatCategory selectedCategory;
    private class_342 searchBox;
    private class_4185 hideZeroButton;
    private StatGridWidget statGrid;
    private boolean hideZero;
    /**
     * Starts empty and is written back into each newly built search box in method_25426, so typed
     * text carries over when the widgets are rebuilt.
     */
    private String searchQuery = "";
    private final List<StatCategory> categories;
    private int scrollOffset = 0;
    /**
     * Not persisted, so every new instance starts at NAME_ASC.
     */
    private SortMode sortMode = SortMode.NAME_ASC;
    
    public ImprovedStatsScreen(class_437 parent) {
        super(class_2561.method_43471("screen.beautiful_statistics_screen.statistics"));
        this.parent = parent;
        // The category list is fetched once here; tabs, clicks and the fallback selection all
        // iterate this same list.
        this.categories = StatCategoryRegistry.getAllCategories();
        this.hideZero = ModConfig.getClient().hideZeroByDefault;
        
        // Select last tab or first category
        if (ModConfig.getClient().rememberLastTab) {
            String lastTab = ModConfig.getClient().lastSelectedTab;
            for (StatCategory category : categories) {
                // Matches on the id's method_12832() string, the same form selectCategory stores,
                // so the write and the read must keep using the same part of the id.
                if (category.getId().method_12832().equals(lastTab)) {
                    this.selectedCategory = category;
                    break;
                }
            }
        }
        // Used when remembering is off or no stored id matches; with an empty category list
        // selectedCategory stays null and is passed as null to getFilteredStats.
        if (this.selectedCategory == null && !categories.isEmpty()) {
            this.selectedCategory = categories.get(0);
        }
    }
    
    @Override
    protected void method_25426() {
        super.method_25426();
        
        // Refresh stats data when screen initializes
        if (this.field_22787 != null && this.field_22787.field_1724 != null) {
            // The refresh is skipped when field_22787 or its field_1724 is null.
            StatDataManager.refresh();
        }
        
        // Search box
        int searchY = 30;
        int buttonHeight = 20;
        int spacing = 5;
        
        int leftX = 140; // After category tabs
        // Example at width 854: 854-140-10-200 gives 504, capped to 300; at width 500 it gives
        // 150, so the box shrinks on narrow screens. The two buttons to its right need 5+70+5+70
        // of the reserved space.
        int rightPadding = 10; // 10px padding from right edge
        
        // Search box width, capped at 300 and leaving room for the two buttons on its right
        int searchBoxWidth = Math.min(300, this.field_22789 - leftX - rightPadding - 200);
        
        // Row 1: Search box + main control buttons
        this.searchBox = new class_342(this.field_22793, leftX, searchY, 
            searchBoxWidth, buttonHeight, class_2561.method_43471("gui.beautiful_statistics_screen.search"));
        // Limits the search text to 50 characters.
        this.searchBox.method_1880(50);
        this.searchBox.method_1852(searchQuery);  // Ensure query is set
        // The responder is attached after the text is restored, so restoring the query does not
        // call onSearchChanged.
        this.searchBox.method_1863(this::onSearchChanged);
        this.method_37063(this.searchBox);
        
        // Example with a 300-wide box: secondX is 140+300+5=445, and the sort button at thirdX
        // sits at 445+70+5=520, ending at 590.
        int secondX = leftX + searchBoxWidth + spacing;
        int buttonWidth = 70;
        
        // Hide zero button
        this.hideZeroButton = class_4185.method_46430(
            class_2561.method_43470((hideZero ? "☑" : "☐") + " Zero"),
            button -> toggleHideZero()
        ).method_46434(secondX, searchY, buttonWidth, buttonHeight).method_46431();
        // Kept in a field because toggleHideZero relabels this button.
        this.method_37063(this.hideZeroButton);
        
        // Sort button
        int thirdX = secondX + buttonWidth + spacing;
        class_4185 sortButton = class_4185.method_46430(
            class_2561.method_43470("⇅ Sort"),
            button -> cycleSortMode()
        ).method_46434(thirdX, searchY, buttonWidth, buttonHeight).method_46431();
        this.method_37063(sortButton);
        
        // Row 2: Additional feature buttons with wider buttons for text stats
        int row2Y = searchY + buttonHeight + spacing;
        // Row 2 starts at y 30+20+5=55; with widths 65, 65, 65, 85, 75 and 5 spacing the buttons
        // start at x 140, 210, 280, 350, 440 and 520, and the last ends at 595.
        int smallBtnWidth = 65;
        int wideTextWidth = smallBtnWidth + 20;
        int narrowerWidth = smallBtnWidth + 10;
        int currentX = leftX;
        
        // Refresh button (first button in row2)
        class_4185 refreshButton = class_4185.method_46430(
            class_2561.method_43470("⟳ Refresh"),
            button -> refreshStats()
        ).method_46434(currentX, row2Y, smallBtnWidth, buttonHeight).method_46431();
        this.method_37063(refreshButton);
        // Each step advances currentX by the width just used plus spacing, so widening one button
        // shifts every button after it.
        currentX += smallBtnWidth + spacing;
        
        // Export button
        class_4185 exportButton = class_4185.method_46430(
            class_2561.method_43470("⬇ Export"),
            button -> exportSnapshot()
        ).method_46434(currentX, row2Y, smallBtnWidth, buttonHeight).method_46431();
        this.method_37063(exportButton);
        currentX += smallBtnWidth + spacing;
        
        // Config button
        class_4185 configButton = class_4185.method_46430(
            class_2561.method_43470("⚙ Config"),
            button -> openConfig()
        ).method_46434(currentX, row2Y, smallBtnWidth, buttonHeight).method_46431();
        this.method_37063(configButton);
        currentX += smallBtnWidth + spacing;
        
        // Text Stats button - wider
        class_4185 textStatsButton = class_4185.method_46430(
            class_2561.method_43470("ℹ Text Stats"),
            button -> openTextStats()
        ).method_46434(currentX, row2Y, wideTextWidth, buttonHeight).method_46431();
        this.method_37063(textStatsButton);
        currentX += wideTextWidth + spacing;
        
        // Custom Stats button
        class_4185 customStatsButton = class_4185.method_46430(
            class_2561.method_43470("✎ Custom"),
            button -> openCustomStats()
        ).method_46434(currentX, row2Y, narrowerWidth, buttonHeight).method_46431();
        this.method_37063(customStatsButton);
        currentX += narrowerWidth + spacing;
        
        // Category Charts button
        class_4185 categoryChartsButton = class_4185.method_46430(
            class_2561.method_43470("📊 Charts"),
            button -> openCategoryChart()
        ).method_46434(currentX, row2Y, narrowerWidth, buttonHeight).method_46431();
        this.method_37063(categoryChartsButton);
        
        // Back button
        class_4185 backButton = class_4185.method_46430(
            class_2561.method_43471("gui.done"),
            button -> method_25419()
        ).method_46434((this.field_22789 - 200) / 2, this.field_22790 - 30, 200, 20).method_46431();
        // The Done button is 200 wide, centered horizontally, and spans from 30 to 10 pixels above
        // the bottom edge.
        this.method_37063(backButton);
        
        // Create stat grid
        int gridX = 140; // After category tabs
        // Row 2 ends at y 75, so 85 leaves a 10-pixel gap; gridHeight keeps 40 pixels free at the
        // bottom for the Done button.
        int gridY = 85; // After search box and 2 rows of buttons
        // Example at 854x480: the grid is 854-160=694 wide and 480-125=355 tall.
        int gridWidth = this.field_22789 - gridX - 20;
        int gridHeight = this.field_22790 - gridY - 40;
        
        this.statGrid = new StatGridWidget(
            this.field_22787,
            gridX, gridY,
            gridWidth, gridHeight,
            this::onStatClicked,
            this::onStatRightClicked
        );
        // The grid is created before the closing updateDisplayedStats call, so the first filtered
        // list reaches it instead of being dropped by the null check.
        this.method_37063(this.statGrid);
        
        // Update displayed stats
        updateDisplayedStats();
    }
    
    /**
     * Every change of the search text re-filters and re-sorts the whole list.
     */
    private void onSearchChanged(String query) {
        this.searchQuery = query;
        updateDisplayedStats();
    }
    
    private void toggleHideZero() {
        this.hideZero = !this.hideZero;
        this.hideZeroButton.method_25355(class_2561.method_43470((this.hideZero ? "☑" : "☐") + " Zero"));
        // Writing the toggle into hideZeroByDefault makes it the starting value the constructor
        // reads for the next screen.
        ModConfig.getClient().hideZeroByDefault = this.hideZero;
        ModConfig.saveClientConfig();
        updateDisplayedStats();
    }
    
    private void cycleSortMode() {
        // Cycles NAME_ASC, NAME_DESC, VALUE_ASC, VALUE_DESC and back, so four clicks return to the
        // start.
        this.sortMode = switch (this.sortMode) {
            case NAME_ASC -> SortMode.NAME_DESC;
            case NAME_DESC -> SortMode.VALUE_ASC;
            case VALUE_ASC -> SortMode.VALUE_DESC;
            case VALUE_DESC -> SortMode.NAME_ASC;
        };
        updateDisplayedStats();
    }
    
    private void refreshStats() {
        StatDataManager.refresh();
        updateDisplayedStats();
    }
    
    private void exportSnapshot() {
        // A chat message is sent only when a player (field_1724) exists; a failed export shows a
        // literal, untranslated text.
        boolean success = SnapshotManager.exportSnapshot(null, true);
        if (field_22787 != null && field_22787.field_1724 != null) {
            if (success) {
                field_22787.field_1724.method_43496(class_2561.method_43471("message.beautiful_statistics_screen.snapshot_exported"));
            } else {
                field_22787.field_1724.method_43496(class_2561.method_43470("Failed to export snapshot"));
            }
        }
    }
    
    private void openConfig() {
        if (this.field_22787 != null) {
            // Each of the four open methods passes this screen to the new screen's constructor.
            this.field_22787.method_1507(new ConfigScreen(this));
        }
    }
    
    private void openTextStats() {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(new TextStatsScreen(this));
        }
    }
    
    private void openCustomStats() {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(new CustomStatScreen(this));
        }
    }
    
    private void openCategoryChart() {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(new AdvancedChartScreen(this));
        }
    }
    
    private void updateDisplayedStats() {
        // The returned list is sorted in place, so getFilteredStats must return a modifiable list;
        // List.sort would throw UnsupportedOperationException otherwise.
        List<StatEntry> stats = StatDataManager.getFilteredStats(
            selectedCategory, searchQuery, hideZero
        );
        
        // Sort stats
        stats.sort(getSortComparator());
        
        // Calls that arrive before method_25426 has built the grid still filter and sort but
        // discard the result.
        if (this.statGrid != null) {
            this.statGrid.setStats(stats);
        }
    }
    
    private Comparator<StatEntry> getSortComparator() {
        return switch (sortMode) {
            // Names compare with plain String order, which is case-sensitive: "Zombie" sorts
            // before "apple" because 'Z' (90) is below 'a' (97). List.sort is stable, so equal
            // keys keep the order getFilteredStats returned.
            case NAME_ASC -> Comparator.comparing(e -> e.getDisplayName().getString());
            // The explicit type arguments are needed because chaining reversed() stops Java
            // inferring the lambda parameter from the target type.
            case NAME_DESC -> Comparator.<StatEntry, String>comparing(e -> e.getDisplayName().getString()).reversed();
            case VALUE_ASC -> Comparator.comparingLong(StatEntry::getValue);
            case VALUE_DESC -> Comparator.comparingLong(StatEntry::getValue).reversed();
        };
    }
    
    private void onStatClicked(StatEntry entry) {
        // Left click does nothing here
    }
    
    /**
     * Right-click toggles the entry's pin state in ModConfig, reports it in chat as the translated
     * label, a space and the entry's display name, then rebuilds the grid's list.
     */
    private void onStatRightClicked(StatEntry entry) {
        // Pin/unpin stat
        if (ModConfig.isPinned(entry.getStatId())) {
            ModConfig.removePinnedStat(entry.getStatId());
            if (this.field_22787 != null && this.field_22787.field_1724 != null) {
                this.field_22787.field_1724.method_43496(
                    class_2561.method_43471("gui.beautiful_statistics_screen.unpinned")
                    .method_27693(" ")
                    .method_10852(entry.getDisplayName())
                );
            }
        } else {
            ModConfig.addPinnedStat(entry.getStatId());
            if (this.field_22787 != null && this.field_22787.field_1724 != null) {
                this.field_22787.field_1724.method_43496(
                    class_2561.method_43471("gui.beautiful_statistics_screen.pinned")
                    .method_27693(" ")
                    .method_10852(entry.getDisplayName())
                );
            }
        }
        updateDisplayedStats();
    }
    
    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Drawing order matters: background, tabs and title first, then the widgets through super,
        // and the grid tooltip last so it paints over every widget.
        this.method_25420(graphics);
        
        // Render tabs
        renderTabs(graphics, mouseX, mouseY);
        
        // Render title
        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 10, 0xFFFFFF);
        
        // Render widgets
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        
        // Render tooltip on top after all widgets
        if (this.statGrid != null) {
            this.statGrid.renderTooltip(graphics, mouseX, mouseY);
        }
    }
    
    @Override
    public void method_25393() {
        super.method_25393();
        // Auto-refresh stats every 20 ticks (1 second) in the background
        if (this.field_22787 != null && this.field_22787.field_1724 != null) {
            // The post-increment fires on counter values 0, 20, 40 and so on, so the first tick
            // after opening refreshes at once; the counter only advances while a player exists.
            if (tickCounter++ % 20 == 0) {
                StatDataManager.refresh();
                // Also refresh the grid if it exists
                updateDisplayedStats();
            }
        }
    }
    
    /**
     * Declared after its use, which Java allows; it starts at 0 for each new screen.
     */
    private int tickCounter = 0;
    
    /**
     * Tab i occupies y 60+26i up to 84+26i, so tab index 2 spans 112 to 136 with a 2-pixel gap
     * before the next; bounds are half-open, matching method_25402.
     */
    private void renderTabs(class_332 graphics, int mouseX, int mouseY) {
        int tabY = 60;
        int tabX = 10;
        
        for (StatCategory category : categories) {
            boolean selected = category.equals(selectedCategory);
            boolean hovered = mouseX >= tabX && mouseX < tabX + TAB_WIDTH &&
                            mouseY >= tabY && mouseY < tabY + TAB_HEIGHT;
            
            // Tab background
            int bgColor = selected ? 0x80404040 : hovered ? 0x60404040 : 0x40404040;
            graphics.method_25294(tabX, tabY, tabX + TAB_WIDTH, tabY + TAB_HEIGHT, bgColor);
            
            // Tab border (clean, simple)
            if (selected) {
                graphics.method_25294(tabX, tabY, tabX + 2, tabY + TAB_HEIGHT, 0xFF00FFFF);
            }
            
            // Tab text
            String displayName = category.getDisplayName().getString();
            
            int textColor = selected ? 0xFFFFFF : hovered ? 0xCCCCCC : 0x999999;
            graphics.method_25303(this.field_22793, displayName, tabX + 5, tabY + 8, textColor);
            
            tabY += TAB_HEIGHT + 2;
        }
    }
    
    /**
     * Repeats renderTabs' geometry to find the clicked tab; a hit is consumed for any mouse button
     * and returns true before super can pass the click to widgets.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Check tab clicks
        int tabY = 60;
        int tabX = 10;
        
        for (StatCategory category : categories) {
            if (mouseX >= tabX && mouseX < tabX + TAB_WIDTH &&
                mouseY >= tabY && mouseY < tabY + TAB_HEIGHT) {
                
                selectCategory(category);
                return true;
            }
            tabY += TAB_HEIGHT + 2;
        }
        
        return super.method_25402(mouseX, mouseY, button);
    }
    
    private void selectCategory(StatCategory category) {
        // Clicking the already selected tab does nothing, so it triggers neither a save nor a
        // refresh.
        if (!category.equals(this.selectedCategory)) {
            this.selectedCategory = category;
            this.scrollOffset = 0;
            
            // Save last selected tab
            if (ModConfig.getClient().rememberLastTab) {
                // Stored only when rememberLastTab is on, in the same id form the constructor
                // compares against.
                ModConfig.getClient().lastSelectedTab = category.getId().method_12832();
                ModConfig.saveClientConfig();
            }
            
            // Refresh stats and update display
            StatDataManager.refresh();
            updateDisplayedStats();
        }
    }
    
    @Override
    public boolean method_25401(double mouseX, double mouseY, double delta) {
        if (this.statGrid != null) {
            return this.statGrid.method_25401(mouseX, mouseY, delta);
        }
        return super.method_25401(mouseX, mouseY, delta);
    }
    
    @Override
    public void method_25419() {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }
    
    @Override
    public boolean method_25421() {
        return false;
    }
    
    /**
     * cycleSortMode and getSortComparator both use exhaustive switch expressions, so a new
     * constant will not compile until both handle it.
     */
    private enum SortMode {
        NAME_ASC,
        NAME_DESC,
        VALUE_ASC,
        VALUE_DESC
    }
}
