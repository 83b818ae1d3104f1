/*
 * Shows two players' stat maps side by side, one row per stat key, with the higher value in green,
 * the lower in red, and player 2's difference on the right. The constructor stores both maps and
 * builds the rows once through buildComparisonEntries, so later changes to the maps do not reach
 * the rows. Rows are sorted by absolute difference. method_25394 draws them through
 * renderComparisonList at the scrollOffset that method_25401 clamps. The only control returns to
 * the parent screen.
 */
package org.braretec.beautiful_statistics_screen.client.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.braretec.beautiful_statistics_screen.util.StatFormatter;

/**
 * Screen for comparing statistics between two players.
 */
public class StatComparisonScreen extends class_437 {
    private final class_437 parent;
    private final String player1Name;
    private final Map<String, Long> player1Stats;
    private final String player2Name;
    private final Map<String, Long> player2Stats;
    private int scrollOffset = 0;
    
    private static final int COLUMN_WIDTH = 200;
    private static final int ENTRY_HEIGHT = 20;
    private static final int PADDING = 10;
    
    /**
     * Built once in the constructor and never rebuilt.
     */
    private final List<ComparisonEntry> entries;
    
    public StatComparisonScreen(class_437 parent, String player1Name, Map<String, Long> player1Stats,
                                 String player2Name, Map<String, Long> player2Stats) {
        super(class_2561.method_43470("Stat Comparison"));
        this.parent = parent;
        this.player1Name = player1Name;
        this.player1Stats = player1Stats;
        this.player2Name = player2Name;
        this.player2Stats = player2Stats;
        this.entries = new ArrayList<>();
        
        buildComparisonEntries();
    }
    
    private void buildComparisonEntries() {
        // Get all stat keys from both players
        Map<String, Long> allStats = new HashMap<>(player1Stats);
        player2Stats.forEach(allStats::putIfAbsent);
        
        for (String statKey : allStats.keySet()) {
            long value1 = player1Stats.getOrDefault(statKey, 0L);
            long value2 = player2Stats.getOrDefault(statKey, 0L);
            
            // Skip if both are zero
            if (value1 == 0 && value2 == 0) {
                continue;
            }
            
            entries.add(new ComparisonEntry(statKey, value1, value2));
        }
        
        // Sort by difference (largest differences first)
        entries.sort((a, b) -> Long.compare(Math.abs(b.value2 - b.value1), Math.abs(a.value2 - a.value1)));
    }
    
    @Override
    protected void method_25426() {
        super.method_25426();
        
        // Back button
        class_4185 backButton = class_4185.method_46430(
            class_2561.method_43471("gui.done"),
            btn -> method_25419()
        ).method_46434((this.field_22789 - 200) / 2, this.field_22790 - 30, 200, 20).method_46431();
        this.method_37063(backButton);
    }
    
    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        this.method_25420(graphics);
        
        // Title
        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 10, 0xFFFFFF);
        
        // Column headers
        int headerY = 30;
        // Columns are 200 wide, each 50 pixels from the center; at width 640 player 1 spans x 70
        // to 270 and player 2 spans 370 to 570.
        int col1X = this.field_22789 / 2 - COLUMN_WIDTH - 50;
        int col2X = this.field_22789 / 2 + 50;
        
        graphics.method_27534(this.field_22793, class_2561.method_43470("§b" + player1Name), col1X + COLUMN_WIDTH / 2, headerY, 0xFFFFFF);
        graphics.method_27534(this.field_22793, class_2561.method_43470("§b" + player2Name), col2X + COLUMN_WIDTH / 2, headerY, 0xFFFFFF);
        
        // Render comparison entries
        renderComparisonList(graphics, col1X, col2X);
        
        super.method_25394(graphics, mouseX, mouseY, partialTick);
    }
    
    private void renderComparisonList(class_332 graphics, int col1X, int col2X) {
        int listY = 50;
        // At height 480 the panel spans y 50 to 440.
        int listHeight = this.field_22790 - 90;
        
        // Background
        graphics.method_25294(col1X - 10, listY, col2X + COLUMN_WIDTH + 10, listY + listHeight, 0x80000000);
        
        // Render entries
        int entryY = listY + PADDING - scrollOffset;
        for (ComparisonEntry entry : entries) {
            // Rows wholly outside the panel are skipped; rows crossing its edges are still drawn.
            if (entryY + ENTRY_HEIGHT >= listY && entryY <= listY + listHeight) {
                // Stat name (centered)
                String statName = formatStatName(entry.statKey);
                int nameX = this.field_22789 / 2 - this.field_22793.method_1727(statName) / 2;
                graphics.method_25303(this.field_22793, statName, nameX, entryY + 5, 0xCCCCCC);
                
                // Player 1 value
                String value1Str = StatFormatter.formatValue(entry.value1);
                // Each value's colour compares it with the other: higher is green, lower is red,
                // equal is white.
                int value1Color = entry.value1 > entry.value2 ? 0x00FF00 : (entry.value1 < entry.value2 ? 0xFF0000 : 0xFFFFFF);
                // Player 1's value is right-aligned to its column's right edge and player 2's is
                // left-aligned, so both sit toward the center.
                graphics.method_25303(this.field_22793, value1Str, col1X + COLUMN_WIDTH - this.field_22793.method_1727(value1Str), entryY + 5, value1Color);
                
                // Player 2 value
                String value2Str = StatFormatter.formatValue(entry.value2);
                int value2Color = entry.value2 > entry.value1 ? 0x00FF00 : (entry.value2 < entry.value1 ? 0xFF0000 : 0xFFFFFF);
                graphics.method_25303(this.field_22793, value2Str, col2X, entryY + 5, value2Color);
                
                // Difference
                long diff = entry.value2 - entry.value1;
                if (diff != 0) {
                    String diffStr = (diff > 0 ? "+" : "") + StatFormatter.formatValue(diff);
                    graphics.method_27535(this.field_22793, class_2561.method_43470("§7(" + diffStr + ")"), col2X + COLUMN_WIDTH + 10, entryY + 5, 0x888888);
                }
            }
            // Rows are stacked with no gap, and the position advances even for skipped rows.
            entryY += ENTRY_HEIGHT;
        }
    }
    
    private String formatStatName(String statKey) {
        // Extract readable name from stat key
        String[] parts = statKey.split("[:/]");
        // A key such as ":" splits into zero parts, because trailing empty strings are dropped, so
        // the key is returned unchanged.
        if (parts.length > 0) {
            String name = parts[parts.length - 1];
            return name.replace("_", " ").substring(0, 1).toUpperCase() + name.replace("_", " ").substring(1);
        }
        return statKey;
    }
    
    @Override
    public boolean method_25401(double mouseX, double mouseY, double delta) {
        // The visible span is taken as height minus 140. For example, 30 rows at height 480 give
        // 600 - 340 = 260.
        int maxScroll = Math.max(0, entries.size() * ENTRY_HEIGHT - (this.field_22790 - 140));
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - (int)(delta * 20)));
        return true;
    }
    
    @Override
    public void method_25419() {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }
    
    /**
     * One row: the stat key and each player's value, which is 0 where that player's map lacked the
     * key.
     */
    private static class ComparisonEntry {
        final String statKey;
        final long value1;
        final long value2;
        
        ComparisonEntry(String statKey, long value1, long value2) {
            this.statKey = statKey;
            this.value1 = value1;
            this.value2 = value2;
        }
    }
}
