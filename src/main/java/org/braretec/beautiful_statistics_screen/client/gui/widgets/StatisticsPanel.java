/*
 * Lists summary figures for every visible dataset in the shared list, under a "Statistics" header,
 * inside a scrollable panel. Each dataset gets a name line with a colour mark, six figure lines
 * taken from getStatistics, and an optional trend line. calculateDatasetHeight adds up the same
 * increments as the render loop, and getTotalHeight and getMaxScroll build on it to set the scroll
 * range and scrollbar. While field_22764 is false, the panel neither draws nor takes scroll input.
 */
package org.braretec.beautiful_statistics_screen.client.gui.widgets;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6381;
import net.minecraft.class_6382;

import org.braretec.beautiful_statistics_screen.client.gui.chart.ChartDataset;
import org.braretec.beautiful_statistics_screen.util.StatFormatter;

/**
 * Panel displaying detailed statistics for all visible datasets.
 * Shows min, max, mean, median, std dev, and trend information.
 */
public class StatisticsPanel extends class_339 {
    private final class_310 minecraft;
    private final List<ChartDataset> datasets;
    /**
     * Pixels by which the content is shifted up, kept between 0 and getMaxScroll.
     */
    private int scrollOffset = 0;

    public StatisticsPanel(class_310 minecraft, int x, int y, int width, int height,
                          List<ChartDataset> datasets) {
        super(x, y, width, height, class_2561.method_43470("Statistics"));
        this.minecraft = minecraft;
        this.datasets = datasets;
    }

    @Override
    protected void method_47399(class_6382 output) {
        output.method_37034(class_6381.field_33788, class_2561.method_43470("Statistics Panel"));
    }

    @Override
    public void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // When field_22764 is false, nothing is drawn; method_25401 also returns false in that
        // state.
        if (!field_22764) return;

        // Background
        graphics.method_25294(method_46426(), method_46427(),
                method_46426() + field_22758, method_46427() + field_22759,
                0xD0000000);

        // Header
        graphics.method_25303(minecraft.field_1772, "Statistics",
                method_46426() + 6, method_46427() + 6, 0xFFFFFF);

        // Content starts 20 below the top, under the header, minus scrollOffset. x leaves room for
        // the colour mark drawn 4 to 2 pixels left of it.
        int y = method_46427() + 20 - scrollOffset;
        int x = method_46426() + 10;

        for (ChartDataset dataset : datasets) {
            // Hidden datasets take no space here, which matches the filter in getTotalHeight.
            if (!dataset.isVisible()) continue;

            // Check if we should render this dataset (simple culling)
            if (y > method_46427() + field_22759 || y < method_46427() + 20) {
                // A dataset whose top lies above the content start or below the bottom edge is
                // skipped whole. y still advances by its calculated height, so later datasets stay
                // aligned.
                y += calculateDatasetHeight(dataset);
                continue;
            }

            // Dataset name with color
            graphics.method_25294(x - 4, y, x - 2, y + 10, dataset.getColor());
            String name = dataset.getDisplayName().getString();
            // Names longer than 25 characters are cut to 22 plus "...", so the result is 25
            // characters.
            if (name.length() > 25) {
                name = name.substring(0, 22) + "...";
            }
            graphics.method_25303(minecraft.field_1772, name, x, y, 0xFFFFFF);
            y += 12;

            // Statistics
            ChartDataset.DatasetStatistics stats = dataset.getStatistics();

            // Min, Max, Median and Range go through StatFormatter.formatValue, while Mean and
            // StdDev are shown with two decimals.
            drawStat(graphics, x, y, "Min", org.braretec.beautiful_statistics_screen
                    .util.StatFormatter.formatValue(stats.min()));
            y += 10;

            drawStat(graphics, x, y, "Max", org.braretec.beautiful_statistics_screen
                    .util.StatFormatter.formatValue(stats.max()));
            y += 10;

            drawStat(graphics, x, y, "Mean", String.format("%.2f", stats.mean()));
            y += 10;

            drawStat(graphics, x, y, "Median", org.braretec.beautiful_statistics_screen
                    .util.StatFormatter.formatValue(stats.median()));
            y += 10;

            drawStat(graphics, x, y, "StdDev", String.format("%.2f", stats.standardDeviation()));
            y += 10;

            drawStat(graphics, x, y, "Range", org.braretec.beautiful_statistics_screen
                    .util.StatFormatter.formatValue(stats.getRange()));
            y += 10;

            // Trend line
            if (dataset.isShowTrendLine()) {
                ChartDataset.TrendLine trend = dataset.calculateTrendLine();
                if (trend != null) {
                    // The symbol follows the slope's sign, and the magnitude is shown with four
                    // decimals. For example, a slope of -0.01234 gives the downward symbol and
                    // "0.0123".
                    String direction = trend.slope() > 0 ? "\u2191" :
                            (trend.slope() < 0 ? "\u2193" : "\u2192");
                    String trendStr = direction + " " + String.format("%.4f", Math.abs(trend.slope()));
                    graphics.method_25303(minecraft.field_1772, "Trend: " + trendStr,
                            x, y, 0xFFAA00);
                    y += 10;
                }
            }

            y += 8; // Spacing between datasets
        }

        // Scrollbar
        if (getMaxScroll() > 0) {
            // The thumb has a minimum height of 20 and otherwise scales by field_22759 squared
            // over the total height. Its travel runs from 20 below the top down to the bottom
            // edge.
            int scrollBarHeight = Math.max(20, field_22759 * field_22759 / getTotalHeight());
            int scrollBarY = method_46427() + 20 +
                    (int)((float)scrollOffset / getMaxScroll() * (field_22759 - 20 - scrollBarHeight));
            graphics.method_25294(method_46426() + field_22758 - 4, scrollBarY,
                    method_46426() + field_22758 - 2, scrollBarY + scrollBarHeight, 0xFF00AAFF);
        }
    }

    private void drawStat(class_332 graphics, int x, int y, String label, String value) {
        graphics.method_25303(minecraft.field_1772, label + ":", x, y, 0x888888);
        // Values are drawn in a column 60 pixels right of the label.
        graphics.method_25303(minecraft.field_1772, value, x + 60, y, 0xCCCCCC);
    }

    private int calculateDatasetHeight(ChartDataset dataset) {
        // This counts the trend line whenever isShowTrendLine is set. For example, 12 + 60 + 8 =
        // 80 without it, and 90 with it.
        int height = 12; // Name
        height += 6 * 10; // 6 stats
        if (dataset.isShowTrendLine()) {
            height += 10; // Trend
        }
        height += 8; // Spacing
        return height;
    }

    private int getTotalHeight() {
        // For example, three visible datasets, one with a trend, give 80 + 80 + 90 + 20 = 270.
        // With field_22759 at 200 the maximum scroll is 70.
        return datasets.stream()
                .filter(ChartDataset::isVisible)
                .mapToInt(this::calculateDatasetHeight)
                .sum() + 20;
    }

    private int getMaxScroll() {
        return Math.max(0, getTotalHeight() - field_22759);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double delta) {
        if (!field_22764) return false;

        // One wheel step moves 20 pixels, with the result clamped to [0, getMaxScroll].
        scrollOffset = Math.max(0, Math.min(getMaxScroll(),
                scrollOffset - (int)(delta * 20)));
        return true;
    }
}
