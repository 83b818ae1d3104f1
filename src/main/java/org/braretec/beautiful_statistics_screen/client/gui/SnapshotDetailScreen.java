/*
 * Lists the stats stored in one snapshot as a scrollable two-column table of raw stat keys and
 * values, largest value first. The entries are copied and sorted once at construction. Each frame
 * draws the title, an info bar with player, timestamp and count, then the table shifted by
 * scrollOffset, which only method_25401 changes. The done button and method_25419 both return to
 * the parent screen.
 */
package org.braretec.beautiful_statistics_screen.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.braretec.beautiful_statistics_screen.snapshot.SnapshotManager;

/**
 * Screen showing detailed contents of a snapshot file.
 */
public class SnapshotDetailScreen extends class_437 {
    private static final int ENTRY_HEIGHT = 20;
    private static final int PADDING = 10;
    
    private final class_437 parent;
    private final SnapshotManager.SnapshotInfo info;
    private final SnapshotManager.SnapshotData data;
    
    /**
     * This is a sorted copy; data.stats itself is never reordered.
     */
    private final List<Map.Entry<String, Long>> statEntries;
    /**
     * The pixel amount the rows are shifted up, kept between 0 and the maximum computed in
     * method_25401.
     */
    private int scrollOffset = 0;
    private String searchQuery = "";
    
    public SnapshotDetailScreen(class_437 parent, SnapshotManager.SnapshotInfo info, SnapshotManager.SnapshotData data) {
        super(class_2561.method_43470("Snapshot: " + info.filename));
        this.parent = parent;
        this.info = info;
        this.data = data;
        this.statEntries = new ArrayList<>(data.stats.entrySet());
        
        // Sort stats by value descending
        this.statEntries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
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
        
        // Info bar
        renderInfoBar(graphics);
        
        // Stat list
        renderStatList(graphics);
        
        super.method_25394(graphics, mouseX, mouseY, partialTick);
    }
    
    private void renderInfoBar(class_332 graphics) {
        int y = 30;
        String playerText = "Player: " + data.playerName;
        String timeText = "Date: " + info.getFormattedTimestamp();
        String countText = "Statistics: " + data.stats.size();
        
        graphics.method_25303(this.field_22793, playerText, PADDING, y, 0xCCCCCC);
        // The date is centered by subtracting half its width, and the count is right-aligned
        // PADDING pixels from the right edge.
        graphics.method_25303(this.field_22793, timeText, this.field_22789 / 2 - this.field_22793.method_1727(timeText) / 2, y, 0xCCCCCC);
        graphics.method_25303(this.field_22793, countText, this.field_22789 - PADDING - this.field_22793.method_1727(countText), y, 0xCCCCCC);
    }
    
    private void renderStatList(class_332 graphics) {
        int listX = PADDING;
        int listY = 50;
        int listWidth = this.field_22789 - PADDING * 2;
        // The list area runs from y = 50 to 40 pixels above the bottom, leaving space for the back
        // button.
        int listHeight = this.field_22790 - listY - 40;
        
        // Draw list background
        graphics.method_25294(listX, listY, listX + listWidth, listY + listHeight, 0x80000000);
        
        // Headers
        graphics.method_25303(this.field_22793, "Statistic", listX + PADDING, listY + 5, 0xFFFFFF);
        graphics.method_25303(this.field_22793, "Value", listX + listWidth - PADDING - 60, listY + 5, 0xFFFFFF);
        
        // Separator
        graphics.method_25294(listX, listY + 18, listX + listWidth, listY + 19, 0xFF404040);
        
        // Entries
        int entryY = listY + 22 - scrollOffset;
        for (Map.Entry<String, Long> entry : statEntries) {
            // Only rows overlapping the span from listY + 22 to the list bottom are drawn. Every
            // row still advances ENTRY_HEIGHT, so row positions depend only on their index and
            // scrollOffset.
            if (entryY + ENTRY_HEIGHT >= listY + 22 && entryY <= listY + listHeight) {
                String statName = entry.getKey();
                
                // Truncate long names
                if (this.field_22793.method_1727(statName) > listWidth - 100) {
                    // Names wider than listWidth − 100 are cut by method_27523 to that width and
                    // get "..." appended, keeping them clear of the value column.
                    statName = this.field_22793.method_27523(statName, listWidth - 100) + "...";
                }
                
                graphics.method_25303(this.field_22793, statName, listX + PADDING, entryY, 0xCCCCCC);
                
                String value = String.valueOf(entry.getValue());
                // Values are right-aligned by subtracting their measured width from the list's
                // inner right edge.
                graphics.method_25303(this.field_22793, value, listX + listWidth - PADDING - this.field_22793.method_1727(value), entryY, 0xFFFFFF);
                
                entryY += ENTRY_HEIGHT;
            } else {
                entryY += ENTRY_HEIGHT;
            }
        }
    }
    
    @Override
    public boolean method_25401(double mouseX, double mouseY, double delta) {
        // The visible row area is the height minus 112 (list top 50 + 22 header + 40 bottom
        // margin). With 50 entries and height 480, the maximum scroll is 1000 − 368 = 632; when
        // all rows fit, it is 0.
        int maxScroll = Math.max(0, statEntries.size() * ENTRY_HEIGHT - (this.field_22790 - 112));
        // Each unit of positive delta scrolls 20 pixels toward the top, clamped to 0..maxScroll.
        // The event is always reported as handled.
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - (int)(delta * ENTRY_HEIGHT)));
        return true;
    }
    
    @Override
    public void method_25419() {
        if (this.field_22787 != null) {
            // Returns to the screen that opened this one.
            this.field_22787.method_1507(parent);
        }
    }
    
    @Override
    public boolean method_25421() {
        return false;
    }
}
