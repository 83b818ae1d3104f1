/*
 * Draws a scrollable list of the given chart datasets, one 50-pixel row each, and lets left clicks
 * change them in place. Each row shows a colour bar, the name, the point count, the style, and two
 * small toggle boxes at its right edge. A click on the top box flips visibility, a click on the
 * bottom box flips the trend line, and a click elsewhere in the row moves the style to the next
 * constant. After every change onChange runs so the owner can react. Rendering, hit testing and
 * scrolling all repeat the same row geometry: rows start 25 pixels below method_46427, are
 * ROW_HEIGHT apart, and shift up by scrollOffset.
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

/**
 * Widget for selecting and configuring datasets.
 * Allows toggling visibility and trend lines, and cycling chart styles.
 */
public class DatasetSelectorWidget extends class_339 {
    /**
     * Row pitch used for layout, hit testing and scroll range alike. The row contents fit inside
     * it: text lines sit at +4, +15 and +26, and the toggle boxes at +5 and +25, each 15 tall.
     */
    private static final int ROW_HEIGHT = 50;
    private static final int PADDING = 6;

    private final class_310 minecraft;
    /**
     * The caller's list is stored as given. Toggles change its ChartDataset objects in place, and
     * getMaxScroll reads its current size on every call.
     */
    private final List<ChartDataset> datasets;
    private final Runnable onChange;

    /**
     * Pixels by which the rows are shifted up. method_25401 keeps it between 0 and getMaxScroll.
     */
    private int scrollOffset = 0;
    private ChartDataset hoveredDataset = null;

    public DatasetSelectorWidget(class_310 minecraft, int x, int y, int width, int height,
                                List<ChartDataset> datasets, Runnable onChange) {
        super(x, y, width, height, class_2561.method_43470("Datasets"));
        this.minecraft = minecraft;
        this.datasets = datasets;
        this.onChange = onChange;
    }

    @Override
    protected void method_47399(class_6382 output) {
        output.method_37034(class_6381.field_33788, class_2561.method_43470("Dataset Selector"));
    }

    @Override
    public void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Background
        graphics.method_25294(method_46426(), method_46427(), method_46426() + field_22758,
                method_46427() + field_22759, 0x90000000);

        // Title
        graphics.method_25303(minecraft.field_1772, "Datasets",
                method_46426() + PADDING, method_46427() + PADDING, 0xFFFFFF);

        // With no datasets only the message is drawn, centred horizontally by subtracting its
        // method_1727 width. The early return also skips the scrollbar.
        if (datasets.isEmpty()) {
            String msg = "No datasets";
            graphics.method_25303(minecraft.field_1772, msg,
                    method_46426() + (field_22758 - minecraft.field_1772.method_1727(msg)) / 2,
                    method_46427() + field_22759 / 2, 0x888888);
            return;
        }

        // Render datasets
        int rowY = method_46427() + 25 - scrollOffset;
        // Rows start 25 below the top, under the title, minus scrollOffset. listX and listW inset
        // them by PADDING on each side.
        int listX = method_46426() + PADDING;
        int listW = field_22758 - PADDING * 2;

        // Cleared at the start of each frame, so it names only the row under the mouse in the
        // latest render.
        hoveredDataset = null;

        for (ChartDataset dataset : datasets) {
            // A row is skipped only when it ends above the list start or begins below the bottom
            // edge. rowY still advances, so the rows after it keep their positions.
            if (rowY + ROW_HEIGHT < method_46427() + 25 || rowY > method_46427() + field_22759) {
                rowY += ROW_HEIGHT;
                continue;
            }

            boolean hovered = mouseX >= listX && mouseX < listX + listW &&
                    mouseY >= rowY && mouseY < rowY + ROW_HEIGHT;

            if (hovered) {
                hoveredDataset = dataset;
                graphics.method_25294(listX, rowY, listX + listW, rowY + ROW_HEIGHT, 0x40FFFFFF);
            }

            // Background
            graphics.method_25294(listX, rowY, listX + listW, rowY + ROW_HEIGHT,
                    dataset.isVisible() ? 0x30000000 : 0x20000000);

            // Color indicator
            graphics.method_25294(listX + 2, rowY + 2, listX + 10, rowY + ROW_HEIGHT - 2,
                    dataset.getColor());

            // Name
            String name = dataset.getDisplayName().getString();
            // Long names are cut to 15 characters plus "...". For example, a 20-character name
            // becomes 18 characters.
            if (name.length() > 18) {
                name = name.substring(0, 15) + "...";
            }
            int nameColor = dataset.isVisible() ? 0xFFFFFF : 0x888888;
            graphics.method_25303(minecraft.field_1772, name,
                    listX + 14, rowY + 4, nameColor);

            // Data points count
            String count = dataset.getData().size() + " pts";
            graphics.method_25303(minecraft.field_1772, count,
                    listX + 14, rowY + 15, 0x888888);

            // Style
            String style = switch (dataset.getStyle()) {
                case LINE -> "Line";
                case BAR -> "Bar";
                case AREA -> "Area";
                case SCATTER -> "Scatter";
                case STEP -> "Step";
            };
            graphics.method_25303(minecraft.field_1772, style,
                    listX + 14, rowY + 26, 0xAAAAAA);

            // Visibility toggle icon
            String visText = dataset.isVisible() ? "\uD83D\uDC41" : "\u2715"; // eye or X
            // Both toggle boxes are 20 by 15 and start 25 in from the row's right end; the trend
            // box sits 20 lower. method_25402 tests the same rectangles, so moving one means
            // moving both.
            int visX = listX + listW - 25;
            int visY = rowY + 5;
            boolean hoverVis = mouseX >= visX && mouseX < visX + 20 &&
                    mouseY >= visY && mouseY < visY + 15;
            graphics.method_25294(visX, visY, visX + 20, visY + 15,
                    hoverVis ? 0x60FFFFFF : 0x40FFFFFF);
            graphics.method_25303(minecraft.field_1772, visText, visX + 5, visY + 3, 0xFFFFFF);

            // Trend line toggle
            String trendText = dataset.isShowTrendLine() ? "\uD83D\uDCC8" : "\u2014"; // chart or dash
            int trendX = listX + listW - 25;
            int trendY = rowY + 25;
            boolean hoverTrend = mouseX >= trendX && mouseX < trendX + 20 &&
                    mouseY >= trendY && mouseY < trendY + 15;
            graphics.method_25294(trendX, trendY, trendX + 20, trendY + 15,
                    hoverTrend ? 0x60FFFFFF : 0x40FFFFFF);
            graphics.method_25303(minecraft.field_1772, trendText, trendX + 5, trendY + 3, 0xFFFFFF);

            rowY += ROW_HEIGHT;
        }

        // Scrollbar
        if (getMaxScroll() > 0) {
            // Thumb height scales with the visible share of the content, with a minimum of 20. For
            // example, 4 rows give a content height of 225; with field_22759 at 150 the thumb is
            // 22500/225 = 100, and at the full offset of 75 it sits at top+25+25.
            int scrollBarHeight = Math.max(20, field_22759 * field_22759 / (datasets.size() * ROW_HEIGHT + 25));
            int scrollBarY = method_46427() + 25 +
                    (int)((float)scrollOffset / getMaxScroll() * (field_22759 - 25 - scrollBarHeight));
            graphics.method_25294(method_46426() + field_22758 - 4, scrollBarY,
                    method_46426() + field_22758 - 2, scrollBarY + scrollBarHeight, 0xFF00AAFF);
        }
    }

    /**
     * Only left clicks below the title area and inside the widget are handled, where rows are
     * shown. The hit tests repeat the geometry from rendering, so both must change together.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0 || mouseY < method_46427() + 25 || mouseY >= method_46427() + field_22759) return false;

        int listX = method_46426() + PADDING;
        int listW = field_22758 - PADDING * 2;
        int rowY = method_46427() + 25 - scrollOffset;

        // Rows are walked with the same start and step as rendering, and the first row whose band
        // holds the click handles it.
        for (ChartDataset dataset : datasets) {
            if (mouseY >= rowY && mouseY < rowY + ROW_HEIGHT &&
                    mouseX >= listX && mouseX < listX + listW) {

                // Check visibility toggle
                int visX = listX + listW - 25;
                int visY = rowY + 5;
                // The visibility box is tested before the trend box, and any other point in the
                // row falls through to the style cycle. Each branch runs onChange before returning
                // true.
                if (mouseX >= visX && mouseX < visX + 20 && mouseY >= visY && mouseY < visY + 15) {
                    dataset.setVisible(!dataset.isVisible());
                    onChange.run();
                    return true;
                }

                // Check trend line toggle
                int trendX = listX + listW - 25;
                int trendY = rowY + 25;
                if (mouseX >= trendX && mouseX < trendX + 20 && mouseY >= trendY && mouseY < trendY + 15) {
                    dataset.setShowTrendLine(!dataset.isShowTrendLine());
                    onChange.run();
                    return true;
                }

                // Cycle style
                dataset.setStyle(nextStyle(dataset.getStyle()));
                onChange.run();
                return true;
            }
            rowY += ROW_HEIGHT;
        }

        return false;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double delta) {
        int max = getMaxScroll();
        // One wheel step moves 20 pixels; the int cast drops fractions, and a negative delta
        // scrolls down. The result is clamped to [0, max], and the event is always reported as
        // handled.
        scrollOffset = Math.max(0, Math.min(max, scrollOffset - (int)(delta * 20)));
        return true;
    }

    public void refresh() {
    }

    private int getMaxScroll() {
        // The content height is the rows plus the 25-pixel title band. For example, 4 datasets
        // give 225, so with field_22759 at 150 the maximum scroll is 75; if everything fits, the
        // maximum is 0.
        int totalHeight = datasets.size() * ROW_HEIGHT + 25;
        return Math.max(0, totalHeight - field_22759);
    }

    private ChartDataset.ChartStyle nextStyle(ChartDataset.ChartStyle current) {
        ChartDataset.ChartStyle[] styles = ChartDataset.ChartStyle.values();
        int index = current.ordinal();
        // Steps to the next style by ordinal; the last constant wraps back to index 0.
        return styles[(index + 1) % styles.length];
    }
}
