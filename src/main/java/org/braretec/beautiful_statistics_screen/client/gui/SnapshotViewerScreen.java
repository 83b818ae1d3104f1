/*
 * Lists saved snapshots from SnapshotManager in a scrollable panel and lets the user select, open,
 * delete, re-list or export them. method_25426 loads the list and registers five controls whose
 * callbacks run refresh, viewSelected, deleteSelected, method_25419 and exportNew. The drawing
 * path in renderSnapshotList and the click path in method_25402 both walk snapshots from the same
 * start offset with the same 60-pixel stride, so they must change together. The shared state is
 * the list, scrollOffset and selectedSnapshot. Opening a snapshot imports its data first, then
 * hands it to SnapshotDetailScreen with this screen as the parent.
 */
package org.braretec.beautiful_statistics_screen.client.gui;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.braretec.beautiful_statistics_screen.snapshot.SnapshotManager;

/**
 * Screen for viewing and managing saved snapshots.
 */
public class SnapshotViewerScreen extends class_437 {
    private final class_437 parent;
    /**
     * Filled in method_25426, not in the constructor, so it is null until that call. refresh
     * replaces it and deleteSelected removes from it.
     */
    private List<SnapshotManager.SnapshotInfo> snapshots;
    /**
     * Pixels the list is scrolled down. method_25401 keeps it between 0 and maxScroll, and refresh
     * resets it to 0.
     */
    private int scrollOffset = 0;
    /**
     * Matched against list entries by identity (==), so refresh clears it whenever it replaces the
     * list.
     */
    private SnapshotManager.SnapshotInfo selectedSnapshot = null;
    
    /**
     * Entries are also separated by a 10-pixel gap, so they start 60 pixels apart in drawing, hit
     * testing and scroll limits.
     */
    private static final int ENTRY_HEIGHT = 50;
    private static final int PADDING = 10;
    
    public SnapshotViewerScreen(class_437 parent) {
        super(class_2561.method_43471("screen.beautiful_statistics_screen.snapshots"));
        this.parent = parent;
    }
    
    @Override
    protected void method_25426() {
        super.method_25426();
        
        // Load snapshots
        this.snapshots = SnapshotManager.listSnapshots();
        
        // Refresh button
        class_4185 refreshButton = class_4185.method_46430(
            class_2561.method_43471("gui.beautiful_statistics_screen.refresh"),
            btn -> refresh()
        ).method_46434(this.field_22789 - 90, 10, 80, 20).method_46431();
        // The x value is 90 from the right edge, so this 80-wide control ends 10 pixels short of
        // that edge.
        this.method_37063(refreshButton);
        
        // View button (for selected snapshot)
        class_4185 viewButton = class_4185.method_46430(
            class_2561.method_43471("gui.beautiful_statistics_screen.view"),
            btn -> viewSelected()
        ).method_46434(this.field_22789 / 2 - 205, this.field_22790 - 30, 100, 20).method_46431();
        // The four bottom controls are each 100 wide with 5-pixel gaps, spanning center-205 to
        // center+210; at width 640 that is x 115 to 530.
        this.method_37063(viewButton);
        
        // Delete button (for selected snapshot)
        class_4185 deleteButton = class_4185.method_46430(
            class_2561.method_43471("gui.beautiful_statistics_screen.delete"),
            btn -> deleteSelected()
        ).method_46434(this.field_22789 / 2 - 100, this.field_22790 - 30, 100, 20).method_46431();
        this.method_37063(deleteButton);
        
        // Back button
        class_4185 backButton = class_4185.method_46430(
            class_2561.method_43471("gui.done"),
            btn -> method_25419()
        ).method_46434(this.field_22789 / 2 + 5, this.field_22790 - 30, 100, 20).method_46431();
        this.method_37063(backButton);
        
        // Export current stats button
        class_4185 exportButton = class_4185.method_46430(
            class_2561.method_43471("gui.beautiful_statistics_screen.export_new"),
            btn -> exportNew()
        ).method_46434(this.field_22789 / 2 + 110, this.field_22790 - 30, 100, 20).method_46431();
        this.method_37063(exportButton);
    }
    
    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        this.method_25420(graphics);
        
        // Title
        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 15, 0xFFFFFF);
        
        // Render snapshot list
        renderSnapshotList(graphics, mouseX, mouseY);
        
        super.method_25394(graphics, mouseX, mouseY, partialTick);
    }
    
    private void renderSnapshotList(class_332 graphics, int mouseX, int mouseY) {
        int listX = PADDING;
        int listY = 40;
        int listWidth = this.field_22789 - PADDING * 2;
        // Leaves 40 pixels below the panel for the bottom row; at height 480 the panel spans y 40
        // to 440.
        int listHeight = this.field_22790 - listY - 40;
        
        // Background
        graphics.method_25294(listX, listY, listX + listWidth, listY + listHeight, 0x80000000);
        
        // With no snapshots, only a centered grey message is drawn and entry drawing is skipped.
        if (snapshots.isEmpty()) {
            String text = "No snapshots found";
            int textWidth = this.field_22793.method_1727(text);
            graphics.method_25303(this.field_22793, text, listX + (listWidth - textWidth) / 2, listY + listHeight / 2, 0x888888);
            return;
        }
        
        // Render snapshots
        int entryY = listY + PADDING - scrollOffset;
        for (SnapshotManager.SnapshotInfo snapshot : snapshots) {
            // Entries wholly above or below the panel are skipped, but entries that only touch or
            // cross its edges are still drawn.
            if (entryY + ENTRY_HEIGHT >= listY && entryY <= listY + listHeight) {
                boolean selected = snapshot == selectedSnapshot;
                // Hover uses the same 10-pixel side inset as the width the entry is drawn with.
                boolean hovered = mouseX >= listX + PADDING && mouseX < listX + listWidth - PADDING &&
                                  mouseY >= entryY && mouseY < entryY + ENTRY_HEIGHT;
                
                renderSnapshotEntry(graphics, snapshot, listX + PADDING, entryY, listWidth - PADDING * 2, selected, hovered);
            }
            // The position advances for skipped entries too, so each entry's y depends only on its
            // index.
            entryY += ENTRY_HEIGHT + 10;
        }
    }
    
    private void renderSnapshotEntry(class_332 graphics, SnapshotManager.SnapshotInfo snapshot,
                                     int x, int y, int width, boolean selected, boolean hovered) {
        // Selection takes priority over hover when the background is chosen; the top byte of each
        // colour is alpha.
        int bgColor = selected ? 0x80606060 : (hovered ? 0x60404040 : 0x40404040);
        graphics.method_25294(x, y, x + width, y + ENTRY_HEIGHT, bgColor);
        
        if (selected) {
            // A selected entry also gets 2-pixel bars along its top and bottom edges.
            graphics.method_25294(x, y, x + width, y + 2, 0xFF00FFFF);
            graphics.method_25294(x, y + ENTRY_HEIGHT - 2, x + width, y + ENTRY_HEIGHT, 0xFF00FFFF);
        }
        
        // Snapshot name
        int textX = x + 5;
        int textY = y + 5;
        graphics.method_25303(this.field_22793, snapshot.filename, textX, textY, 0xFFFFFF);
        
        // Info line
        textY += 12;
        String playerText = "Player: " + snapshot.playerName;
        graphics.method_25303(this.field_22793, playerText, textX, textY, 0xCCCCCC);
        
        String timeText = snapshot.getFormattedTimestamp();
        int timeWidth = this.field_22793.method_1727(timeText);
        // Right-aligned with a 5-pixel margin by subtracting the measured text width from the
        // right edge.
        graphics.method_25303(this.field_22793, timeText, x + width - timeWidth - 5, textY, 0xCCCCCC);
        
        // Stats count
        textY += 12;
        String statText = snapshot.statCount + " statistics";
        graphics.method_25303(this.field_22793, statText, textX, textY, 0x888888);
    }
    
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        int listX = PADDING;
        int listY = 40;
        int listWidth = this.field_22789 - PADDING * 2;
        int listHeight = this.field_22790 - listY - 40;
        
        // A click counts only inside the panel inset by 10 on every side, so a partly scrolled-out
        // entry can be clicked only on its visible inner part.
        if (mouseX >= listX + PADDING && mouseX < listX + listWidth - PADDING &&
            mouseY >= listY + PADDING && mouseY < listY + listHeight - PADDING) {
            
            int entryY = listY + PADDING - scrollOffset;
            for (SnapshotManager.SnapshotInfo snapshot : snapshots) {
                // Only y is tested here, because x was checked above. The 10-pixel gaps between
                // entries match nothing.
                if (mouseY >= entryY && mouseY < entryY + ENTRY_HEIGHT) {
                    // Button 0 selects, button 1 opens the entry at once, and any other button
                    // falls through after the loop.
                    if (button == 0) {
                        selectedSnapshot = snapshot;
                        return true;
                    } else if (button == 1) {
                        // Right click to view
                        viewSnapshot(snapshot);
                        return true;
                    }
                }
                entryY += ENTRY_HEIGHT + 10;
            }
        }
        
        // Reached when no entry was hit or the button was neither 0 nor 1.
        return super.method_25402(mouseX, mouseY, button);
    }
    
    @Override
    public boolean method_25401(double mouseX, double mouseY, double delta) {
        // The visible span is taken as height minus 120. For example, 10 snapshots at height 480
        // give 600 - 360 = 240; a list that fits gives 0.
        int maxScroll = Math.max(0, snapshots.size() * (ENTRY_HEIGHT + 10) - (this.field_22790 - 120));
        // Each unit of delta moves 20 pixels and a positive delta scrolls up. For example, delta
        // 1.0 at offset 100 gives 80; the result is clamped to 0..maxScroll.
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - (int)(delta * 20)));
        return true;
    }
    
    private void refresh() {
        this.snapshots = SnapshotManager.listSnapshots();
        this.selectedSnapshot = null;
        this.scrollOffset = 0;
    }
    
    private void viewSelected() {
        if (selectedSnapshot != null) {
            viewSnapshot(selectedSnapshot);
        }
    }
    
    private void viewSnapshot(SnapshotManager.SnapshotInfo snapshot) {
        try {
            // The import runs before the screen switch, so a failure keeps this screen open and
            // sends the message to the player when one exists.
            SnapshotManager.SnapshotData data = SnapshotManager.importSnapshot(snapshot.path);
            if (this.field_22787 != null) {
                this.field_22787.method_1507(new SnapshotDetailScreen(this, snapshot, data));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.field_22787 != null && this.field_22787.field_1724 != null) {
                this.field_22787.field_1724.method_43496(class_2561.method_43470("Failed to load snapshot: " + e.getMessage()));
            }
        }
    }
    
    private void deleteSelected() {
        if (selectedSnapshot != null) {
            if (SnapshotManager.deleteSnapshot(selectedSnapshot.path)) {
                // The entry leaves the in-memory list only after the delete reports success, and
                // no full re-list happens. The selection is cleared because its entry is gone.
                snapshots.remove(selectedSnapshot);
                selectedSnapshot = null;
                
                if (this.field_22787 != null && this.field_22787.field_1724 != null) {
                    this.field_22787.field_1724.method_43496(class_2561.method_43470("Snapshot deleted"));
                }
            } else {
                if (this.field_22787 != null && this.field_22787.field_1724 != null) {
                    this.field_22787.field_1724.method_43496(class_2561.method_43470("Failed to delete snapshot"));
                }
            }
        }
    }
    
    private void exportNew() {
        // On true, refresh re-reads the list, which also clears the selection and the scroll; on
        // false nothing changes.
        boolean success = SnapshotManager.exportSnapshot(null, true);
        if (success) {
            refresh();
        }
    }
    
    @Override
    public void method_25419() {
        if (this.field_22787 != null) {
            // Switches back to the screen passed to the constructor.
            this.field_22787.method_1507(parent);
        }
    }
    
    @Override
    public boolean method_25421() {
        return false;
    }
}
