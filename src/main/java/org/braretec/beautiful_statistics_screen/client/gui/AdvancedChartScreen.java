/*
 * Plots stat histories as chart datasets and lets the user add stats, cycle a time window and a
 * chart style, toggle trend lines and a statistics panel, and open a per-dataset analysis. The
 * init method lays out a toolbar row, a selector on the right, a statistics panel on the left and
 * a chart area between them, then calls reloadData, which rebuilds the datasets list from
 * HistoryManager under the current window. The same list object is handed to the selector, the
 * panel and the analysis screen, and reloadData clears and refills that object instead of
 * replacing it. Two nested screens support this: a picker that lists stats with history and
 * reports a choice through a callback, and an analysis screen that prints summary numbers for each
 * visible dataset.
 */
package org.braretec.beautiful_statistics_screen.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_4280;
import net.minecraft.class_437;

import org.jetbrains.annotations.Nullable;
import org.braretec.beautiful_statistics_screen.client.gui.chart.ChartDataset;
import org.braretec.beautiful_statistics_screen.client.gui.chart.ChartRenderer;
import org.braretec.beautiful_statistics_screen.client.gui.widgets.DatasetSelectorWidget;
import org.braretec.beautiful_statistics_screen.client.gui.widgets.StatisticsPanel;
import org.braretec.beautiful_statistics_screen.core.StatDataManager;
import org.braretec.beautiful_statistics_screen.history.HistoryManager;

public class AdvancedChartScreen extends class_437 {
    private final class_437 parent;
    /**
     * The only record of which stats are charted; a dataset's position in it decides its color,
     * and the field is final, so every rebuild must reuse this object.
     */
    private final List<ChartDataset> datasets = new ArrayList<>();
    private ChartRenderer chartRenderer;
    private DatasetSelectorWidget datasetSelector;
    private StatisticsPanel statisticsPanel;
    /**
     * Starts at ALL, so a stat passed to the three-argument constructor is first added with no
     * time filtering.
     */
    private TimeRange timeRange = TimeRange.ALL;
    private ChartDataset.ChartStyle currentChartType = ChartDataset.ChartStyle.LINE;

    private class_4185 addDatasetButton;
    private class_4185 timeRangeButton;
    private class_4185 chartTypeButton;
    private class_4185 analyzeButton;

    /**
     * Kept on the screen object, so it survives each call to the init method; only the Stats
     * button changes it.
     */
    private boolean showStatistics = false;

    /**
     * Picked by dataset position modulo 12, so the thirteenth dataset reuses the first color.
     */
    private static final int[] COLORS = {
            0xFF00AAFF, 0xFFFF6B6B, 0xFF4ECB71, 0xFFFFE66D,
            0xFFFF8787, 0xFF6C5CE7, 0xFF00D2D3, 0xFFFD79A8,
            0xFF74B9FF, 0xFFA29BFE, 0xFF55EFC4, 0xFFFAB1A0
    };

    /**
     * Each constant pairs a button label with a window length in milliseconds. Both filter loops
     * test for ALL explicitly and skip the cutoff check, so Long.MAX_VALUE is never compared
     * against timestamps.
     */
    private enum TimeRange {
        HOUR("1 Hour", 3600000L),
        DAY("24 Hours", 86400000L),
        WEEK("7 Days", 604800000L),
        /**
         * 30 days is 30 × 86,400,000 = 2,592,000,000 ms, above the int maximum of 2,147,483,647,
         * so the value needs the long literal.
         */
        MONTH("30 Days", 2592000000L),
        ALL("All Time", Long.MAX_VALUE);

        final String label;
        final long milliseconds;

        TimeRange(String label, long milliseconds) {
            this.label = label;
            this.milliseconds = milliseconds;
        }

        /**
         * Wraps at the end of the declaration order: ALL has ordinal 4, (4 + 1) % 5 = 0, so the
         * next range is HOUR.
         */
        TimeRange next() {
            return values()[(this.ordinal() + 1) % values().length];
        }
    }

    public AdvancedChartScreen(class_437 parent) {
        super(class_2561.method_43470("Advanced Chart Analytics"));
        this.parent = parent;
    }

    /**
     * The stat is added before the init method runs; init then calls reloadData, which rebuilds
     * it. If the stat has no history, the screen opens with no datasets.
     */
    public AdvancedChartScreen(class_437 parent, class_2960 initialStat, class_2561 statName) {
        this(parent);
        addDataset(initialStat, statName);
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Buttons are placed left to right, advancing buttonX by each width plus spacing. With
        // these values, Add sits at 10, Range at 115 (width 120), Type at 240, Trends at 345
        // (width 80), Stats at 430 (width 70) and Analyze at 505, ending at 585.
        int buttonY = 10;
        int buttonX = 10;
        int buttonW = 100;
        int spacing = 5;

        this.addDatasetButton = class_4185.method_46430(
                class_2561.method_43470("+ Add Dataset"),
                btn -> openDatasetPicker()
        ).method_46434(buttonX, buttonY, buttonW, 20).method_46431();
        this.method_37063(addDatasetButton);

        buttonX += buttonW + spacing;
        this.timeRangeButton = class_4185.method_46430(
                class_2561.method_43470("Range: " + timeRange.label),
                btn -> {
                    // Changing the range re-filters every dataset. A dataset with no points
                    // inside the new window stays, empty, and fills again when the range widens.
                    timeRange = timeRange.next();
                    timeRangeButton.method_25355(class_2561.method_43470("Range: " + timeRange.label));
                    reloadData();
                }
        ).method_46434(buttonX, buttonY, buttonW + 20, 20).method_46431();
        this.method_37063(timeRangeButton);

        // The advance has to match the Range button's width of buttonW + 20, or the next button
        // would overlap it.
        buttonX += buttonW + 20 + spacing;
        this.chartTypeButton = class_4185.method_46430(
                class_2561.method_43470("Type: " + formatChartType(currentChartType)),
                btn -> {
                    // The new style is pushed onto every existing dataset. Datasets added later
                    // pick it up from currentChartType in addDataset and reloadData.
                    currentChartType = getNextChartType(currentChartType);
                    for (ChartDataset dataset : datasets) {
                        dataset.setStyle(currentChartType);
                    }
                    chartTypeButton.method_25355(class_2561.method_43470("Type: " + formatChartType(currentChartType)));
                }
        ).method_46434(buttonX, buttonY, buttonW, 20).method_46431();
        this.method_37063(chartTypeButton);

        buttonX += buttonW + spacing;
        class_4185 trendButton = class_4185.method_46430(
                class_2561.method_43470("☐ Trends"),
                btn -> {
                    // If every dataset already shows a trend line, all are turned off; otherwise
                    // all are turned on. On an empty list allMatch is true, so nothing changes and
                    // the label shows the unchecked box.
                    boolean allEnabled = datasets.stream().allMatch(ChartDataset::isShowTrendLine);
                    for (ChartDataset dataset : datasets) {
                        dataset.setShowTrendLine(!allEnabled);
                    }
                    btn.method_25355(class_2561.method_43470((allEnabled ? "☐" : "☑") + " Trends"));
                }
        ).method_46434(buttonX, buttonY, buttonW - 20, 20).method_46431();
        this.method_37063(trendButton);

        buttonX += buttonW - 20 + spacing;
        class_4185 statsButton = class_4185.method_46430(
                class_2561.method_43470("📊 Stats"),
                btn -> {
                    // Only the flag and the panel's visibility change here; the render method
                    // reads both each frame to decide where the chart starts.
                    showStatistics = !showStatistics;
                    if (statisticsPanel != null) {
                        statisticsPanel.field_22764 = showStatistics;
                    }
                }
        ).method_46434(buttonX, buttonY, buttonW - 30, 20).method_46431();
        this.method_37063(statsButton);

        buttonX += buttonW - 30 + spacing;
        this.analyzeButton = class_4185.method_46430(
                class_2561.method_43470("🔍 Analyze"),
                btn -> openAnalysis()
        ).method_46434(buttonX, buttonY, buttonW - 20, 20).method_46431();
        this.method_37063(analyzeButton);

        // Centered horizontally: on a 400-wide screen, (400 − 200) / 2 = 100.
        class_4185 backButton = class_4185.method_46430(class_2561.method_43471("gui.done"), btn -> method_25419())
                .method_46434((this.field_22789 - 200) / 2, this.field_22790 - 28, 200, 20).method_46431();
        this.method_37063(backButton);

        // The selector is pinned 10 pixels from the right edge at x = width − 210 and spans from y
        // 40 to 40 pixels above the bottom.
        int datasetSelectorWidth = 200;
        this.datasetSelector = new DatasetSelectorWidget(
                this.field_22787,
                this.field_22789 - datasetSelectorWidth - 10,
                40,
                datasetSelectorWidth,
                this.field_22790 - 80,
                datasets,
                this::onDatasetChanged
        );
        this.method_37063(datasetSelector);

        this.statisticsPanel = new StatisticsPanel(
                this.field_22787,
                10,
                40,
                250,
                this.field_22790 - 80,
                datasets
        );
        // The panel follows showStatistics, which outlives a re-init (e.g. after the dataset
        // picker). The render method checks both the flag and the panel.
        statisticsPanel.field_22764 = showStatistics;
        this.method_37063(statisticsPanel);

        // The offset of 270 leaves room for the 250-wide panel at x 10 plus a 10-pixel gap. On an
        // 854-wide screen with the panel hidden, the width is 854 − 10 − 200 − 30 = 614. The
        // render method only draws once this field is non-null, and it replaces the renderer every
        // frame with its own geometry.
        int chartX = showStatistics ? 270 : 10;
        int chartWidth = this.field_22789 - chartX - datasetSelectorWidth - 30;
        this.chartRenderer = new ChartRenderer(this.field_22793, chartX, 40, chartWidth, this.field_22790 - 80);

        // Runs after the selector has been created, so the refresh at the end of reloadData
        // reaches the new widget.
        reloadData();
    }

    /**
     * Adds one stat as a dataset, filtered by the current range. Nothing is added if the stat has
     * no history, so callers cannot assume the list grew; a stat with no points inside the window
     * is added empty, and fills when the range widens.
     */
    private void addDataset(class_2960 statId, class_2561 displayName) {
        List<HistoryManager.DataPoint> history = HistoryManager.getHistory(statId);

        if (history.isEmpty()) return;

        // With DAY and a current time of T, the cutoff is T − 86,400,000, and every point stamped
        // earlier is skipped.
        long cutoffTime = System.currentTimeMillis() - timeRange.milliseconds;
        List<ChartDataset.DataPoint> filteredData = new ArrayList<>();

        for (var dp : history) {
            if (timeRange != TimeRange.ALL && dp.timestamp < cutoffTime) continue;
            filteredData.add(new ChartDataset.DataPoint(dp.timestamp, dp.value));
        }

        // The size is read before the add, so the third dataset takes index 2 in COLORS.
        int color = COLORS[datasets.size() % COLORS.length];
        ChartDataset dataset = new ChartDataset(statId, displayName, filteredData, color);
        dataset.setStyle(currentChartType);
        datasets.add(dataset);
    }

    private void openDatasetPicker() {
        // Passes this screen as the picker's parent and onDatasetPicked as its callback.
        this.field_22787.method_1507(new DatasetPickerScreen(this, this::onDatasetPicked));
    }

    private void onDatasetPicked(class_2960 statId, class_2561 displayName) {
        // Duplicates are not checked, so picking an already charted stat adds a second dataset for
        // it with the next color.
        addDataset(statId, displayName);
        if (datasetSelector != null) {
            datasetSelector.refresh();
        }
        // Returns to this screen once the selector has been refreshed.
        this.field_22787.method_1507(this);
    }

    private void onDatasetChanged() {

    }

    // Rebuilds every dataset from history so the current time range filter applies
    private void reloadData() {
        // Ids, names and trend flags are copied out before clear(), because clear() empties the
        // only record of which stats were charted.
        List<class_2960> statIds = datasets.stream().map(ChartDataset::getStatId).toList();
        List<class_2561> names = datasets.stream().map(ChartDataset::getDisplayName).toList();
        List<Boolean> trends = datasets.stream().map(ChartDataset::isShowTrendLine).toList();

        datasets.clear();

        if (!statIds.isEmpty()) {
            // Fetches history for all ids in one call. getOrDefault treats an id missing from the
            // map like an empty history, so that dataset is dropped.
            Map<class_2960, List<HistoryManager.DataPoint>> historyBatch = HistoryManager.getHistoryBatch(statIds);

            long cutoffTime = System.currentTimeMillis() - timeRange.milliseconds;

            for (int i = 0; i < statIds.size(); i++) {
                class_2960 statId = statIds.get(i);
                class_2561 displayName = names.get(i);
                List<HistoryManager.DataPoint> history = historyBatch.getOrDefault(statId, new ArrayList<>());

                if (!history.isEmpty()) {
                    List<ChartDataset.DataPoint> filteredData = new ArrayList<>();

                    for (var dp : history) {
                        if (timeRange != TimeRange.ALL && dp.timestamp < cutoffTime) continue;
                        filteredData.add(new ChartDataset.DataPoint(dp.timestamp, dp.value));
                    }

                    // A dataset with no points in the window is kept, empty. Colors are
                    // reassigned by the new position, so after a dataset is dropped (its history
                    // gone) the ones after it shift to different colors.
                    int color = COLORS[datasets.size() % COLORS.length];
                    ChartDataset dataset = new ChartDataset(statId, displayName, filteredData, color);
                    dataset.setStyle(currentChartType);
                    // Trend flags are restored by index, which works because statIds, names and
                    // trends were built from the same list in the same order. The style is taken
                    // from currentChartType, not from the old dataset.
                    dataset.setShowTrendLine(trends.get(i));
                    datasets.add(dataset);
                }
            }
        }

        // Null before the init method has created the selector, for example when the
        // three-argument constructor has run.
        if (datasetSelector != null) {
            datasetSelector.refresh();
        }
    }

    private void openAnalysis() {
        // An empty list opens nothing. Otherwise the analysis screen receives this same list
        // object, not a copy made here.
        if (datasets.isEmpty()) return;

        this.field_22787.method_1507(new AnalysisScreen(this, datasets));
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        this.method_25420(graphics);

        if (chartRenderer != null) {
            // The left offset of 270 applies only while both the flag is set and the panel is
            // visible; otherwise the chart starts at 10.
            int chartX = showStatistics && statisticsPanel != null && statisticsPanel.field_22764 ? 270 : 10;
            int chartWidth = this.field_22789 - chartX - 220;
            this.chartRenderer = new ChartRenderer(this.field_22793, chartX, 40, chartWidth, this.field_22790 - 80);
            this.chartRenderer.render(graphics, datasets, mouseX, mouseY);
        }

        if (!datasets.isEmpty()) {
            // For two datasets with 30 and 45 points this reads "2 datasets | 75 data points"; a
            // single dataset drops the plural "s".
            String info = datasets.size() + " dataset" + (datasets.size() > 1 ? "s" : "") +
                    " | " + datasets.stream().mapToInt(d -> d.getData().size()).sum() + " data points";
            graphics.method_25303(this.field_22793, info, 10, this.field_22790 - 40, 0x888888);
        }

        // Called after the chart and the info line, so the toolbar, selector and panel draw on top
        // of them.
        super.method_25394(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void method_25419() {
        // Returns to the screen this one was opened from; nothing happens while field_22787 is
        // null.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }

    private String formatChartType(ChartDataset.ChartStyle style) {
        // A switch expression without a default compiles only while it covers every ChartStyle
        // constant, so adding a style requires a new case here.
        return switch (style) {
            case LINE -> "Line";
            case BAR -> "Bar";
            case AREA -> "Area";
            case SCATTER -> "Scatter";
            case STEP -> "Step";
        };
    }

    private ChartDataset.ChartStyle getNextChartType(ChartDataset.ChartStyle current) {
        ChartDataset.ChartStyle[] styles = ChartDataset.ChartStyle.values();
        // Wraps past the last style to the first, the same way TimeRange.next does.
        int nextIndex = (current.ordinal() + 1) % styles.length;
        return styles[nextIndex];
    }

    /**
     * Lists the stats that have recorded history and passes the clicked one to onPick. Cancel goes
     * back to the parent without calling onPick.
     */
    private static class DatasetPickerScreen extends class_437 {
        private final class_437 parent;
        private final BiConsumer<class_2960, class_2561> onPick;
        private StatPickerListWidget listWidget;

        protected DatasetPickerScreen(class_437 parent, BiConsumer<class_2960, class_2561> onPick) {
            super(class_2561.method_43471("screen.beautiful_statistics_screen.select_dataset"));
            this.parent = parent;
            this.onPick = onPick;
        }

        @Override
        protected void method_25426() {
            super.method_25426();

            // Only stats with history are offered, and any whose StatDataManager entry is null are
            // skipped, so the list can be shorter than statsWithHistory.
            List<class_2960> statsWithHistory = HistoryManager.getStatsWithHistory();

            this.listWidget = new StatPickerListWidget(this.field_22787, this.field_22789, this.field_22790 - 80, 40, this.field_22790 - 40, 25);

            for (class_2960 statId : statsWithHistory) {
                var entry = StatDataManager.getStatEntry(statId);
                if (entry != null) {
                    listWidget.addStat(statId, entry);
                }
            }

            this.method_37063(listWidget);

            class_4185 cancelButton = class_4185.method_46430(
                    class_2561.method_43471("gui.beautiful_statistics_screen.cancel"),
                    btn -> {
                        if (this.field_22787 != null) {
                            this.field_22787.method_1507(parent);
                        }
                    }
            ).method_46434((this.field_22789 - 200) / 2, this.field_22790 - 30, 200, 20).method_46431();

            this.method_37063(cancelButton);
        }

        @Override
        public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
            this.method_25420(graphics);
            super.method_25394(graphics, mouseX, mouseY, partialTick);
            // The title is drawn after the superclass render, so it sits above the list.
            graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFF);
        }

        /**
         * A row list of StatEntry items, each holding a stat id and its api.StatEntry for display
         * and for the pick callback.
         */
        private class StatPickerListWidget extends class_4280<StatPickerListWidget.StatEntry> {

            public StatPickerListWidget(class_310 minecraft, int width, int height, int y0, int y1, int itemHeight) {
                super(minecraft, width, height, y0, y1, itemHeight);
            }

            public void addStat(class_2960 statId, org.braretec.beautiful_statistics_screen.api.StatEntry entry) {
                method_25321(new StatEntry(statId, entry));
            }

            @Nullable
            @Override
            public class_364 method_25399() {
                return super.method_25336();
            }

            public class StatEntry extends class_4280.class_4281<StatEntry> {
                private final class_2960 statId;
                private final org.braretec.beautiful_statistics_screen.api.StatEntry entry;

                public StatEntry(class_2960 statId, org.braretec.beautiful_statistics_screen.api.StatEntry entry) {
                    this.statId = statId;
                    this.entry = entry;
                }

                @Override
                public void method_25343(class_332 graphics, int index, int top, int left, int width, int height,
                                   int mouseX, int mouseY, boolean isHovering, float partialTick) {
                    if (isHovering) {
                        // The hover fill is drawn before the name, so the text stays on top of it.
                        graphics.method_25294(left, top, left + width, top + height, 0x40FFFFFF);
                    }

                    class_2561 displayName = entry.getDisplayName();
                    // Vertically offset by (height − 8) / 2; for the 25-pixel rows this screen
                    // uses, that is 8 pixels below the row top.
                    graphics.method_27535(DatasetPickerScreen.this.field_22793, displayName,
                            left + 5, top + (height - 8) / 2, 0xFFFFFF);
                }

                @Override
                public boolean method_25402(double mouseX, double mouseY, int button) {
                    // The mouse button is not checked, so any button picks the stat; returning
                    // true marks the click as handled.
                    onPick.accept(statId, entry.getDisplayName());
                    return true;
                }

                @Override
                public class_2561 method_37006() {
                    return entry.getDisplayName();
                }
            }
        }
    }

    /**
     * Holds the caller's list object and reads it each frame, so it shows whatever that list holds
     * when drawn.
     */
    private static class AnalysisScreen extends class_437 {
        private final class_437 parent;
        private final List<ChartDataset> datasets;

        protected AnalysisScreen(class_437 parent, List<ChartDataset> datasets) {
            super(class_2561.method_43470("Statistical Analysis"));
            this.parent = parent;
            this.datasets = datasets;
        }

        @Override
        protected void method_25426() {
            super.method_25426();

            class_4185 backButton = class_4185.method_46430(
                    class_2561.method_43470("Back"),
                    btn -> {
                        if (this.field_22787 != null) {
                            this.field_22787.method_1507(parent);
                        }
                    }
            ).method_46434((this.field_22789 - 200) / 2, this.field_22790 - 30, 200, 20).method_46431();

            this.method_37063(backButton);
        }

        @Override
        public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
            this.method_25420(graphics);

            graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFF);

            int y = 50;
            for (ChartDataset dataset : datasets) {
                // Hidden datasets are skipped entirely. Each shown dataset takes 15 + 6 × 12 + 10
                // = 97 pixels, or 121 when a trend line is present.
                if (!dataset.isVisible()) continue;

                var stats = dataset.getStatistics();
                var trend = dataset.calculateTrendLine();

                graphics.method_25303(this.field_22793, dataset.getDisplayName().getString(),
                        20, y, dataset.getColor());
                y += 15;

                graphics.method_25303(this.field_22793, "  Min: " + stats.min(), 30, y, 0xCCCCCC);
                y += 12;
                graphics.method_25303(this.field_22793, "  Max: " + stats.max(), 30, y, 0xCCCCCC);
                y += 12;
                graphics.method_25303(this.field_22793, "  Mean: " + String.format("%.2f", stats.mean()), 30, y, 0xCCCCCC);
                y += 12;
                graphics.method_25303(this.field_22793, "  Median: " + stats.median(), 30, y, 0xCCCCCC);
                y += 12;
                graphics.method_25303(this.field_22793, "  Std Dev: " + String.format("%.2f", stats.standardDeviation()),
                        30, y, 0xCCCCCC);
                y += 12;
                graphics.method_25303(this.field_22793, "  Range: " + stats.getRange(), 30, y, 0xCCCCCC);
                y += 12;

                // When calculateTrendLine returns null, both trend lines are omitted. Otherwise
                // the slope's sign picks the label, and a slope of exactly zero counts as stable.
                if (trend != null) {
                    String trendDirection = trend.slope() > 0 ? "↑ Increasing" :
                            trend.slope() < 0 ? "↓ Decreasing" : "→ Stable";
                    graphics.method_25303(this.field_22793, "  Trend: " + trendDirection,
                            30, y, 0xFFAA00);
                    y += 12;
                    graphics.method_25303(this.field_22793, "  Slope: " + String.format("%.4f", trend.slope()),
                            30, y, 0xCCCCCC);
                    y += 12;
                }

                y += 10;
            }

            super.method_25394(graphics, mouseX, mouseY, partialTick);
        }
    }
}
