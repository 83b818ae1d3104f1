/*
 * Builds a scrollable settings screen whose toggle and cycle widgets write straight into the
 * shared object from ModConfig.getClient() and set hasChanges, so edits live in memory until the
 * screen closes. The layout pass places every widget at a y shifted by scrollOffset and records
 * contentHeight, which the scroll handler uses to clamp scrollOffset before calling method_25423
 * to lay the widgets out again. Rendering clips the scrolling widgets to a band and then draws the
 * three fixed bottom buttons, the unsaved warning and a scrollbar outside it. Closing saves only
 * when hasChanges is set and switches back to parent. Side actions open the snapshot folder, open
 * a snapshot viewer, print history figures to chat and open a nested confirmation screen for
 * wiping history.
 */
package org.braretec.beautiful_statistics_screen.client.gui;

import java.awt.Desktop;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5676;

import org.braretec.beautiful_statistics_screen.client.theme.ThemeManager;
import org.braretec.beautiful_statistics_screen.config.ModConfig;
import org.braretec.beautiful_statistics_screen.history.HistoryManager;
import org.braretec.beautiful_statistics_screen.snapshot.SnapshotManager;

/**
 * Configuration screen for the mod
 */
public class ConfigScreen extends class_437 {
    /**
     * Screen switched back to when this one closes; it is also handed to the snapshot viewer and
     * the confirmation screen so they can come back here.
     */
    private final class_437 parent;
    /**
     * Set by every widget callback, by reset and by clear pinned, and never set back to false in
     * this class; it gates both the save on close and the yellow warning line.
     */
    private boolean hasChanges = false;
    
    // Scrolling support
    private double scrollOffset = 0;
    /**
     * Pixels moved per unit of wheel amount, so one notch of amount 1 shifts the content by 10.
     */
    private static final int SCROLL_SPEED = 10;
    /**
     * Stays 0 until the first layout pass, which keeps scrolling off until then; each pass sets it
     * to the same value, 355 (305 of rows and gaps plus 50), because it subtracts out
     * scrollOffset.
     */
    private int contentHeight = 0;
    /**
     * Holds done, reset and clear pinned, in that order; every layout pass replaces all three, and
     * render and click handling read them directly.
     */
    private final class_4185[] bottomButtons = new class_4185[3];
    
    /**
     * The title comes from a translation key; the parent is kept so closing can switch back to it.
     */
    public ConfigScreen(class_437 parent) {
        super(class_2561.method_43471("screen.beautiful_statistics_screen.config"));
        this.parent = parent;
    }
    
    /**
     * Lays out two 150-wide columns at centerX-155 and centerX+5, which together span 310, with
     * rows 25 apart starting at y 40 plus scrollOffset and an extra 10 between sections. Worked
     * example for a window 300 high: the clamp bound is min(0, 300-70-355) = -125, so a stored
     * offset of -200 becomes -125.
     */
    @Override
    protected void method_25426() {
        super.method_25426();
        
        int centerX = this.field_22789 / 2;
        int leftCol = centerX - 155;
        int rightCol = centerX + 5;
        int startY = 40;
        int spacing = 25;
        // The offset is kept within the range this window size allows (0 once everything fits),
        // using the content height from the last layout, which does not depend on the window.
        scrollOffset = Math.max(Math.min(0, this.field_22790 - 70 - contentHeight), scrollOffset);
        // With offset -125 the first header lands at y -85, above the clipping band that starts at
        // 35, so it is not drawn and cannot be clicked.
        int y = startY + (int)scrollOffset;
        
        // === HUD Settings ===
        class_4185 hudHeader = this.method_37063(class_4185.method_46430(
            class_2561.method_43470("HUD Settings").method_27694(style -> style.method_10982(true)), 
            button -> {}
        ).method_46434(leftCol, y, 310, 20).method_46431());
        // Headers are built as full-width buttons with a do-nothing action and this flag cleared;
        // only the four section headers have it cleared.
        hudHeader.field_22763 = false;
        y += spacing;
        
        // Each callback mutates the shared client config in place as soon as the value changes;
        // nothing reaches disk until the screen closes with hasChanges set.
        this.method_37063(class_5676.method_32613(ModConfig.getClient().enableHUD)
            .method_32617(leftCol, y, 150, 20, 
                class_2561.method_43471("config.beautiful_statistics_screen.enable_hud"),
                (button, value) -> {
                    ModConfig.getClient().enableHUD = value;
                    hasChanges = true;
                }));
        
        // The cycle runs through every HUDPosition constant and labels each one with its raw enum
        // name, starting from the stored value.
        this.method_37063(class_5676.<ModConfig.HUDPosition>method_32606(pos -> class_2561.method_43470(pos.name()))
            .method_32624(ModConfig.HUDPosition.values())
            .method_32619(ModConfig.getClient().hudPosition)
            .method_32617(rightCol, y, 150, 20,
                class_2561.method_43471("config.beautiful_statistics_screen.hud_position"),
                (button, value) -> {
                    ModConfig.getClient().hudPosition = value;
                    hasChanges = true;
                }));
        y += spacing;
        
        this.method_37063(class_5676.method_32613(ModConfig.getClient().hudShowIcons)
            .method_32617(leftCol, y, 150, 20,
                class_2561.method_43471("config.beautiful_statistics_screen.show_icons"),
                (button, value) -> {
                    ModConfig.getClient().hudShowIcons = value;
                    hasChanges = true;
                }));
        y += spacing;
        
        // This gap is part of y, so it is counted in contentHeight and in the scroll range.
        y += 10; // Section spacing
        
        // === UI Settings ===
        class_4185 uiHeader = this.method_37063(class_4185.method_46430(
            class_2561.method_43470("UI Settings").method_27694(style -> style.method_10982(true)), 
            button -> {}
        ).method_46434(leftCol, y, 310, 20).method_46431());
        uiHeader.field_22763 = false;
        y += spacing;
        
        this.method_37063(class_5676.method_32613(ModConfig.getClient().hideZeroByDefault)
            .method_32617(leftCol, y, 150, 20,
                class_2561.method_43471("config.beautiful_statistics_screen.hide_zero_default"),
                (button, value) -> {
                    ModConfig.getClient().hideZeroByDefault = value;
                    hasChanges = true;
                }));
        
        this.method_37063(class_5676.method_32613(ModConfig.getClient().rememberLastTab)
            .method_32617(rightCol, y, 150, 20,
                class_2561.method_43471("config.beautiful_statistics_screen.remember_tab"),
                (button, value) -> {
                    ModConfig.getClient().rememberLastTab = value;
                    hasChanges = true;
                }));
        y += spacing;
        
        // Theme labels are the raw enum names, cycled in declaration order.
        this.method_37063(class_5676.<ModConfig.Theme>method_32606(theme -> class_2561.method_43470(theme.name()))
            .method_32624(ModConfig.Theme.values())
            .method_32619(ModConfig.getClient().theme)
            .method_32617(leftCol, y, 150, 20,
                class_2561.method_43471("config.beautiful_statistics_screen.theme"),
                (button, value) -> {
                    ModConfig.getClient().theme = value;
                    // The theme is pushed to ThemeManager at once, so it shows before saving;
                    // resetDefaults does the same for DARK.
                    ThemeManager.setTheme(value);
                    hasChanges = true;
                }));
        
        this.method_37063(class_5676.method_32613(ModConfig.getClient().enableAnimations)
            .method_32617(rightCol, y, 150, 20,
                class_2561.method_43471("config.beautiful_statistics_screen.animations"),
                (button, value) -> {
                    ModConfig.getClient().enableAnimations = value;
                    hasChanges = true;
                }));
        y += spacing;
        
        y += 10; // Section spacing
        
        // === Snapshot Settings ===
        class_4185 snapshotHeader = this.method_37063(class_4185.method_46430(
            class_2561.method_43470("Snapshot Settings").method_27694(style -> style.method_10982(true)), 
            button -> {}
        ).method_46434(leftCol, y, 310, 20).method_46431());
        snapshotHeader.field_22763 = false;
        y += spacing;
        
        // Both snapshot buttons set up the SnapshotManager directory on demand when none is set
        // yet.
        this.method_37063(class_4185.method_46430(
            class_2561.method_43471("config.beautiful_statistics_screen.open_snapshots"),
            button -> openSnapshotsFolder()
        ).method_46434(leftCol, y, 150, 20).method_46431());
        
        this.method_37063(class_4185.method_46430(
            class_2561.method_43471("config.beautiful_statistics_screen.view_snapshots"),
            button -> viewSnapshots()
        ).method_46434(rightCol, y, 150, 20).method_46431());
        y += spacing;
        
        y += 10; // Section spacing
        
        // === History Settings ===
        class_4185 historyHeader = this.method_37063(class_4185.method_46430(
            class_2561.method_43470("History Settings").method_27694(style -> style.method_10982(true)), 
            button -> {}
        ).method_46434(leftCol, y, 310, 20).method_46431());
        historyHeader.field_22763 = false;
        y += spacing;
        
        this.method_37063(class_5676.method_32613(ModConfig.getClient().enableHistoryTracking)
            .method_32617(leftCol, y, 150, 20,
                class_2561.method_43470("History Tracking"),
                (button, value) -> {
                    ModConfig.getClient().enableHistoryTracking = value;
                    hasChanges = true;
                }));
        
        this.method_37063(class_5676.method_32613(ModConfig.getClient().compressHistoryFiles)
            .method_32617(rightCol, y, 150, 20,
                class_2561.method_43470("Compress Files"),
                (button, value) -> {
                    ModConfig.getClient().compressHistoryFiles = value;
                    hasChanges = true;
                }));
        y += spacing;
        
        // History statistics button
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("History Statistics"),
            button -> showHistoryStats()
        ).method_46434(leftCol, y, 150, 20).method_46431());
        
        // The §c prefix makes the label red; the button only opens a confirmation screen, and
        // nothing is deleted from here.
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("§cClear All History"),
            button -> confirmClearHistory()
        ).method_46434(rightCol, y, 150, 20).method_46431());
        y += spacing;
        
        // === Bottom buttons (fixed position) ===
        int bottomY = this.field_22790 - 30;
        
        // Bottom buttons sit at height minus 30 and ignore scrollOffset, so they stay put while
        // the rows scroll; done goes through method_25419 and therefore saves when needed.
        bottomButtons[0] = this.method_37063(class_4185.method_46430(
            class_2561.method_43471("gui.done"),
            button -> method_25419()
        ).method_46434(this.field_22789 / 2 - 155, bottomY, 100, 20).method_46431());
        
        // Reset rebuilds the widgets itself, because they take their starting values from the
        // config only while the layout runs.
        bottomButtons[1] = this.method_37063(class_4185.method_46430(
            class_2561.method_43471("config.beautiful_statistics_screen.reset_defaults"),
            button -> resetDefaults()
        ).method_46434(this.field_22789 / 2 - 50, bottomY, 100, 20).method_46431());
        
        bottomButtons[2] = this.method_37063(class_4185.method_46430(
            class_2561.method_43471("config.beautiful_statistics_screen.clear_pinned"),
            button -> clearPinned()
        ).method_46434(this.field_22789 / 2 + 55, bottomY, 100, 20).method_46431());
        
        // Calculate content height for scrolling, independent of the current scroll position
        contentHeight = y - (int)scrollOffset - startY + 50;
    }
    
    /**
     * Scrolls only when contentHeight exceeds the view (height minus 70), then clamps scrollOffset
     * to the range from -(contentHeight - viewHeight) up to 0 and lays everything out again.
     * Example at height 300: view 230 and range -125 to 0, so an offset of -120 with amount -1
     * goes to -130 and is clamped to -125. Returns true to consume the event; otherwise the base
     * class handles it.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        int viewHeight = this.field_22790 - 70; // Available viewing area
        
        if (contentHeight > viewHeight) {
            // Positive amounts raise scrollOffset toward 0, moving the content down and revealing
            // the top.
            scrollOffset += amount * SCROLL_SPEED;
            
            // Clamp scrolling - allow scrolling up to see everything
            double maxScroll = 0;
            double minScroll = -(contentHeight - viewHeight);
            scrollOffset = Math.max(minScroll, Math.min(maxScroll, scrollOffset));
            
            // Refresh widgets to apply scroll
            this.method_25423(field_22787, field_22789, field_22790);
            return true;
        }
        return super.method_25401(mouseX, mouseY, amount);
    }
    
    /**
     * Widgets scrolled outside the band still exist and keep their positions, so this filter stops
     * invisible rows from taking clicks.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Outside the clipped band only the bottom buttons are drawn, so only they take a click there.
        if (mouseY < 35 || mouseY >= this.field_22790 - 55) {
            // anyMatch stops at the first bottom button that handles the click; when none does,
            // false is returned and the click is not passed to the base class.
            return Arrays.stream(bottomButtons).anyMatch(b -> b.method_25402(mouseX, mouseY, button));
        }
        return super.method_25402(mouseX, mouseY, button);
    }
    
    /**
     * Draws in a fixed order: background, title at y 15, the clipped widgets, then the unclipped
     * bottom buttons, unsaved warning and scrollbar.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context);
        
        // Title (fixed at top)
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 15, 0xFFFFFF);
        
        // Enable scissor for content area
        int scissorTop = 35;
        int scissorBottom = this.field_22790 - 55;
        // Clipping runs from 35 to height-55, so scrolled widgets cannot draw over the title or
        // the bottom bar. The bottom buttons lie below this band, so they are drawn again once the
        // scissor is off.
        context.method_44379(0, scissorTop, this.field_22789, scissorBottom);
        
        // This draws every widget, bottom buttons included, but those buttons lie below the band
        // and are cut away, which is why they are drawn again after the scissor ends.
        super.method_25394(context, mouseX, mouseY, delta);
        
        // The scissor must be disabled before the bottom buttons, the warning and the scrollbar
        // are drawn, because they sit outside the clipped band.
        context.method_44380();
        for (class_4185 button : bottomButtons) {
            button.method_25394(context, mouseX, mouseY, delta);
        }
        
        // Unsaved changes warning (fixed at bottom)
        if (hasChanges) {
            // The warning sits at height minus 45, between the clipped band and the buttons at
            // height minus 30.
            context.method_27534(this.field_22793, 
                class_2561.method_43471("config.beautiful_statistics_screen.unsaved_changes"), 
                this.field_22789 / 2, this.field_22790 - 45, 0xFFFF00);
        }
        
        // Scroll indicator
        int viewHeight = this.field_22790 - 70;
        if (contentHeight > viewHeight) {
            // Draw scroll bar
            int scrollBarHeight = Math.max(20, (viewHeight * viewHeight) / contentHeight);
            // The lowest top edge the thumb can have, so it never runs past scissorBottom; in the
            // example 245 - 149 = 96.
            int scrollBarY = scissorBottom - scrollBarHeight;
            // 0 at the top (offset 0) and 1 at the bottom (offset -125 in the example), which puts
            // the thumb's top at 35 and 96 respectively.
            double scrollPercent = -scrollOffset / (contentHeight - viewHeight);
            // The thumb runs along the track, from scissorTop down to scrollBarY at the bottom.
            int scrollBarPosY = scissorTop + (int)((scrollBarY - scissorTop) * scrollPercent);
            
            // Background of scrollbar
            context.method_25294(this.field_22789 - 8, scissorTop, this.field_22789 - 2, scissorBottom, 0x80000000);
            // Scrollbar itself
            context.method_25294(this.field_22789 - 8, scrollBarPosY, this.field_22789 - 2, scrollBarPosY + scrollBarHeight, 0xFFAAAAAA);
            
            // Scroll hint
            if (scrollOffset > -(contentHeight - viewHeight)) {
                context.method_25300(this.field_22793, 
                    "§7Scroll for more options ▼", 
                    this.field_22789 / 2, this.field_22790 - 58, 0xFFFFFF);
            }
        }
    }
    
    /**
     * Makes sure a snapshot directory exists (setting up SnapshotManager from
     * field_22787.field_1697 when needed), tries to open it, and reports the result in chat. Any
     * exception is caught, reported with its class name and message, and its stack trace printed,
     * so a failure never leaves the screen.
     */
    private void openSnapshotsFolder() {
        try {
            // Make sure directory exists first
            Path snapshotDir = SnapshotManager.getSnapshotDirectory();
            if (snapshotDir == null) {
                SnapshotManager.initialize(field_22787.field_1697.toPath());
                snapshotDir = SnapshotManager.getSnapshotDirectory();
            }
            
            if (snapshotDir != null) {
                // This does nothing when the folder already exists; an IOException here jumps to
                // the outer catch.
                Files.createDirectories(snapshotDir);
                
                // Try to open the folder, but don't crash if it fails
                final Path finalSnapshotDir = snapshotDir;
                // Decides only whether the success line is shown; the path lines are sent either
                // way.
                boolean opened = false;
                
                // Try Desktop API first
                if (Desktop.isDesktopSupported()) {
                    try {
                        Desktop desktop = Desktop.getDesktop();
                        if (desktop.isSupported(Desktop.Action.OPEN)) {
                            desktop.open(finalSnapshotDir.toFile());
                            opened = true;
                        }
                    } catch (IOException | UnsupportedOperationException e) {
                        // Headless, unsupported or failed: the system commands below are tried
                    }
                }
                
                // If Desktop API failed, try system commands
                if (!opened) {
                    // This fallback also runs when the Desktop API is missing or lacks OPEN
                    // support, not only when it threw.
                    opened = tryOpenWithSystemCommand(finalSnapshotDir);
                }
                
                // Show appropriate message based on result
                if (field_22787 != null && field_22787.field_1724 != null) {
                    if (opened) {
                        field_22787.field_1724.method_43496(class_2561.method_43470("§aOpened snapshots folder"));
                    }
                    // The path is always printed, so the user can reach the folder even when
                    // opening it failed; the next line attaches a click event that carries the
                    // same absolute path.
                    field_22787.field_1724.method_43496(class_2561.method_43470("§7Path: " + finalSnapshotDir.toAbsolutePath()));
                    field_22787.field_1724.method_43496(class_2561.method_43470("§7(Click to copy)")
                        .method_27694(style -> style.method_10958(
                            new class_2558(
                                class_2558.class_2559.field_21462,
                                finalSnapshotDir.toAbsolutePath().toString()
                            ))));
                }
            } else {
                // Failed to initialize directory
                if (field_22787 != null && field_22787.field_1724 != null) {
                    field_22787.field_1724.method_43496(class_2561.method_43470("§cFailed to initialize snapshots folder"));
                }
            }
        } catch (Exception e) {
            if (field_22787 != null && field_22787.field_1724 != null) {
                field_22787.field_1724.method_43496(class_2561.method_43470("§cFailed to open snapshots folder: " + e.getClass().getSimpleName()));
                field_22787.field_1724.method_43496(class_2561.method_43470("§7Error: " + e.getMessage()));
            }
            e.printStackTrace();
        }
    }
    
    /**
     * Try to open folder using platform-specific system commands
     */
    private boolean tryOpenWithSystemCommand(Path directory) {
        // Picks a command by looking for "win" and then "mac" in the lower-cased os.name, and uses
        // xdg-open for every other system. Any exception while building or starting the process
        // gives false.
        try {
            String os = System.getProperty("os.name").toLowerCase();
            ProcessBuilder pb;
            
            if (os.contains("win")) {
                // Windows
                pb = new ProcessBuilder("explorer", directory.toAbsolutePath().toString());
            } else if (os.contains("mac")) {
                // macOS
                pb = new ProcessBuilder("open", directory.toAbsolutePath().toString());
            } else {
                // Linux/Unix
                pb = new ProcessBuilder("xdg-open", directory.toAbsolutePath().toString());
            }
            
            // true only means the process started; its exit status is never read, so a command
            // that fails later still counts as opened.
            pb.start();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Sets up the snapshot directory on demand, then opens the viewer with this screen as its
     * parent; nothing happens when field_22787 is null.
     */
    private void viewSnapshots() {
        if (field_22787 != null) {
            // Initialize snapshot directory if needed
            Path snapshotDir = SnapshotManager.getSnapshotDirectory();
            if (snapshotDir == null) {
                SnapshotManager.initialize(field_22787.field_1697.toPath());
            }
            
            field_22787.method_1507(new SnapshotViewerScreen(this));
        }
    }
    
    /**
     * Restores seven HUD and UI settings; the history toggles and the pinned list are left alone.
     * The change is in memory only and is saved on close.
     */
    private void resetDefaults() {
        ModConfig.getClient().enableHUD = true;
        ModConfig.getClient().hudPosition = ModConfig.HUDPosition.TOP_RIGHT;
        ModConfig.getClient().hudShowIcons = true;
        ModConfig.getClient().hideZeroByDefault = false;
        ModConfig.getClient().rememberLastTab = true;
        ModConfig.getClient().theme = ModConfig.Theme.DARK;
        ThemeManager.setTheme(ModConfig.Theme.DARK);
        ModConfig.getClient().enableAnimations = true;
        hasChanges = true;
        
        // Reset scroll
        scrollOffset = 0;
        
        // Refresh the screen to show reset values
        this.method_25423(field_22787, field_22789, field_22790);
    }
    
    /**
     * Empties the pinned list in place and confirms in chat; it is persisted only when the screen
     * later closes.
     */
    private void clearPinned() {
        ModConfig.getClient().pinnedStats.clear();
        hasChanges = true;
        
        if (field_22787 != null && field_22787.field_1724 != null) {
            field_22787.field_1724.method_43496(class_2561.method_43471("config.beautiful_statistics_screen.cleared_pinned"));
        }
    }
    
    /**
     * Gathers the figures from HistoryManager before checking for a player, then prints a header
     * and six lines to chat.
     */
    private void showHistoryStats() {
        HistoryManager.CompressionStats stats = HistoryManager.getCompressionStats();
        long lastLogTime = HistoryManager.getLastLogTime();
        int statsWithHistory = HistoryManager.getStatsWithHistory().size();
        
        if (field_22787 != null && field_22787.field_1724 != null) {
            field_22787.field_1724.method_43496(class_2561.method_43470("§6=== History Statistics ==="));
            field_22787.field_1724.method_43496(class_2561.method_43470("§eStats tracked: §f" + statsWithHistory));
            field_22787.field_1724.method_43496(class_2561.method_43470("§eTotal files: §f" + stats.getTotalFileCount()));
            field_22787.field_1724.method_43496(class_2561.method_43470("§eCompressed: §a" + stats.compressedFileCount));
            field_22787.field_1724.method_43496(class_2561.method_43470("§eUncompressed: §7" + stats.uncompressedFileCount));
            field_22787.field_1724.method_43496(class_2561.method_43470("§eTotal size: §f" + stats.getFormattedSize()));
            
            // A value of 0 or below counts as no log yet and prints Never.
            if (lastLogTime > 0) {
                // Integer division drops the fraction, so 125400 ms gives 125s.
                long secondsSinceLog = (System.currentTimeMillis() - lastLogTime) / 1000;
                field_22787.field_1724.method_43496(class_2561.method_43470("§eLast log: §f" + secondsSinceLog + "s ago"));
            } else {
                field_22787.field_1724.method_43496(class_2561.method_43470("§eLast log: §7Never"));
            }
        }
    }
    
    /**
     * Deleting is left to the confirmation screen, which returns here with either button.
     */
    private void confirmClearHistory() {
        if (field_22787 != null) {
            field_22787.method_1507(new ConfirmClearHistoryScreen(this));
        }
    }
    
    /**
     * Saves only when something changed during the screen's life, then switches to parent;
     * hasChanges is not reset here.
     */
    @Override
    public void method_25419() {
        // Save config if changes were made
        if (hasChanges) {
            ModConfig.saveClientConfig();
        }
        
        // Return to parent screen
        if (field_22787 != null) {
            field_22787.method_1507(parent);
        }
    }
    
    @Override
    public boolean method_25421() {
        return true;
    }
    
    /**
     * Confirmation screen for clearing history
     */
    private static class ConfirmClearHistoryScreen extends class_437 {
        /**
         * The ConfigScreen to go back to, whichever button is pressed.
         */
        private final class_437 parent;
        
        public ConfirmClearHistoryScreen(class_437 parent) {
            super(class_2561.method_43470("Confirm Clear History"));
            this.parent = parent;
        }
        
        /**
         * Both buttons are 200 wide and centered, with confirm 20 below the middle and cancel 25
         * lower still.
         */
        @Override
        protected void method_25426() {
            super.method_25426();
            
            int centerX = this.field_22789 / 2;
            int centerY = this.field_22790 / 2;
            
            // Confirm button
            this.method_37063(class_4185.method_46430(
                class_2561.method_43470("§cYes, Clear All History"),
                button -> {
                    // History is wiped at once, with no undo; the chat line appears only when a
                    // player exists, but the switch back always happens.
                    HistoryManager.clearAllHistory();
                    if (field_22787 != null && field_22787.field_1724 != null) {
                        field_22787.field_1724.method_43496(class_2561.method_43470("§aAll history has been cleared!"));
                    }
                    field_22787.method_1507(parent);
                }
            ).method_46434(centerX - 100, centerY + 20, 200, 20).method_46431());
            
            // Cancel button
            this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Cancel"),
                button -> field_22787.method_1507(parent)
            ).method_46434(centerX - 100, centerY + 45, 200, 20).method_46431());
        }
        
        /**
         * Draws the red warning and the two-line message above the middle, at offsets -40, -20 and
         * -5.
         */
        @Override
        public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
            this.method_25420(context);
            
            int centerX = this.field_22789 / 2;
            int centerY = this.field_22790 / 2;
            
            // Title
            context.method_25300(this.field_22793,
                "§c§lWarning!",
                centerX, centerY - 40, 0xFFFFFF);
            
            // Message
            context.method_25300(this.field_22793,
                "This will permanently delete all",
                centerX, centerY - 20, 0xFFFFFF);
            context.method_25300(this.field_22793,
                "history data for all statistics.",
                centerX, centerY - 5, 0xFFFFFF);
            
            // Drawn last, so the buttons sit on top of the background and text.
            super.method_25394(context, mouseX, mouseY, delta);
        }
        
        @Override
        public boolean method_25421() {
            return true;
        }
    }
}
