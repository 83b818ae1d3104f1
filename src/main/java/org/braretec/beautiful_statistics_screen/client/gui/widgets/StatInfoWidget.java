/*
 * Shows the details of one StatEntry, which the owner supplies through setStatEntry and which is
 * kept until the next call. Nothing is drawn or narrated while no entry is set. Each render draws
 * a dark fill and a one-pixel border, then stacks text lines downward: name, id, formatted value,
 * exact value, category and, when present, the description.
 */
package org.braretec.beautiful_statistics_screen.client.gui.widgets;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6381;
import net.minecraft.class_6382;

import org.braretec.beautiful_statistics_screen.api.StatEntry;
import org.braretec.beautiful_statistics_screen.util.StatFormatter;

/**
 * Widget that displays detailed information about a selected statistic.
 * Shows value, formatted display, description, and metadata.
 */
public class StatInfoWidget extends class_339 {
    private final class_310 minecraft;
    /**
     * Stays null until setStatEntry is called; render and narration both check for null first.
     */
    private StatEntry entry;

    public StatInfoWidget(class_310 minecraft, int x, int y, int width, int height) {
        super(x, y, width, height, class_2561.method_43473());
        this.minecraft = minecraft;
    }

    public void setStatEntry(StatEntry entry) {
        this.entry = entry;
    }

    @Override
    public void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // With no entry the widget draws nothing at all, not even its background.
        if (entry == null) return;

        // Draw info box background
        graphics.method_25294(method_46426(), method_46427(),
                method_46426() + field_22758, method_46427() + field_22759,
                0xC0000000);

        // These four one-pixel strips, along the top, bottom, left and right edges, form the
        // border over the fill.
        graphics.method_25294(method_46426(), method_46427(),
                method_46426() + field_22758, method_46427() + 1,
                0xFF00FFFF);
        graphics.method_25294(method_46426(), method_46427() + field_22759 - 1,
                method_46426() + field_22758, method_46427() + field_22759,
                0xFF00FFFF);
        graphics.method_25294(method_46426(), method_46427(),
                method_46426() + 1, method_46427() + field_22759,
                0xFF00FFFF);
        graphics.method_25294(method_46426() + field_22758 - 1, method_46427(),
                method_46426() + field_22758, method_46427() + field_22759,
                0xFF00FFFF);

        // Each line moves yOffset down by 15 after the title and the category and by 12 after the
        // other lines, so the description starts 66 below the top.
        int yOffset = method_46427() + 10;
        int padding = 10;

        // Title (stat name)
        graphics.method_27535(minecraft.field_1772, entry.getDisplayName(),
                method_46426() + padding, yOffset, 0xFFFFFF);
        yOffset += 15;

        // Stat ID
        graphics.method_27535(minecraft.field_1772,
                class_2561.method_43470("ID: " + entry.getStatId()),
                method_46426() + padding, yOffset, 0x888888);
        yOffset += 12;

        // Value
        String formattedValue = org.braretec.beautiful_statistics_screen.util.StatFormatter
                .formatStatValue(entry.getStatId(), entry.getValue());
        // The value appears twice: once through formatStatValue, which also gets the stat id, and
        // once through formatValueFull for the exact figure.
        graphics.method_27535(minecraft.field_1772,
                class_2561.method_43470("Value: " + formattedValue),
                method_46426() + padding, yOffset, 0xFFFFFF);
        yOffset += 12;

        // Full value
        String fullValue = org.braretec.beautiful_statistics_screen.util.StatFormatter
                .formatValueFull(entry.getValue());
        graphics.method_27535(minecraft.field_1772,
                class_2561.method_43470("Exact: " + fullValue),
                method_46426() + padding, yOffset, 0xCCCCCC);
        yOffset += 12;

        // Category
        graphics.method_27535(minecraft.field_1772,
                class_2561.method_43470("Category: ").method_10852(entry.getCategory().getDisplayName()),
                method_46426() + padding, yOffset, 0x888888);
        yOffset += 15;

        // Description
        if (!entry.getDescription().getString().isEmpty()) {
            // The description is drawn only when its string is non-empty. It comes last, so no
            // later line depends on its height.
            graphics.method_27535(minecraft.field_1772, entry.getDescription(),
                    method_46426() + padding, yOffset, 0xAAAAAA);
        }
    }

    @Override
    protected void method_47399(class_6382 output) {
        // Narration gives the entry's display name only when an entry is set.
        if (entry != null) {
            output.method_37034(class_6381.field_33788, entry.getDisplayName());
        }
    }
}
