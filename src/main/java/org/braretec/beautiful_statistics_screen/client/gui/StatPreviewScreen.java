/*
 * Draws a mock-up of a custom stat's display box and lets the player step the stat through fixed
 * sample values. The box shows the icon, name, description, formatted value, settings and
 * condition count. The constructor and cycleSampleValue both reset the given stat and then
 * increment it by the current sample, so the shown value comes from the stat's own
 * getFormattedValue. method_25394 redraws everything each frame from the stat's current fields,
 * and both Close and method_25419 return to parent.
 */
package org.braretec.beautiful_statistics_screen.client.gui;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7923;

import org.braretec.beautiful_statistics_screen.custom.CustomStatDefinition;

/**
 * Preview screen showing how a custom stat will appear in the statistics GUI.
 */
public class StatPreviewScreen extends class_437 {
    private final class_437 parent;
    private final CustomStatDefinition stat;
    private class_4185 closeButton;

    // Simulated values for preview
    private static final long[] SAMPLE_VALUES = {0, 42, 1337, 99999, 1000000};
    /**
     * Index into SAMPLE_VALUES. It starts at 0 and wraps around, so the five samples repeat in
     * order.
     */
    private int currentSampleIndex = 0;

    /**
     * Constructor.
     * @param parent Parent screen to return to
     * @param stat The stat to preview
     */
    public StatPreviewScreen(class_437 parent, CustomStatDefinition stat) {
        super(class_2561.method_43470("Stat Preview"));
        this.parent = parent;
        this.stat = stat;

        // Set initial value, from zero as cycleSampleValue does
        stat.reset();
        // The passed stat object itself is changed: any value it held is cleared, and then the
        // first sample, 0, is added.
        stat.increment(SAMPLE_VALUES[currentSampleIndex]);
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        int centerX = this.field_22789 / 2;
        int y = this.field_22790 - 30;

        // Next value button
        class_4185 nextButton = class_4185.method_46430(class_2561.method_43470("Next Value"), button -> {
            cycleSampleValue();
        })
        .method_46434(centerX - 110, y, 100, 20)
        .method_46431();
        this.method_37063(nextButton);

        // Close button
        this.closeButton = class_4185.method_46430(class_2561.method_43470("Close"), button -> {
            this.field_22787.method_1507(parent);
        })
        .method_46434(centerX + 10, y, 100, 20)
        .method_46431();
        this.method_37063(this.closeButton);
    }

    /**
     * Cycle to the next sample value for testing different states.
     */
    private void cycleSampleValue() {
        // Wraps by the array length, so after index 4 (1000000) the next press returns to index 0
        // (0).
        currentSampleIndex = (currentSampleIndex + 1) % SAMPLE_VALUES.length;
        stat.reset();
        stat.increment(SAMPLE_VALUES[currentSampleIndex]);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        this.method_25420(graphics);

        int centerX = this.field_22789 / 2;
        // The box is centred 60 pixels above the screen's middle, but its top stays at y 50 or
        // lower, below the title and subtitle; at a height of 240 the 200 pixel box starts at 50.
        int centerY = this.field_22790 / 2 - 60;

        // Title
        graphics.method_27534(this.field_22793, this.field_22785, centerX, 20, 0xFFFFFF);
        graphics.method_25300(this.field_22793, "§7How your stat will appear", centerX, 35, 0x888888);

        // Draw a stat display box
        int boxWidth = 400;
        int boxHeight = 200;
        int boxX = centerX - boxWidth / 2;
        int boxY = Math.max(50, centerY - boxHeight / 2);

        // Background
        graphics.method_25294(boxX, boxY, boxX + boxWidth, boxY + boxHeight, 0xFF2A2A2A);
        // The outline is drawn after the fill so it stays visible along the box edge.
        graphics.method_49601(boxX, boxY, boxWidth, boxHeight, 0xFF555555);

        // Icon area
        int iconX = boxX + 20;
        int iconY = boxY + 20;
        int iconSize = 48;

        graphics.method_25294(iconX, iconY, iconX + iconSize, iconY + iconSize, 0xFF1A1A1A);

        if (stat.getIcon() != null && !stat.getIcon().isEmpty()) {
            try {
                // Both parsing the icon string and the registry lookup sit inside the try, so an
                // exception from either draws a "?" placeholder instead. A lookup that gives null
                // or field_8162 draws nothing over the dark square.
                class_2960 iconRes = new class_2960(stat.getIcon());
                class_1792 item = class_7923.field_41178.method_10223(iconRes);
                if (item != null && item != class_1802.field_8162) {
                    class_1799 stack = new class_1799(item);
                    // Centres a 16-pixel item in the 48-pixel square, (48 - 16) / 2 = 16 pixels in
                    // from each side.
                    int itemX = iconX + (iconSize - 16) / 2;
                    int itemY = iconY + (iconSize - 16) / 2;
                    graphics.method_51427(stack, itemX, itemY);
                }
            } catch (Exception e) {
                // Icon rendering failed, show placeholder
                graphics.method_25303(this.field_22793, "?", iconX + 20, iconY + 20, 0x888888);
            }
        }

        // Stat name
        int textX = iconX + iconSize + 15;
        int textY = iconY;

        // A null name and an empty name get the same fallback label; the description below follows
        // the same rule.
        String name = stat.getName() != null && !stat.getName().isEmpty()
            ? stat.getName()
            : "§7Unnamed Stat";
        graphics.method_25303(this.field_22793, "§l" + name, textX, textY, 0xFFFFFF);

        // Description
        String description = stat.getDescription() != null && !stat.getDescription().isEmpty()
            ? stat.getDescription()
            : "§7No description";
        graphics.method_25303(this.field_22793, "§7" + description, textX, textY + 15, 0xAAAAAA);

        // Value (this is the main thing changing)
        String formattedValue = stat.getFormattedValue();
        // Drawn 35 pixels under the name, leaving room for the description row at +15.
        graphics.method_25303(this.field_22793, "§eValue: §f" + formattedValue, textX, textY + 35, 0xFFFFFF);

        // Category badge
        String category = stat.getCategory() != null ? stat.getCategory() : "custom";
        // The four detail rows count upward from the box bottom at 90, 70, 50 and 30 pixels. With
        // boxY at 50 they fall at 160, 180, 200 and 220.
        graphics.method_25303(this.field_22793, "§7Category: §f" + category, boxX + 20, boxY + boxHeight - 90, 0xAAAAAA);

        // Tracking type
        String trackingType = stat.getTrackingType() != null
            ? stat.getTrackingType().getDisplayName()
            : "Unknown";
        graphics.method_25303(this.field_22793, "§7Tracks: §f" + trackingType, boxX + 20, boxY + boxHeight - 70, 0xAAAAAA);

        // Aggregation type
        String aggregationType = stat.getAggregationType() != null
            ? stat.getAggregationType().getDisplayName()
            : "Unknown";
        graphics.method_25303(this.field_22793, "§7Aggregation: §f" + aggregationType, boxX + 20, boxY + boxHeight - 50, 0xAAAAAA);

        // Format type
        String formatType = stat.getFormatType() != null
            ? stat.getFormatType().getDisplayName()
            : "Unknown";
        graphics.method_25303(this.field_22793, "§7Format: §f" + formatType, boxX + 20, boxY + boxHeight - 30, 0xAAAAAA);

        // Conditions indicator
        if (stat.getConditionGroup() != null && !stat.getConditionGroup().isEmpty()) {
            int conditionCount = stat.getConditionGroup().getConditions().size();
            // One condition reads "1 condition" and any other count adds an s. The text is
            // right-aligned 20 pixels inside the box, on the same row as the format line.
            String condText = "§e✓ " + conditionCount + " condition" + (conditionCount == 1 ? "" : "s");
            int condWidth = this.field_22793.method_1727(condText);
            graphics.method_25303(this.field_22793, condText, boxX + boxWidth - condWidth - 20, boxY + boxHeight - 30, 0xFFAA00);
        }

        // Sample value indicator
        graphics.method_25300(this.field_22793, "§7Sample value: " + SAMPLE_VALUES[currentSampleIndex],
            centerX, boxY + boxHeight + 15, 0x888888);

        // Superclass drawing runs last, after all of the box contents.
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
}
