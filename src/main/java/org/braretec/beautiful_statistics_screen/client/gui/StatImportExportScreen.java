/*
 * Lets the player export custom stat definitions to files or import them back, with the layout
 * switched by exportMode. method_25426 builds the controls from exportMode and singleStat. In
 * export mode it adds a filename field and ticked StatEntry rows from CustomStatManager; in import
 * mode it adds FileEntry rows from StatImportExport.getAvailableImports. The bottom buttons read
 * the field and the list, call StatImportExport, and report back through showSuccess or showError.
 * method_25394 then draws the title, the instructions and the latest status message for five
 * seconds.
 */
package org.braretec.beautiful_statistics_screen.client.gui;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
import org.braretec.beautiful_statistics_screen.custom.StatImportExport;

/**
 * Screen for importing and exporting custom stats.
 */
public class StatImportExportScreen extends class_437 {
    private final class_437 parent;
    /**
     * Null when built with the one-argument constructor. When set, export mode offers only the
     * this-stat button, and the default filename comes from this stat's name.
     */
    private final CustomStatDefinition singleStat; // If exporting a single stat

    private ImportExportListWidget listWidget;
    /**
     * Created only when method_25426 runs in export mode, so after a switch to import mode it
     * still holds the earlier field. The methods that read its text are reached only from
     * export-mode buttons, and the label in method_25394 checks it for null.
     */
    private class_342 filenameField;

    /**
     * Written only by showSuccess and showError and read by method_25394. An empty message is
     * never drawn, and statusMessageTime is the System.currentTimeMillis stamp that the
     * five-second window counts from.
     */
    private String statusMessage = "";
    private long statusMessageTime = 0;
    private boolean statusIsError = false;

    /**
     * Every branch of method_25426 reads this flag, so the layout shown follows its value at the
     * last build; the toggle buttons change it and then call method_41843.
     */
    private boolean exportMode = true; // true = export, false = import

    /**
     * Constructor for general import/export screen.
     */
    public StatImportExportScreen(class_437 parent) {
        super(class_2561.method_43471("screen.beautiful_statistics_screen.import_export"));
        this.parent = parent;
        this.singleStat = null;
    }

    /**
     * Constructor for exporting a single stat.
     */
    public StatImportExportScreen(class_437 parent, CustomStatDefinition stat) {
        super(class_2561.method_43471("screen.beautiful_statistics_screen.import_export_single"));
        this.parent = parent;
        this.singleStat = stat;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Vertical cursor for the layout. The toggles sit at 40, and each later row adds 30, so in
        // export mode the filename field is at 70 and the list starts at 100; in import mode the
        // list starts at 70.
        int y = 40;
        int buttonWidth = 100;
        int centerX = this.field_22789 / 2;

        // Mode toggle buttons
        class_4185 exportButton = class_4185.method_46430(
            exportMode ? class_2561.method_43471("gui.beautiful_statistics_screen.export.mode").method_27661().method_27694(style -> style.method_10982(true).method_36139(0x55FF55)) : class_2561.method_43471("gui.beautiful_statistics_screen.export.mode"),
            button -> {
                exportMode = true;
                method_41843();
            }
        )
        .method_46434(centerX - buttonWidth - 5, y, buttonWidth, 20)
        .method_46431();
        // The two 100-wide toggles start at centerX - 105 and centerX + 5, leaving a centred
        // 10-pixel gap. The button for the active mode gets the restyled label.
        this.method_37063(exportButton);

        class_4185 importButton = class_4185.method_46430(
            !exportMode ? class_2561.method_43471("gui.beautiful_statistics_screen.import.mode").method_27661().method_27694(style -> style.method_10982(true).method_36139(0x55FF55)) : class_2561.method_43471("gui.beautiful_statistics_screen.import.mode"),
            button -> {
                exportMode = false;
                method_41843();
            }
        )
        .method_46434(centerX + 5, y, buttonWidth, 20)
        .method_46431();
        this.method_37063(importButton);

        y += 30;

        // Filename input (export only)
        if (exportMode) {
            this.filenameField = new class_342(
                this.field_22793,
                centerX - 150,
                y,
                300,
                20,
                class_2561.method_43471("gui.beautiful_statistics_screen.export.filename")
            );

            // Default filename
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            // Characters other than letters, digits, underscore and hyphen become underscores, so
            // a stat named "Iron Ore!" gives "Iron_Ore_". Without a single stat, the name is
            // all_stats_ followed by the current time in a pattern made only of digits, hyphens
            // and one underscore.
            String defaultName = singleStat != null
                ? singleStat.getName().replaceAll("[^a-zA-Z0-9_-]", "_")
                : "all_stats_" + sdf.format(new Date());
            filenameField.method_1852(defaultName);
            filenameField.method_1880(50);
            this.method_37063(filenameField);

            y += 30;
        }

        // List widget
        int listY = y;
        // Keeps 70 pixels at the bottom for the status line and buttons. At a screen height of 240
        // in export mode, the list gets 240 - 100 - 70 = 70 pixels, with top 100 and bottom 170
        // passed along.
        int listHeight = this.field_22790 - listY - 70;

        this.listWidget = new ImportExportListWidget(
            this.field_22787,
            this.field_22789 - 40,
            listHeight,
            listY,
            this.field_22790 - 70,
            25
        );
        this.listWidget.method_31323(false);

        if (exportMode) {
            // Populate with custom stats
            List<CustomStatDefinition> allStats = new ArrayList<>(CustomStatManager.getAllCustomStats());
            for (CustomStatDefinition stat : allStats) {
                listWidget.addExportEntry(stat);
            }
        } else {
            // Populate with available imports
            List<String> files = StatImportExport.getAvailableImports();
            for (String file : files) {
                listWidget.addImportEntry(file);
            }
        }

        this.method_37063(listWidget);

        // Bottom buttons
        int bottomY = this.field_22790 - 35;

        // All bottom buttons sit 35 pixels above the bottom edge, below the status line at 55.
        // Single-stat export shows one button at centerX - 160, general export adds export-all at
        // centerX - 5, and import centres one 150-wide button at centerX - 75.
        if (exportMode) {
            if (singleStat != null) {
                // Single stat export
                class_4185 exportSingleButton = class_4185.method_46430(
                    class_2561.method_43471("gui.beautiful_statistics_screen.export.this_stat"),
                    button -> exportSingleStat()
                )
                .method_46434(centerX - 160, bottomY, 150, 20)
                .method_46431();
                this.method_37063(exportSingleButton);
            } else {
                // Multiple stats export
                class_4185 exportSelectedButton = class_4185.method_46430(
                    class_2561.method_43471("gui.beautiful_statistics_screen.export.selected"),
                    button -> exportSelected()
                )
                .method_46434(centerX - 160, bottomY, 150, 20)
                .method_46431();
                this.method_37063(exportSelectedButton);

                class_4185 exportAllButton = class_4185.method_46430(
                    class_2561.method_43471("gui.beautiful_statistics_screen.export.all"),
                    button -> exportAll()
                )
                .method_46434(centerX - 5, bottomY, 150, 20)
                .method_46431();
                this.method_37063(exportAllButton);
            }
        } else {
            // Import
            class_4185 importSelectedButton = class_4185.method_46430(
                class_2561.method_43471("gui.beautiful_statistics_screen.import.selected"),
                button -> importSelected()
            )
            .method_46434(centerX - 75, bottomY, 150, 20)
            .method_46431();
            this.method_37063(importSelectedButton);
        }

        // Close button
        class_4185 closeButton = class_4185.method_46430(
            class_2561.method_43471("gui.beautiful_statistics_screen.close"),
            button -> this.field_22787.method_1507(parent)
        )
        .method_46434(this.field_22789 - 80, bottomY, 70, 20)
        .method_46431();
        // Placed 80 pixels in from the right edge. It and method_25419 both set parent as the
        // current screen.
        this.method_37063(closeButton);
    }

    /**
     * Reached only in export mode with singleStat set. A blank trimmed name stops before any file
     * work, and the success text adds the .customstat extension to the entered name.
     */
    private void exportSingleStat() {
        String filename = filenameField.method_1882().trim();
        if (filename.isEmpty()) {
            showError("Please enter a filename");
            return;
        }

        boolean success = StatImportExport.exportStat(singleStat, filename);
        if (success) {
            showSuccess("Exported: " + filename + ".customstat");
        } else {
            showError("Failed to export stat");
        }
    }

    /**
     * The selection is checked before the filename, so with nothing ticked and a blank field the
     * player sees "No stats selected". The count is the number of ticked rows, so three ticks give
     * "Exported 3 stat(s)".
     */
    private void exportSelected() {
        List<CustomStatDefinition> selected = listWidget.getSelectedStats();
        if (selected.isEmpty()) {
            showError("No stats selected");
            return;
        }

        String filename = filenameField.method_1882().trim();
        if (filename.isEmpty()) {
            showError("Please enter a filename");
            return;
        }

        boolean success = StatImportExport.exportStats(selected, filename);
        if (success) {
            showSuccess("Exported " + selected.size() + " stat(s)");
        } else {
            showError("Failed to export stats");
        }
    }

    /**
     * Ignores the ticked rows and passes only the filename to exportAllStats. A false result is
     * reported with a hint that there may have been no stats.
     */
    private void exportAll() {
        String filename = filenameField.method_1882().trim();
        if (filename.isEmpty()) {
            showError("Please enter a filename");
            return;
        }

        boolean success = StatImportExport.exportAllStats(filename);
        if (success) {
            showSuccess("Exported all stats");
        } else {
            showError("Failed to export (no stats found?)");
        }
    }

    /**
     * A null from getSelectedFile ends here before any file is read. On success, each definition
     * in importedStats goes through updateCustomStat before result.message is shown. On failure
     * only the message is shown and the manager is left alone, and the list itself is not rebuilt
     * here.
     */
    private void importSelected() {
        String selected = listWidget.getSelectedFile();
        if (selected == null) {
            showError("No file selected");
            return;
        }

        StatImportExport.ImportResult result = StatImportExport.importStat(selected);
        if (result.success) {
            // Add imported stats to the manager
            for (CustomStatDefinition stat : result.importedStats) {
                CustomStatManager.updateCustomStat(stat);
            }
            showSuccess(result.message);
        } else {
            showError(result.message);
        }
    }

    private void showSuccess(String message) {
        statusMessage = message;
        statusMessageTime = System.currentTimeMillis();
        statusIsError = false;
    }

    private void showError(String message) {
        statusMessage = message;
        statusMessageTime = System.currentTimeMillis();
        statusIsError = true;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // The background is drawn first, then the title at y 15, the instructions at 28, the
        // status line and the filename label, and the superclass call comes last.
        this.method_25420(graphics);

        // Title
        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 15, 0xFFFFFF);

        // Instructions
        String instructions;
        if (exportMode) {
            instructions = singleStat != null
                ? class_2561.method_43471("gui.beautiful_statistics_screen.export.single_instruction").getString()
                : class_2561.method_43471("gui.beautiful_statistics_screen.export.instruction").getString();
        } else {
            instructions = class_2561.method_43471("gui.beautiful_statistics_screen.import.instruction").getString();
        }
        graphics.method_25300(this.field_22793, instructions, this.field_22789 / 2, 28, 0x888888);

        // Status message
        if (!statusMessage.isEmpty() && System.currentTimeMillis() - statusMessageTime < 5000) {
            // Drawn for 5000 milliseconds after the last showSuccess or showError call, 55 pixels
            // above the bottom edge, with separate colours for errors and successes.
            int color = statusIsError ? 0xFF5555 : 0x55FF55;
            graphics.method_25300(this.field_22793, statusMessage, this.field_22789 / 2, this.field_22790 - 55, color);
        }

        // Labels
        if (exportMode && filenameField != null) {
            // Sits at y 60, ten pixels above the field that method_25426 places at 70, and is
            // left-aligned with it at centerX - 150.
            graphics.method_25303(this.field_22793, class_2561.method_43471("gui.beautiful_statistics_screen.export.filename").getString(),
                this.field_22789 / 2 - 150, 60, 0xFFFFFF);
        }

        super.method_25394(graphics, mouseX, mouseY, partialTick);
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
     * List widget for selecting stats to export or files to import.
     */
    private class ImportExportListWidget extends class_4280<ImportExportListWidget.Entry> {

        /**
         * Typed side lists kept alongside the superclass entries. Each add goes to both, so the
         * selection getters walk only rows of their own kind without casting.
         */
        private List<StatEntry> statEntries;
        private List<FileEntry> fileEntries;

        public ImportExportListWidget(class_310 minecraft, int width, int height, int y0, int y1, int itemHeight) {
            super(minecraft, width, height, y0, y1, itemHeight);
            this.statEntries = new ArrayList<>();
            this.fileEntries = new ArrayList<>();
        }

        public void addExportEntry(CustomStatDefinition stat) {
            StatEntry entry = new StatEntry(stat);
            statEntries.add(entry);
            this.method_25321(entry);
        }

        public void addImportEntry(String filename) {
            FileEntry entry = new FileEntry(filename);
            fileEntries.add(entry);
            this.method_25321(entry);
        }

        /**
         * Builds a fresh list, in insertion order, from the ticked rows. It is empty in import
         * mode or when nothing is ticked.
         */
        public List<CustomStatDefinition> getSelectedStats() {
            List<CustomStatDefinition> selected = new ArrayList<>();
            for (StatEntry entry : statEntries) {
                if (entry.isSelected()) {
                    selected.add(entry.stat);
                }
            }
            return selected;
        }

        /**
         * Compares each FileEntry by identity with the method_25334 result and returns its
         * filename, or null when none matches. In export mode fileEntries stays empty, so this
         * always returns null there.
         */
        public String getSelectedFile() {
            for (FileEntry entry : fileEntries) {
                if (entry == this.method_25334()) {
                    return entry.filename;
                }
            }
            return null;
        }

        @Nullable
        public class_364 method_25399() {
            return super.method_25336();
        }

        /**
         * Base class for list entries.
         */
        public abstract class Entry extends class_4280.class_4281<Entry> {
        }

        /**
         * Entry for a custom stat (export mode).
         */
        public class StatEntry extends Entry {
            private final CustomStatDefinition stat;
            /**
             * The tick state lives on each row and flips on every click, so several rows can be
             * ticked at once. FileEntry instead relies on the widget's single method_25334 value.
             */
            private boolean selected = false;

            public StatEntry(CustomStatDefinition stat) {
                this.stat = stat;
            }

            public boolean isSelected() {
                return selected;
            }

            @Override
            public void method_25343(class_332 graphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean isHovering, float partialTick) {
                // Background
                if (selected) {
                    graphics.method_25294(left, top, left + width, top + height, 0x8855FF55);
                } else if (isHovering) {
                    graphics.method_25294(left, top, left + width, top + height, 0x44FFFFFF);
                }

                // Stat name
                graphics.method_25303(StatImportExportScreen.this.field_22793, "§f" + stat.getName(),
                    left + 25, top + 2, 0xFFFFFF);

                // Category and block info
                String category = stat.getCategory() != null ? stat.getCategory() : "None";
                graphics.method_25303(StatImportExportScreen.this.field_22793, "§7" + category,
                    left + 25, top + 13, 0xAAAAAA);

                if (stat.getConditionalBlock() != null) {
                    // One is subtracted from getTotalBlockCount, so a total of 5 shows as "4
                    // blocks". The text is measured with method_1727 and right-aligned 10 pixels
                    // in from the row edge.
                    int blockCount = stat.getConditionalBlock().getTotalBlockCount() - 1;
                    String blocks = "§6✦ " + blockCount + " blocks";
                    graphics.method_25303(StatImportExportScreen.this.field_22793, blocks,
                        left + width - StatImportExportScreen.this.field_22793.method_1727(blocks) - 10, top + 8, 0xFFAA00);
                }

                // Checkbox
                int checkX = left + 5;
                // The 10-pixel box spans top+7 to top+17 inside the 25-pixel row. A ticked row
                // also fills the inner square from +2 to +8.
                int checkY = top + 7;
                graphics.method_25294(checkX, checkY, checkX + 10, checkY + 10, 0xFFFFFFFF);
                if (selected) {
                    graphics.method_25294(checkX + 2, checkY + 2, checkX + 8, checkY + 8, 0xFF55FF55);
                }
            }

            @Override
            public class_2561 method_37006() {
                return class_2561.method_43470(stat.getName());
            }

            @Override
            public boolean method_25402(double mouseX, double mouseY, int button) {
                // Returns true for any button, so every click on the row flips its tick.
                selected = !selected;
                return true;
            }
        }

        /**
         * Entry for an import file.
         */
        public class FileEntry extends Entry {
            private final String filename;

            public FileEntry(String filename) {
                this.filename = filename;
            }

            @Override
            public void method_25343(class_332 graphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean isHovering, float partialTick) {
                // Background
                boolean selected = this == ImportExportListWidget.this.method_25334();
                // Selection is not stored on the entry; each frame it is recomputed by comparing
                // against the widget's method_25334 value.
                if (selected) {
                    graphics.method_25294(left, top, left + width, top + height, 0x8855FF55);
                } else if (isHovering) {
                    graphics.method_25294(left, top, left + width, top + height, 0x44FFFFFF);
                }

                // Filename
                graphics.method_25303(StatImportExportScreen.this.field_22793, "§f" + filename, left + 10, top + 8, 0xFFFFFF);

                // File icon
                graphics.method_25303(StatImportExportScreen.this.field_22793, "📄", left + width - 30, top + 8, 0xFFFFFF);
            }

            @Override
            public class_2561 method_37006() {
                return class_2561.method_43470(filename);
            }

            @Override
            public boolean method_25402(double mouseX, double mouseY, int button) {
                // Hands this entry to the widget through method_25313. The highlight and
                // getSelectedFile both compare against method_25334.
                ImportExportListWidget.this.method_25313(this);
                return true;
            }
        }
    }
}
