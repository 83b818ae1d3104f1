/*
 * Shows another player's statistics, received as a map from stat id strings to values, in a
 * read-only grid filtered by category buttons. The constructor converts the map into StatEntry
 * objects once. method_25426 builds one button per registry category, the StatGridWidget and a
 * done button, then fills the grid through updateDisplayedStats. A category button changes
 * selectedCategory and refilters. Right-clicking a stat opens StatComparisonScreen, comparing the
 * viewer's own stats with this player's, and closing returns to the parent screen.
 */
package org.braretec.beautiful_statistics_screen.client.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.braretec.beautiful_statistics_screen.api.IconRenderer;
import org.braretec.beautiful_statistics_screen.api.StatCategory;
import org.braretec.beautiful_statistics_screen.api.StatEntry;
import org.braretec.beautiful_statistics_screen.core.StatCategoryRegistry;
import org.braretec.beautiful_statistics_screen.core.StatDataManager;
import org.braretec.beautiful_statistics_screen.util.StatFormatter;

public class SharedStatsScreen extends class_437 {
    private final class_437 parent;
    private final String playerName;
    /**
     * The map is kept as given and passed unchanged to the comparison screen; its size is the
     * count shown in the header.
     */
    private final Map<String, Long> stats;
    private final List<StatEntry> statEntries;
    
    /**
     * This stays null until method_25426 runs, which is why updateDisplayedStats checks it.
     */
    private StatGridWidget statGrid;
    /**
     * This is the first registry category, or null when the registry is empty, in which case
     * nothing is filtered out.
     */
    private StatCategory selectedCategory;
    private final List<StatCategory> categories;
    
    public SharedStatsScreen(class_437 parent, String playerName, Map<String, Long> stats) {
        super(class_2561.method_43470("Statistics: " + playerName));
        this.parent = parent;
        this.playerName = playerName;
        this.stats = stats;
        this.statEntries = new ArrayList<>();
        this.categories = StatCategoryRegistry.getAllCategories();
        
        if (!categories.isEmpty()) {
            this.selectedCategory = categories.get(0);
        }
        
        convertStatsToEntries();
    }
    
    private void convertStatsToEntries() {
        for (Map.Entry<String, Long> entry : stats.entrySet()) {
            try {
                // Keys the class_2960 constructor rejects throw and are dropped by the catch, so
                // the grid can hold fewer entries than the header count.
                class_2960 statId = new class_2960(entry.getKey());
                StatCategory category = StatCategoryRegistry.findCategory(statId);
                
                StatEntry own = StatDataManager.getStatEntry(statId);
                // The display name comes from the viewer's own local StatEntry for the same id
                // when one exists, otherwise from StatFormatter. The description is empty and the
                // icon is IconRenderer.EMPTY.
                class_2561 displayName = own != null ? own.getDisplayName() : StatFormatter.getDisplayName(statId);
                class_2561 description = class_2561.method_43473();
                
                StatEntry statEntry = new StatEntry(
                    statId,
                    category,
                    entry.getValue(),
                    displayName,
                    description,
                    IconRenderer.EMPTY
                );
                
                statEntries.add(statEntry);
            } catch (Exception e) {
                // Skip invalid entries
            }
        }
    }
    
    @Override
    protected void method_25426() {
        super.method_25426();
        
        // Category tabs at top
        int titleY = 10;
        int buttonWidth = 80;
        int buttonSpacing = 5;
        // Each button takes 85 pixels. With 4 categories, totalWidth is 340, and on a width of 854
        // the buttons start at 257, 342, 427 and 512.
        int totalWidth = categories.size() * (buttonWidth + buttonSpacing);
        int startX = (field_22789 - totalWidth) / 2;
        int y = 35;
        
        for (int i = 0; i < categories.size(); i++) {
            StatCategory category = categories.get(i);
            int x = startX + i * (buttonWidth + buttonSpacing);
            
            class_4185 categoryButton = class_4185.method_46430(
                class_2561.method_43470(category.getDisplayName().getString()),
                btn -> selectCategory(category)
            ).method_46434(x, y, buttonWidth, 20).method_46431();
            
            method_37063(categoryButton);
        }
        
        // Stat grid
        int gridY = 65;
        int gridWidth = field_22789 - 40;
        // The grid keeps 20-pixel side margins and ends 50 pixels above the bottom, leaving room
        // for the done button.
        int gridHeight = field_22790 - gridY - 50;
        
        statGrid = new StatGridWidget(
            field_22787,
            20,
            gridY,
            gridWidth,
            gridHeight,
            this::onStatClicked,
            this::onStatRightClicked
        );
        
        method_37063(statGrid);
        
        // Close button
        class_4185 closeButton = class_4185.method_46430(
            class_2561.method_43471("gui.done"),
            btn -> method_25419()
        ).method_46434((field_22789 - 200) / 2, field_22790 - 30, 200, 20).method_46431();
        
        method_37063(closeButton);
        
        // This is the first fill of the grid, now that it exists.
        updateDisplayedStats();
    }
    
    private void selectCategory(StatCategory category) {
        this.selectedCategory = category;
        updateDisplayedStats();
        // The grid is refilled for the new category before method_25423 is called with the current
        // client and size.
        method_25423(field_22787, field_22789, field_22790);
    }
    
    private void updateDisplayedStats() {
        if (statGrid == null) {
            return;
        }
        
        List<StatEntry> filtered = new ArrayList<>();
        
        for (StatEntry entry : statEntries) {
            // A null category lets every entry through.
            if (selectedCategory != null && 
                !entry.getCategory().equals(selectedCategory)) {
                continue;
            }
            
            filtered.add(entry);
        }
        
        // Sort by value descending
        filtered.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        
        statGrid.setStats(filtered);
    }
    
    private void onStatClicked(StatEntry entry) {
        // Read-only mode, no action
    }
    
    private void onStatRightClicked(StatEntry entry) {
        // Ignores which entry was clicked. After refresh, the viewer's current stats are keyed by
        // getStatId().toString(), matching the key format of the other player's map. This screen
        // is passed as the parent, so closing the comparison returns here.
        if (field_22787 != null && field_22787.field_1724 != null) {
            Map<String, Long> ownStats = new HashMap<>();
            StatDataManager.refresh();
            for (StatEntry own : StatDataManager.getAllStats()) {
                ownStats.put(own.getStatId().toString(), own.getValue());
            }
            field_22787.method_1507(new StatComparisonScreen(this, field_22787.field_1724.method_5477().getString(), ownStats, playerName, stats));
        }
    }
    
    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        this.method_25420(graphics);
        
        // Title
        graphics.method_27534(field_22793, this.field_22785, field_22789 / 2, 10, 0xFFFFFF);
        
        // Player name and stat count
        String info = "§7Viewing stats for: §f" + playerName + " §7(§e" + stats.size() + " stats§7)";
        // The section-sign codes color the parts of the line. The count is the raw map size,
        // including entries skipped during conversion.
        graphics.method_27534(field_22793, class_2561.method_43470(info), field_22789 / 2, 22, 0xFFFFFF);
        
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        
        // Render tooltips after widgets
        if (statGrid != null) {
            // Tooltips are drawn after super.method_25394 so they appear above the widgets.
            statGrid.renderTooltip(graphics, mouseX, mouseY);
        }
    }
    
    @Override
    public void method_25419() {
        if (field_22787 != null) {
            // Closing switches back to the screen that opened this one rather than leaving the
            // menu entirely.
            field_22787.method_1507(parent);
        }
    }
    
    @Override
    public boolean method_25421() {
        return false;
    }
}
