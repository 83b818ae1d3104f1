package org.braretec.beautiful_statistics_screen.client.gui.chart;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_2960;

/**
 * Represents a single dataset in the chart.
 * Contains all data points and display properties for one statistic.
 */
public class ChartDataset {
    
    public enum ChartStyle {
        LINE,       // Regular line chart
        BAR,        // Bar chart
        AREA,       // Filled area chart
        SCATTER,    // Scatter plot
        STEP        // Step line chart
    }
    
    // Core data properties
    private final class_2960 statId; // Unique identifier for the statistic
    private final class_2561 displayName; // Human-readable label
    private final List<DataPoint> data;           // The actual data points
    private int color;                   // Color for rendering
    private boolean visible;                     // Whether to show this dataset
    
    // Chart styling properties
    private ChartStyle style;                    // How to render the data
    private boolean showTrendLine;               // Draw trend line through data

    private int trendLineColor;
    
    /**
     * Represents a single data point with timestamp and value
     */
    public record DataPoint(long timestamp, long value) {
        
        /**
         * Create a normalized data point (for relative time display)
         */
        public DataPoint normalize(long startTime, long endTime, long minValue, long maxValue) {
            // Returns offsets from the range start, not values scaled to 0..1. A zero-width time
            // range maps every point to 0.
            long normalizedTime = endTime == startTime ? 0 : timestamp - startTime;
            // A zero-width value range likewise maps every value to 0.
            long normalizedValue = maxValue == minValue ? 0 : value - minValue;
            
            return new DataPoint(normalizedTime, normalizedValue);
        }
    }
    
    /**
     * Creates a new chart dataset
     */
    public ChartDataset(class_2960 statId, class_2561 displayName, List<DataPoint> data, int color) {
        this.statId = statId;
        this.displayName = displayName;
        // Copies the caller's list so later changes to it do not alter this dataset.
        this.data = new ArrayList<>(data);
        this.color = color;
        this.visible = true;
        this.style = ChartStyle.LINE;
        this.showTrendLine = false;
        this.trendLineColor = adjustColorAlpha(color, 128); // Semi-transparent
    }
    
    // === GETTERS AND SETTERS ===
    
    public class_2960 getStatId() { return statId; }
    public class_2561 getDisplayName() { return displayName; }
    /**
     * Returns the internal list itself, so changes through it affect the statistics and trend
     * line.
     */
    public List<DataPoint> getData() { return data; }
    public int getColor() { return color; }
    public void setColor(int color) { 
        this.color = color;
        // Recomputing here replaces any colour set through setTrendLineColor.
        this.trendLineColor = adjustColorAlpha(color, 128); // Update trend line color
    }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public ChartStyle getStyle() { return style; }
    public void setStyle(ChartStyle style) { this.style = style; }
    public boolean isShowTrendLine() { return showTrendLine; }
    public void setShowTrendLine(boolean showTrendLine) { this.showTrendLine = showTrendLine; }
    public int getTrendLineColor() { return trendLineColor; }
    public void setTrendLineColor(int trendLineColor) { this.trendLineColor = trendLineColor; }

    
    /**
     * Represents a trend line with slope and intercept
     */
    public record TrendLine(double slope, double intercept) {
        
        /**
         * Calculate the y-value for a given x-coordinate
         */
        public long getValueAt(long timestamp) {
            // The cast truncates toward zero, e.g. 12.9 becomes 12 and -12.9 becomes -12.
            return (long)(slope * timestamp + intercept);
        }
    }
    
    /**
     * Calculate trend line using least squares regression
     */
    public TrendLine calculateTrendLine() {
        // Callers must handle null when there are no points.
        if (data.isEmpty()) return null;
        
        double n = data.size();
        double sumX = 0, sumY = 0, sumXY = 0, sumX2 = 0;
        
        for (DataPoint point : data) {
            double x = point.timestamp;
            double y = point.value;
            
            sumX += x;
            sumY += y;
            sumXY += x * y;
            sumX2 += x * x;
        }
        
        // With one point or all timestamps equal, this divisor is zero, so the slope comes out NaN
        // or infinite.
        double slope = (n * sumXY - sumX * sumY) / (n * sumX2 - sumX * sumX);
        double intercept = (sumY - slope * sumX) / n;
        
        return new TrendLine(slope, intercept);
    }

    
    /**
     * Statistical summary of the dataset
     */
    public record DatasetStatistics(
        long min, long max, double mean, long median, 
        double standardDeviation, long total
    ) {
        public long getRange() { return max - min; }
        public double getCoefficientOfVariation() { 
            // The result is a percentage. A zero mean returns 0 to avoid dividing by zero.
            return mean == 0 ? 0 : (standardDeviation / mean) * 100; 
        }
    }
    
    /**
     * Calculate basic statistics for the dataset
     */
    public DatasetStatistics getStatistics() {
        if (data.isEmpty()) {
            // An empty dataset reports zero for every field instead of the long sentinels below.
            return new DatasetStatistics(0, 0, 0, 0, 0, 0);
        }
        
        // The first point always replaces these sentinels because the list is non-empty here.
        long min = Long.MAX_VALUE;
        long max = Long.MIN_VALUE;
        long total = 0;
        
        for (DataPoint point : data) {
            min = Math.min(min, point.value);
            max = Math.max(max, point.value);
            // The sum is a long and wraps silently if the values add past Long.MAX_VALUE.
            total += point.value;
        }
        
        double mean = (double) total / data.size();
        
        // Calculate standard deviation
        double variance = 0;
        for (DataPoint point : data) {
            double diff = point.value - mean;
            variance += diff * diff;
        }
        // Divides by n rather than n-1, so this is the population variance.
        variance /= data.size();
        double stdDev = Math.sqrt(variance);
        
        // Simple median calculation
        List<Long> sortedValues = data.stream()
            .map(p -> p.value)
            .sorted()
            .toList();
        // For an even count this takes the upper of the two middle values, e.g. values 1,2,3,4
        // give index 2, so the median is 3.
        long median = sortedValues.get(sortedValues.size() / 2);
        
        return new DatasetStatistics(min, max, mean, median, stdDev, total);
    }

    
    /**
     * Helper method to adjust color alpha
     */
    private int adjustColorAlpha(int color, int alpha) {
        // Alpha goes in the top byte and the low 24 RGB bits are kept, e.g. color 0xFF3366CC with
        // alpha 128 gives 0x803366CC.
        return (alpha << 24) | (color & 0x00FFFFFF);
    }


}
