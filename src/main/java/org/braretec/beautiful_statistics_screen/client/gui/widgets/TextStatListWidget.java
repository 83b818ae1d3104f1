/*
 * Shows a scrollable list of StatEntry rows, each with the name on the left and the formatted
 * value right-aligned. setStats replaces the rows with a copy and repairs the scroll offset and
 * selection. Any click inside a row selects it, then a left click goes to onClick and a right
 * click to onRightClick. Render, click and scroll code all derive row positions from PADDING,
 * ROW_HEIGHT and scrollOffset in the same way.
 */
package org.braretec.beautiful_statistics_screen.client.gui.widgets;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6381;
import net.minecraft.class_6382;

import org.braretec.beautiful_statistics_screen.api.StatEntry;
import org.braretec.beautiful_statistics_screen.util.StatFormatter;

/**
 * Widget that displays a text list of statistics.
 * Shows stat name and current value in a scrollable list.
 */
public class TextStatListWidget extends class_339 {
    /**
     * The row height used by the render, click and scroll code alike.
     */
    private static final int ROW_HEIGHT = 18;

    /**
     * Inset on all four sides; it also counts twice in the content height used for scrolling.
     */
    private static final int PADDING = 6;

    private final class_310 minecraft;
    private final Consumer<StatEntry> onClick;
    private final Consumer<StatEntry> onRightClick;
    /**
     * Always a private copy made by setStats, so later changes to the caller's list do not reach
     * the widget.
     */
    private List<StatEntry> stats = new ArrayList<>();
    private int scrollOffset = 0;
    /**
     * The selected row is compared by reference when drawing; it is set by clicks and cleared by
     * setStats when it is gone.
     */
    private StatEntry selected = null;
    public TextStatListWidget(class_310 minecraft, int x, int y, int width, int height, Consumer<StatEntry> onClick, Consumer<StatEntry> onRightClick) {
        super(x, y, width, height, class_2561.method_43473());
        this.minecraft = minecraft;
        this.onClick = onClick;
        this.onRightClick = onRightClick;
    }

    public void setStats(List<StatEntry> stats) {
        // The list is copied, and the offset is clamped if the new content is shorter. For
        // example, 40 rows give 40*18+12 = 732; with field_22759 at 200 the maximum is 532, while
        // a new list of 10 rows gives 192, so the maximum is 0 and the offset resets to 0.
        this.stats = new ArrayList<>(stats);
        if (this.scrollOffset > this.getMaxScroll()) {
            this.scrollOffset = Math.max(0, this.getMaxScroll());
        }
        // contains uses equals, so an equal entry in the new list keeps the selection even though
        // rendering matches by reference.
        if (this.selected != null && !this.stats.contains(this.selected)) {
            this.selected = null;
        }
    }

    public StatEntry getSelected() {
        return this.selected;
    }

    protected void method_47399(class_6382 output) {
        output.method_37034(class_6381.field_33788, class_2561.method_43470("Statistics List"));
    }

    public void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        graphics.method_25294(this.method_46426(), this.method_46427(), this.method_46426() + this.field_22758, this.method_46427() + this.field_22759, 0x90000000);
        // Rows start PADDING below the top, minus scrollOffset; there is no header band here.
        int rowY = this.method_46427() + PADDING - this.scrollOffset;
        int listX = this.method_46426() + PADDING;
        int listW = this.field_22758 - PADDING * 2;
        // Rows partly outside the widget are clipped to it.
        graphics.method_44379(this.method_46426(), this.method_46427(), this.method_46426() + this.field_22758, this.method_46427() + this.field_22759);

        for(int i = 0; i < this.stats.size(); ++i) {
            StatEntry entry = this.stats.get(i);
            // Rows entirely above or below the widget are skipped but still advance rowY; partly
            // visible rows are drawn.
            if (rowY + ROW_HEIGHT < this.method_46427() || rowY > this.method_46427() + this.field_22759) {
                rowY += ROW_HEIGHT;
            } else {
                boolean hovered = mouseX >= listX && mouseX < listX + listW && mouseY >= rowY && mouseY < rowY + ROW_HEIGHT;
                boolean isSelected = entry == this.selected;
                int bgColor = 0;
                // The selected colour wins over the hover colour, and 0 means no fill is drawn.
                if (isSelected) {
                    bgColor = 0x8000AAFF;
                } else if (hovered) {
                    bgColor = 0x60303030;
                }

                if (bgColor != 0) {
                    graphics.method_25294(listX, rowY, listX + listW, rowY + ROW_HEIGHT, bgColor);
                }

                // The separator is drawn on every row except the first.
                if (i > 0) {
                    graphics.method_25294(listX, rowY, listX + listW, rowY + 1, 0x20FFFFFF);
                }

                String name = entry.getDisplayName().getString();
                String value = StatFormatter.formatStatValue(entry.getStatId(), entry.getValue());
                // The text is centred vertically by offsetting it half of the amount by which
                // ROW_HEIGHT exceeds field_2000.
                int textY = rowY + (ROW_HEIGHT - this.minecraft.field_1772.field_2000) / 2;
                int nameColor = isSelected ? 0xFFFFFF : (hovered ? 0xFFFFAA : 0xDDDDDD);
                graphics.method_25303(this.minecraft.field_1772, name, listX + 4, textY, nameColor);
                int valueWidth = this.minecraft.field_1772.method_1727(value);
                // Positive values are drawn in green and zero or negative values in grey.
                int valueColor = entry.getValue() > 0L ? 0x00FF88 : 0x888888;
                graphics.method_25303(this.minecraft.field_1772, value, listX + listW - valueWidth - 4, textY, valueColor);
                // The hint appears only on a hovered row that is not selected, centred across the
                // row at the same height as the name and value.
                if (hovered && !isSelected) {
                    String hint = "Right-click for chart";
                    int hintWidth = this.minecraft.field_1772.method_1727(hint);
                    int hintX = listX + (listW - hintWidth) / 2;
                    graphics.method_25303(this.minecraft.field_1772, hint, hintX, textY, 0x80FFFFFF);
                }

                rowY += ROW_HEIGHT;
            }
        }
        graphics.method_44380();

        if (this.getMaxScroll() > 0) {
            // The thumb scales with the visible share of the content, with a minimum of 20. For
            // example, 40 rows with field_22759 at 200 give 40000/732 = 54; at the full offset of
            // 532 the thumb sits at top+146 and ends at the bottom edge.
            int scrollBarHeight = Math.max(20, this.field_22759 * this.field_22759 / (this.stats.size() * ROW_HEIGHT + PADDING * 2));
            int scrollBarY = this.method_46427() + (int)((float)this.scrollOffset / this.getMaxScroll() * (this.field_22759 - scrollBarHeight));
            graphics.method_25294(this.method_46426() + this.field_22758 - 4, scrollBarY, this.method_46426() + this.field_22758 - 2, scrollBarY + scrollBarHeight, 0xFF00AAFF);
        }

    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only a click inside the widget reaches a row; rows scrolled out of it are not shown.
        if (mouseY < this.method_46427() || mouseY >= this.method_46427() + this.field_22759) {
            return false;
        }

        int listX = this.method_46426() + PADDING;
        int listW = this.field_22758 - PADDING * 2;
        int rowY = this.method_46427() + PADDING - this.scrollOffset;

        // Rows are walked with the same start and step as rendering, and the first row that holds
        // the point wins.
        for(int i = 0; i < this.stats.size(); ++i) {
            if (mouseY >= rowY && mouseY < rowY + ROW_HEIGHT && mouseX >= listX && mouseX < listX + listW) {
                // The selection is set before the callback, so getSelected already returns the
                // clicked entry inside it. Other buttons select the row without a callback and
                // still return true.
                this.selected = this.stats.get(i);
                if (button == 0) {
                    this.onClick.accept(this.selected);
                } else if (button == 1) {
                    this.onRightClick.accept(this.selected);
                }

                return true;
            }

            rowY += ROW_HEIGHT;
        }

        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double delta) {
        int max = this.getMaxScroll();
        // One wheel step moves 20 pixels, with fractions dropped, and the result is clamped to [0,
        // max]. The event is always consumed, even when the maximum is 0.
        this.scrollOffset = Math.max(0, Math.min(max, this.scrollOffset - (int)(delta * 20)));
        return true;
    }

    private int getMaxScroll() {
        // The content height is the rows plus PADDING at the top and bottom. For example, 10 rows
        // give 192, so any field_22759 of 192 or more leaves nothing to scroll.
        int totalHeight = this.stats.size() * ROW_HEIGHT + PADDING * 2;
        return Math.max(0, totalHeight - this.field_22759);
    }
}
