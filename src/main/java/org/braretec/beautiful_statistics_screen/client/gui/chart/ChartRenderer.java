/*
 * Draws one or more ChartDataset series as a time chart inside a fixed rectangle, then adds axis
 * labels, a legend and a hover tooltip. render is the single entry point. It first runs
 * calculateBounds, which sets the time and value ranges and hasDualAxis; every later drawing step
 * reads those fields, and the chart width depends on hasDualAxis. Visible series whose stat path
 * falls in a different category from the first visible series are scaled against a second,
 * right-hand range. Every shape, including lines stepped pixel by pixel, is drawn through
 * graphics.method_25294 with corner coordinates and a color.
 */
package org.braretec.beautiful_statistics_screen.client.gui.chart;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;

import org.braretec.beautiful_statistics_screen.util.StatFormatter;

/**
 * Advanced chart renderer with manual rendering/primitives.
 */
public class ChartRenderer {
    /**
     * Chart colors.
     */
    private static final int AXIS_COLOR = 0xFF606060;
    /**
     * Colors are packed with alpha in the top byte, then red, green and blue, the same layout that
     * blendColors, darkenColor and lightenColor unpack.
     */
    private static final int GRID_COLOR = 0x30FFFFFF;
    private static final int TEXT_COLOR = 0xFFAAAAAA;
    private static final int HIGHLIGHT_COLOR = 0xFFFFFFFF;

    /**
     * font is only used to measure text with method_1727 and to draw text through method_25303.
     */
    private final class_327 font;
    /**
     * The outer box given to the constructor; the plotted area sits inside it, inset by the
     * margins below.
     */
    private final int x, y, width, height;
    /**
     * leftMargin leaves room for the left value labels, which are right-aligned so they end 5
     * pixels before the left axis.
     */
    private final int leftMargin = 50;
    private final int rightMargin = 50; // Support for secondary Y-axis
    /**
     * topMargin holds the dual-axis warning drawn 15 pixels above the plot area, and bottomMargin
     * holds the time labels drawn 5 pixels below it.
     */
    private final int bottomMargin = 30;
    private final int topMargin = 40;

    /**
     * Recomputed by calculateBounds on every render that has datasets, and kept between calls; the
     * plotting and tooltip code read them afterwards.
     */
    private long minTime, maxTime;
    private long minVal, maxVal;           // Left axis
    private long minValRight, maxValRight; // Right axis (secondary scale)

    /**
     * When true, calculateBounds pads the value ranges by a tenth and widens a flat range by one.
     */
    private boolean autoScale = true; // Enable autoscaling
    /**
     * Also changes the plot width, because getChartWidth reserves the wider right margin only
     * while this is true.
     */
    private boolean hasDualAxis = false;

    // Track which stat types are on each axis
    private String leftAxisType = null;
    /**
     * Set only when a second category is found, so it can keep a value from an earlier render; it
     * is read only while hasDualAxis is true.
     */
    private String rightAxisType = null;

    /**
     * Only stores the box; no bounds exist until render runs calculateBounds.
     */
    public ChartRenderer(class_327 font, int x, int y, int width, int height) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Render the chart with all datasets.
     *
     * @param graphics Graphics context
     * @param datasets List of datasets to render
     * @param mouseX Mouse X position for tooltips
     * @param mouseY Mouse Y position for tooltips
     */
    public void render(class_332 graphics, List<ChartDataset> datasets, int mouseX, int mouseY) {
        // Handle empty state
        if (datasets.isEmpty()) {
            // Only an empty list reaches here. A list with nothing visible, or no visible point,
            // still draws an empty grid with the default bounds.
            renderEmptyState(graphics);
            return;
        }
        
        // Calculate data bounds
        calculateBounds(datasets);
        
        // Render chart components
        renderBackground(graphics);
        // The layers are drawn in this order so each one is painted after the one beneath it:
        // fill, grid, axes, labels, series, legend, tooltip.
        renderGrid(graphics);
        renderAxes(graphics);
        // Labels depend on the ranges just computed, so this call must follow calculateBounds.
        renderAxisLabels(graphics, datasets);
        
        // Render each dataset
        for (ChartDataset dataset : datasets) {
            // Hidden datasets are skipped here exactly as in calculateBounds, so they neither draw
            // nor change the scale.
            if (dataset.isVisible()) {
                renderDataset(graphics, dataset);
                
                // Render trend line if enabled
                if (dataset.isShowTrendLine()) {
                    // The trend line goes through calculateYPosition, so it uses the same axis as
                    // its series.
                    renderTrendLine(graphics, dataset);
                }
            }
        }
        
        // Render legend and tooltip
        renderLegend(graphics, datasets);
        // The tooltip comes last so that it is painted over the legend and the series.
        renderTooltip(graphics, datasets, mouseX, mouseY);
    }
    
    /**
     * Calculate data bounds for axes scaling.
     */
    private void calculateBounds(List<ChartDataset> datasets) {
        // The extremes start at opposite sentinels so the first point replaces them; a minimum
        // still at Long.MAX_VALUE afterwards means no point was seen.
        minTime = Long.MAX_VALUE;
        maxTime = Long.MIN_VALUE;
        minVal = Long.MAX_VALUE;
        maxVal = Long.MIN_VALUE;
        minValRight = Long.MAX_VALUE;
        maxValRight = Long.MIN_VALUE;

        // Determine if we need dual axis
        List<ChartDataset> visibleDatasets = datasets.stream()
                .filter(ChartDataset::isVisible)
                .toList();

        // With nothing visible there is no type to detect, and the bounds take the defaults below.
        // Detect stat types
        leftAxisType = visibleDatasets.isEmpty() ? null : getStatType(visibleDatasets.get(0).getStatId());
        // The first visible dataset's category defines the left axis, and the dual-axis flag is
        // cleared on each call before it is detected again.
        hasDualAxis = false;

        // Check if we have multiple different stat types
        for (ChartDataset dataset : visibleDatasets) {
            // Only the first differing category is recorded, but every other category also goes to
            // the right axis. For example, with categories time, distance and damage, both
            // distance and damage share the right scale, labelled Distance.
            String statType = getStatType(dataset.getStatId());
            if (!statType.equals(leftAxisType)) {
                hasDualAxis = true;
                rightAxisType = statType;
                break;
            }
        }

        // Calculate separate bounds for each axis
        for (ChartDataset dataset : visibleDatasets) {
            if (!dataset.isVisible()) continue;

            String statType = getStatType(dataset.getStatId());
            // This rule must match the one in calculateYPosition, or points would be scaled
            // against a range they did not help set.
            boolean useRightAxis = hasDualAxis && !statType.equals(leftAxisType);

            // The time span is shared by both axes, so every visible point widens it.
            for (ChartDataset.DataPoint point : dataset.getData()) {
                minTime = Math.min(minTime, point.timestamp());
                maxTime = Math.max(maxTime, point.timestamp());

                if (useRightAxis) {
                    minValRight = Math.min(minValRight, point.value());
                    maxValRight = Math.max(maxValRight, point.value());
                } else {
                    minVal = Math.min(minVal, point.value());
                    maxVal = Math.max(maxVal, point.value());
                }
            }
        }

        // Apply autoscale or default values
        if (minVal == Long.MAX_VALUE) {
            minVal = 0;
            maxVal = 1;
        } else if (autoScale && minVal == maxVal) {
            maxVal = minVal + 1;
        } else if (autoScale) {
            // Add 10% padding to bounds
            long range = maxVal - minVal;
            long padding = range / 10;
            minVal = Math.max(0, minVal - padding);
            maxVal += padding;
        }

        // The right range is only finished when a dual axis exists; otherwise it stays at the
        // sentinels and nothing reads it.
        if (hasDualAxis) {
            if (minValRight == Long.MAX_VALUE) {
                minValRight = 0;
                maxValRight = 1;
            } else if (autoScale && minValRight == maxValRight) {
                maxValRight = minValRight + 1;
            } else if (autoScale) {
                long range = maxValRight - minValRight;
                long padding = range / 10;
                minValRight = Math.max(0, minValRight - padding);
                maxValRight += padding;
            }
        }

        // No visible point at all: the time axis sits at the current moment.
        if (minTime == Long.MAX_VALUE) {
            minTime = maxTime = System.currentTimeMillis();
        }

        // With a single timestamp, the span is widened by one millisecond so the divisions by
        // maxTime - minTime in plotting and in the tooltip never divide by zero.
        if (minTime == maxTime) {
            maxTime = minTime + 1;
        }
    }

    /**
     * Get the general category of a stat type.
     */
    private String getStatType(class_2960 statId) {
        // Sorts by substrings of the string that method_12832 returns, checked in order, so a path
        // with both "time" and "_cm" counts as time. Examples: "walk_one_cm" is distance,
        // "damage_dealt" is damage, and "jump" is other.
        String path = statId.method_12832();
        if (path.contains("time") || path.contains("sneak_time")) {
            return "time";
        } else if (path.contains("one_cm") || path.contains("_cm")) {
            return "distance";
        } else if (path.contains("damage")) {
            return "damage";
        }
        return "other";
    }
    
    /**
     * Render chart background.
     */
    private void renderBackground(class_332 graphics) {
        // Draw chart area background
        graphics.method_25294(
            getChartX(),
            getChartY(),
            getChartX() + getChartWidth(),
            getChartY() + getChartHeight(),
            0x90000000
        );
    }
    
    /**
     * Render grid lines.
     */
    private void renderGrid(class_332 graphics) {
        // The grid uses the plot area, not the outer box, so its width already reflects the
        // dual-axis margin.
        int chartX = getChartX();
        int chartY = getChartY();
        int chartW = getChartWidth();
        int chartH = getChartHeight();
        
        // Horizontal grid lines
        int numHorizontalLines = 4;
        // Five lines at quarter heights, placed with the same formula as the five left labels so
        // each label sits on a line. The product is taken before dividing: with chartH 200, the
        // lines fall at offsets 0, 50, 100, 150 and 200.
        for (int i = 0; i <= numHorizontalLines; i++) {
            int lineY = chartY + (chartH * i / numHorizontalLines);
            graphics.method_25294(chartX, lineY, chartX + chartW, lineY + 1, GRID_COLOR);
        }

        // Vertical grid lines
        int numVerticalLines = 5;
        // Six vertical lines split the width into fifths; they do not match the time labels, which
        // show only the start and the end.
        for (int i = 0; i <= numVerticalLines; i++) {
            int lineX = chartX + (chartW * i / numVerticalLines);
            graphics.method_25294(lineX, chartY, lineX + 1, chartY + chartH, GRID_COLOR);
        }
    }
    
    /**
     * Render chart axes.
     */
    private void renderAxes(class_332 graphics) {
        // Each axis is a one-pixel band: the left one just outside the plot, the right one at its
        // right edge, and the time axis just below the bottom.
        int chartX = getChartX();
        int chartY = getChartY();
        int chartW = getChartWidth();
        int chartH = getChartHeight();

        // Y-axis (left - primary data)
        graphics.method_25294(chartX - 1, chartY, chartX, chartY + chartH, AXIS_COLOR);

        // Y-axis (right - secondary data if dual axis)
        if (hasDualAxis) {
            // The right axis is drawn only when a second value range exists.
            graphics.method_25294(chartX + chartW, chartY, chartX + chartW + 1, chartY + chartH, AXIS_COLOR);
        }

        // X-axis
        graphics.method_25294(chartX, chartY + chartH, chartX + chartW, chartY + chartH + 1, AXIS_COLOR);
    }

    /**
     * Render separate axis labels for left and right sides.
     */
    private void renderAxisLabels(class_332 graphics, List<ChartDataset> datasets) {
        int chartX = getChartX();
        int chartY = getChartY();
        int chartH = getChartHeight();
        int chartW = getChartWidth();

        // Find representative datasets for each axis
        ChartDataset leftDataset = null;
        ChartDataset rightDataset = null;

        // Picks the first visible dataset for the left labels and the first later visible dataset
        // of another category for the right. Each axis's labels are formatted with that one
        // dataset's stat id, even when other series share the axis.
        for (ChartDataset dataset : datasets) {
            if (!dataset.isVisible()) continue;

            String statType = getStatType(dataset.getStatId());
            if (leftDataset == null) {
                leftDataset = dataset;
            } else if (hasDualAxis && rightDataset == null && !statType.equals(leftAxisType)) {
                rightDataset = dataset;
            }
        }

        // Render left axis labels (primary data)
        int numLabels = 4;
        for (int i = 0; i <= numLabels; i++) {
            // Label 0 is the top and shows maxVal. With a range of 0 to 320: 320, 240, 160, 80, 0.
            long value = minVal + ((maxVal - minVal) * (numLabels - i) / numLabels);

            String label;
            // leftDataset is null only when no dataset is visible, and then plain number
            // formatting is used.
            if (leftDataset != null) {
                label = StatFormatter.formatStatValue(leftDataset.getStatId(), value);
            } else {
                label = StatFormatter.formatValue(value);
            }

            // Raising the text 4 pixels puts it around the grid line at the same fraction of the
            // height.
            int labelY = chartY + (chartH * i / numLabels) - 4;
            graphics.method_25303(font, label, chartX - font.method_1727(label) - 5, labelY, TEXT_COLOR);
        }

        // Render right axis labels (secondary data)
        if (hasDualAxis && rightDataset != null) {
            for (int i = 0; i <= numLabels; i++) {
                long value = minValRight + ((maxValRight - minValRight) * (numLabels - i) / numLabels);

                String label = StatFormatter.formatStatValue(rightDataset.getStatId(), value);

                int labelY = chartY + (chartH * i / numLabels) - 4;
                graphics.method_25303(font, label, chartX + chartW + 5, labelY, TEXT_COLOR);
            }
        }

        // X-axis labels (timestamps)
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd HH:mm");
        String startLabel = sdf.format(new Date(minTime));
        String endLabel = sdf.format(new Date(maxTime));

        graphics.method_25303(font, startLabel, chartX, chartY + chartH + 5, TEXT_COLOR);
        // The end label is right-aligned to the plot's right edge by subtracting its measured
        // width.
        graphics.method_25303(font, endLabel, chartX + chartW - font.method_1727(endLabel), chartY + chartH + 5, TEXT_COLOR);

        // Dual axis warning indicator
        if (hasDualAxis) {
            // Drawn centred over the plot, inside topMargin, whenever two categories are scaled
            // separately.
            String warning = "\u26a0 Multiple data types: Left=" + formatAxisType(leftAxisType) +
                           ", Right=" + formatAxisType(rightAxisType);
            int warningWidth = font.method_1727(warning);
            graphics.method_25303(font, warning, chartX + (chartW - warningWidth) / 2, chartY - 15, 0xFFFFAA00);
        }
    }

    /**
     * Format axis type for display.
     */
    private String formatAxisType(String type) {
        // Called only while hasDualAxis is true, when both types came from getStatType, so neither
        // is null; a switch on a null String would throw NullPointerException.
        return switch (type) {
            case "time" -> "Time";
            case "distance" -> "Distance";
            case "damage" -> "Damage";
            default -> "Other";
        };
    }

    /**
     * Calculate Y position for a value, accounting for dual axis.
     */
    private int calculateYPosition(ChartDataset dataset, long value) {
        // Maps values linearly, with the range minimum at the plot bottom and the maximum at the
        // top. Example: range 0 to 320, chartH 200, value 160 gives 160 × 200 / 320 = 100, so
        // chartY + 100. Values outside the range, such as an extrapolated trend, land outside the
        // plot and are not clamped.
        int chartY = getChartY();
        int chartH = getChartHeight();

        // Determine which axis this dataset uses
        boolean useRightAxis = hasDualAxis && !getStatType(dataset.getStatId()).equals(leftAxisType);

        if (useRightAxis) {
            long range = maxValRight - minValRight;
            // A zero range would divide by zero, so the point is placed at mid-height instead.
            if (range == 0) return chartY + chartH / 2;
            return chartY + chartH - (int)(((value - minValRight) * chartH) / range);
        } else {
            long range = maxVal - minVal;
            if (range == 0) return chartY + chartH / 2;
            return chartY + chartH - (int)(((value - minVal) * chartH) / range);
        }
    }
    
    /**
     * Render a single dataset based on its style.
     */
    private void renderDataset(class_332 graphics, ChartDataset dataset) {
        // Every style reads the shared bounds; the axis chosen by calculateYPosition is the only
        // per-series difference.
        switch (dataset.getStyle()) {
            case LINE -> renderLineChart(graphics, dataset);
            case BAR -> renderBarChart(graphics, dataset);
            case AREA -> renderAreaChart(graphics, dataset);
            case SCATTER -> renderScatterChart(graphics, dataset);
            case STEP -> renderStepChart(graphics, dataset);
        }
    }
    
    /**
     * Render line chart with point markers.
     */
    private void renderLineChart(class_332 graphics, ChartDataset dataset) {
        List<ChartDataset.DataPoint> data = dataset.getData();
        if (data.isEmpty()) return;

        int chartX = getChartX();
        int chartW = getChartWidth();
        long timeRange = maxTime - minTime;
        // calculateBounds already keeps the span at least one, and this guard repeats that.
        if (timeRange == 0) timeRange = 1;

        // A prevX of -1 means no earlier point, so no segment is drawn before the first point.
        int prevX = -1, prevY = -1;

        for (ChartDataset.DataPoint point : data) {
            // Points are joined in list order. Example: times 0 to 1000, chartW 300, timestamp 500
            // gives an offset of 500 × 300 / 1000 = 150.
            int px = chartX + (int)((point.timestamp() - minTime) * chartW / timeRange);
            int py = calculateYPosition(dataset, point.value());

            if (prevX >= 0) {
                // Draw line segment (thicker line for visibility)
                drawThickLine(graphics, prevX, prevY, px, py, dataset.getColor(), 2);
            }

            // Draw point marker
            graphics.method_25294(px - 2, py - 2, px + 2, py + 2, dataset.getColor());

            prevX = px;
            prevY = py;
        }
    }
    
    /**
     * Render bar chart with gradient fill.
     */
    private void renderBarChart(class_332 graphics, ChartDataset dataset) {
        List<ChartDataset.DataPoint> data = dataset.getData();
        if (data.isEmpty()) return;

        int chartX = getChartX();
        int chartY = getChartY();
        int chartW = getChartWidth();
        int chartH = getChartHeight();
        long timeRange = maxTime - minTime;
        if (timeRange == 0) timeRange = 1;

        // The width is the plot width per point, clamped to 2 to 15. For chartW 300, 40 points
        // give 7 and 10 points give 15. The bar spans px ± width/2, so an odd width loses one
        // pixel.
        int barWidth = Math.max(2, Math.min(15, chartW / Math.max(1, data.size())));

        for (ChartDataset.DataPoint point : data) {
            int px = chartX + (int)((point.timestamp() - minTime) * chartW / timeRange);
            int py = calculateYPosition(dataset, point.value());
            // Each bar runs from the point down to the plot bottom; a value below the axis minimum
            // gives a bar height of 0 and is skipped.
            int barHeight = Math.max(0, (chartY + chartH) - py);

            if (barHeight > 0) {
                // Draw gradient bar (darker at bottom)
                for (int i = 0; i < barHeight; i++) {
                    // The ratio climbs from 0 at the top row toward 1 at the bottom, blending
                    // toward the darkened color. A height of 4 gives 0, 0.25, 0.5 and 0.75.
                    float ratio = barHeight > 1 ? (float)i / barHeight : 0;
                    int color = blendColors(dataset.getColor(), darkenColor(dataset.getColor()), ratio);
                    graphics.method_25294(px - barWidth / 2, py + i, px + barWidth / 2, py + i + 1, color);
                }
            }
        }
    }

    /**
     * Render area chart (filled area under line).
     */
    private void renderAreaChart(class_332 graphics, ChartDataset dataset) {
        List<ChartDataset.DataPoint> data = dataset.getData();
        if (data.isEmpty()) return;

        int chartX = getChartX();
        int chartY = getChartY();
        int chartW = getChartWidth();
        int chartH = getChartHeight();
        long timeRange = maxTime - minTime;
        if (timeRange == 0) timeRange = 1;

        // The fill reuses the series color with alpha 0x60, so the grid shows through it.
        int areaColor = adjustColorAlpha(dataset.getColor(), 0x60);
        int prevX = -1, prevY = -1;

        for (ChartDataset.DataPoint point : data) {
            int px = chartX + (int)((point.timestamp() - minTime) * chartW / timeRange);
            int py = calculateYPosition(dataset, point.value());

            // Fill from data point to bottom
            graphics.method_25294(px, py, px + 1, chartY + chartH, areaColor);

            // Draw line on top
            if (prevX >= 0) {
                drawThickLine(graphics, prevX, prevY, px, py, dataset.getColor(), 2);
            }

            prevX = px;
            prevY = py;
        }
    }

    /**
     * Render scatter chart (points only).
     */
    private void renderScatterChart(class_332 graphics, ChartDataset dataset) {
        List<ChartDataset.DataPoint> data = dataset.getData();
        if (data.isEmpty()) return;

        int chartX = getChartX();
        int chartW = getChartWidth();
        long timeRange = maxTime - minTime;
        if (timeRange == 0) timeRange = 1;

        for (ChartDataset.DataPoint point : data) {
            int px = chartX + (int)((point.timestamp() - minTime) * chartW / timeRange);
            int py = calculateYPosition(dataset, point.value());

            // Draw larger points for scatter
            graphics.method_25294(px - 3, py - 3, px + 3, py + 3, dataset.getColor());
            // Add highlight
            graphics.method_25294(px - 2, py - 2, px + 2, py + 2, lightenColor(dataset.getColor()));
        }
    }

    /**
     * Render step chart (stepped lines).
     */
    private void renderStepChart(class_332 graphics, ChartDataset dataset) {
        List<ChartDataset.DataPoint> data = dataset.getData();
        if (data.isEmpty()) return;

        int chartX = getChartX();
        int chartW = getChartWidth();
        long timeRange = maxTime - minTime;
        if (timeRange == 0) timeRange = 1;

        int prevX = -1, prevY = -1;

        for (ChartDataset.DataPoint point : data) {
            int px = chartX + (int)((point.timestamp() - minTime) * chartW / timeRange);
            int py = calculateYPosition(dataset, point.value());

            if (prevX >= 0) {
                // Draw horizontal step
                drawThickLine(graphics, prevX, prevY, px, prevY, dataset.getColor(), 2);
                // Draw vertical step
                drawThickLine(graphics, px, prevY, px, py, dataset.getColor(), 2);
            }

            prevX = px;
            prevY = py;
        }
    }
    
    /**
     * Render trend line.
     */
    private void renderTrendLine(class_332 graphics, ChartDataset dataset) {
        ChartDataset.TrendLine trend = dataset.calculateTrendLine();
        // When calculateTrendLine returns null, no trend line is drawn.
        if (trend == null) return;

        int chartX = getChartX();
        int chartW = getChartWidth();

        // Calculate trend line endpoints
        long startVal = trend.getValueAt(minTime);
        long endVal = trend.getValueAt(maxTime);

        int x1 = chartX;
        int y1 = calculateYPosition(dataset, startVal);
        int x2 = chartX + chartW;
        int y2 = calculateYPosition(dataset, endVal);

        // Draw dashed line
        drawDashedLine(graphics, x1, y1, x2, y2, dataset.getTrendLineColor(), 2, 5);
    }

    /**
     * Render legend.
     */
    private void renderLegend(class_332 graphics, List<ChartDataset> datasets) {
        // The legend sits 10 pixels inside the outer box's top-left corner and has a fixed width
        // of 150 pixels, so it can overlap the plot.
        int legendX = x + 10;
        int legendY = y + 10;
        int lineHeight = 12;

        // The background height needs the number of rows first, at 12 pixels per visible dataset.
        int visibleCount = (int)datasets.stream().filter(ChartDataset::isVisible).count();
        if (visibleCount == 0) return;

        // Draw semi-transparent background
        graphics.method_25294(legendX - 3, legendY - 3, legendX + 150, legendY + (visibleCount * lineHeight) + 3, 0xC0000000);

        int currentY = legendY;
        for (ChartDataset dataset : datasets) {
            if (!dataset.isVisible()) continue;

            // Draw color box
            graphics.method_25294(legendX, currentY, legendX + 8, currentY + 8, dataset.getColor());

            // Draw name
            String name = dataset.getDisplayName().getString();
            // Names over 20 characters become their first 17 plus "...", which keeps them at 20.
            if (name.length() > 20) {
                name = name.substring(0, 17) + "...";
            }
            graphics.method_25303(font, name, legendX + 12, currentY, HIGHLIGHT_COLOR);

            currentY += lineHeight;
        }
    }

    /**
     * Render tooltip.
     */
    private void renderTooltip(class_332 graphics, List<ChartDataset> datasets, int mouseX, int mouseY) {
        // The tooltip shows only when the mouse is inside the plot area, edges included.
        if (!isMouseInChart(mouseX, mouseY)) return;

        int chartX = getChartX();
        // Interpolates the time under the cursor. Example: chartX 50, mouseX 200, width 300 and a
        // span of 0 to 600000 give 150 × 600000 / 300 = 300000.
        long hoverTime = minTime + (long)((double)((mouseX - chartX) * (maxTime - minTime)) / getChartWidth());

        StringBuilder tooltip = new StringBuilder();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        // The time line is always added, so the box below is drawn even when no dataset has a
        // point.
        tooltip.append("Time: ").append(sdf.format(new Date(hoverTime))).append("\n");

        for (ChartDataset dataset : datasets) {
            if (!dataset.isVisible()) continue;

            // Find closest point to hover time
            ChartDataset.DataPoint closest = findClosestPoint(dataset.getData(), hoverTime);
            if (closest != null) {
                String value = StatFormatter.formatStatValue(dataset.getStatId(), closest.value());
                tooltip.append(dataset.getDisplayName().getString()).append(": ").append(value).append("\n");
            }
        }

        // Draw tooltip box
        if (tooltip.length() > 0) {
            // The box is sized from the widest line, plus 8, and 10 pixels per line, plus 4.
            String[] lines = tooltip.toString().split("\n");
            int maxWidth = 0;
            for (String line : lines) {
                maxWidth = Math.max(maxWidth, font.method_1727(line));
            }

            int tooltipX = mouseX + 10;
            int tooltipY = mouseY + 10;
            int tooltipW = maxWidth + 8;
            int tooltipH = lines.length * 10 + 4;

            // Keep tooltip on screen
            if (tooltipX + tooltipW > x + width) {
                tooltipX = mouseX - tooltipW - 10;
            }
            if (tooltipY + tooltipH > y + height) {
                tooltipY = mouseY - tooltipH - 10;
            }

            graphics.method_25294(tooltipX, tooltipY, tooltipX + tooltipW, tooltipY + tooltipH, 0xE0000000);

            for (int i = 0; i < lines.length; i++) {
                graphics.method_25303(font, lines[i], tooltipX + 4, tooltipY + 4 + (i * 10), HIGHLIGHT_COLOR);
            }
        }
    }

    /**
     * Render empty state.
     */
    private void renderEmptyState(class_332 graphics) {
        String msg = "No data to display";
        int msgWidth = font.method_1727(msg);
        // Centred horizontally in the whole box; the text's top sits at mid-height.
        graphics.method_25303(font, msg, x + (width - msgWidth) / 2, y + height / 2, TEXT_COLOR);
    }

    /**
     * Find closest data point to a timestamp.
     */
    private ChartDataset.DataPoint findClosestPoint(List<ChartDataset.DataPoint> data, long targetTime) {
        // Returns null for an empty list, and the tooltip then skips that series.
        if (data.isEmpty()) return null;

        ChartDataset.DataPoint closest = data.get(0);
        long minDiff = Math.abs(closest.timestamp() - targetTime);

        for (ChartDataset.DataPoint point : data) {
            long diff = Math.abs(point.timestamp() - targetTime);
            // A strict comparison keeps the earlier point when two are equally close.
            if (diff < minDiff) {
                minDiff = diff;
                closest = point;
            }
        }

        return closest;
    }

    /**
     * Check if mouse is in chart area.
     */
    private boolean isMouseInChart(int mouseX, int mouseY) {
        int chartX = getChartX();
        int chartY = getChartY();
        return mouseX >= chartX && mouseX <= chartX + getChartWidth() &&
               mouseY >= chartY && mouseY <= chartY + getChartHeight();
    }

    // ========== Drawing Utilities ==========

    /**
     * Draw a thick line from several offset single-pixel lines.
     */
    private void drawThickLine(class_332 g, int x1, int y1, int x2, int y2, int color, int thickness) {
        // Simple thick line by drawing multiple lines offset horizontally and vertically
        for (int i = -thickness / 2; i <= thickness / 2; i++) {
            // Thickness 2 gives offsets -1, 0 and 1, so three horizontally shifted and three
            // vertically shifted copies of the line are drawn.
            drawLine(g, x1 + i, y1, x2 + i, y2, color);
            drawLine(g, x1, y1 + i, x2, y2 + i, color);
        }
    }

    /**
     * Draw a dashed line.
     */
    private void drawDashedLine(class_332 g, int x1, int y1, int x2, int y2, int color, int thickness, int dashLength) {
        // Steps along the line with the same integer error method as drawLine, and turns drawing
        // on or off every dashLength steps.
        int dx = Math.abs(x2 - x1);
        int dy = Math.abs(y2 - y1);
        int sx = x1 < x2 ? 1 : -1;
        int sy = y1 < y2 ? 1 : -1;
        int err = dx - dy;

        int x = x1, y = y1;
        int count = 0;
        boolean draw = true;

        while (true) {
            if (draw) {
                // At each drawn step, a small plus shape around the pixel gives the dash its
                // thickness.
                for (int i = -thickness / 2; i <= thickness / 2; i++) {
                    g.method_25294(x + i, y, x + i + 1, y + 1, color);
                    g.method_25294(x, y + i, x + 1, y + i + 1, color);
                }
            }

            count++;
            if (count >= dashLength) {
                count = 0;
                draw = !draw;
            }

            // The check comes after drawing, so the end pixel is included.
            if (x == x2 && y == y2) break;

            int e2 = 2 * err;
            if (e2 > -dy) {
                err -= dy;
                x += sx;
            }
            if (e2 < dx) {
                err += dx;
                y += sy;
            }
        }
    }

    /**
     * Draw a line using Bresenham's algorithm.
     */
    private void drawLine(class_332 g, int x1, int y1, int x2, int y2, int color) {
        // Plots one 1×1 rectangle per step. From (0,0) to (3,1): err starts at 2 and the pixels
        // are (0,0), (1,0), (2,1) and (3,1). When both tests pass, the step is diagonal.
        int dx = Math.abs(x2 - x1);
        int dy = Math.abs(y2 - y1);
        int sx = x1 < x2 ? 1 : -1;
        int sy = y1 < y2 ? 1 : -1;
        int err = dx - dy;

        int x = x1, y = y1;

        while (true) {
            g.method_25294(x, y, x + 1, y + 1, color);

            if (x == x2 && y == y2) break;

            int e2 = 2 * err;
            if (e2 > -dy) {
                err -= dy;
                x += sx;
            }
            if (e2 < dx) {
                err += dx;
                y += sy;
            }
        }
    }

    /**
     * Blend two colors.
     */
    private int blendColors(int color1, int color2, float ratio) {
        // Each channel is interpolated linearly; a ratio of 0 gives color1 and 1 gives color2. Red
        // values of 200 and 100 at ratio 0.5 give 150.
        int a = (int)((color1 >> 24 & 0xFF) * (1 - ratio) + (color2 >> 24 & 0xFF) * ratio);
        int r = (int)((color1 >> 16 & 0xFF) * (1 - ratio) + (color2 >> 16 & 0xFF) * ratio);
        int gr = (int)((color1 >> 8 & 0xFF) * (1 - ratio) + (color2 >> 8 & 0xFF) * ratio);
        int b = (int)((color1 & 0xFF) * (1 - ratio) + (color2 & 0xFF) * ratio);
        return (a << 24) | (r << 16) | (gr << 8) | b;
    }

    /**
     * Adjust color alpha.
     */
    private int adjustColorAlpha(int color, int alpha) {
        // Replaces only the top byte, keeping the RGB bits of color.
        return (alpha << 24) | (color & 0x00FFFFFF);
    }

    /**
     * Darken a color.
     */
    private int darkenColor(int color) {
        // Scales each RGB channel to two thirds with integer division and keeps alpha, so 0xFF
        // becomes 170.
        int r = ((color >> 16) & 0xFF) * 2 / 3;
        int g = ((color >> 8) & 0xFF) * 2 / 3;
        int b = (color & 0xFF) * 2 / 3;
        return (color & 0xFF000000) | (r << 16) | (g << 8) | b;
    }

    /**
     * Lighten a color.
     */
    private int lightenColor(int color) {
        // Adds 50 to each RGB channel, capped at 255, and keeps alpha.
        int r = Math.min(255, ((color >> 16) & 0xFF) + 50);
        int g = Math.min(255, ((color >> 8) & 0xFF) + 50);
        int b = Math.min(255, (color & 0xFF) + 50);
        return (color & 0xFF000000) | (r << 16) | (g << 8) | b;
    }
    
    // Helpers
    private int getChartX() { return x + leftMargin; }
    private int getChartY() { return y + topMargin; }
    private int getChartWidth() {
        // With a width of 400, the plot is 300 pixels wide with a dual axis and 340 without.
        int rightSpace = hasDualAxis ? rightMargin : 10;
        return width - leftMargin - rightSpace;
    }
    /**
     * The plot height is the box height minus 70, the top and bottom margins together.
     */
    private int getChartHeight() { return height - topMargin - bottomMargin; }
}
