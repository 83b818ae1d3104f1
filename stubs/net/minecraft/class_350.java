// Stand-in for AbstractSelectionList (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): a scrolling list of fixed-height entries with one selected entry.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.jetbrains.annotations.Nullable;

/**
 * As in 1.20.1: rows of itemHeight from top + 4 (minus the scroll amount) downwards, each drawn
 * with its entry's render clipped to [top, bottom]; a scroll moves by half a row per unit, clamped
 * to the content; a click on a row passes to that entry, and when the entry takes it, the entry
 * becomes the focused and selected one. Outside [top, bottom] the list paints a darker band unless
 * told not to (method_31323), and a scroll bar appears when the content is taller than the list.
 */
public abstract class class_350<E extends class_350.class_351<E>> extends class_362 implements class_4068, class_6379 {
    /** minecraft. */
    protected final class_310 field_22740;
    /** width. */
    protected int field_22742;

    private final int itemHeight;
    private final List<E> entries = new ArrayList<>();
    private int listHeight;
    private int top;
    private int bottom;
    private int left;
    private int right;
    private double scrollAmount;
    private boolean scrolling;
    private boolean renderTopAndBottom = true;
    @Nullable
    private E selected;
    @Nullable
    private E hovered;

    public class_350(class_310 minecraft, int width, int height, int top, int bottom, int itemHeight) {
        this.field_22740 = minecraft;
        this.field_22742 = width;
        this.listHeight = height;
        this.top = top;
        this.bottom = bottom;
        this.itemHeight = itemHeight;
        this.left = 0;
        this.right = width;
    }

    /** Left edge of the list. */
    public int getLeft() {
        return this.left;
    }

    /** Top edge of the list. */
    public int getTop() {
        return this.top;
    }

    /** Right edge of the list. */
    public int getRight() {
        return this.right;
    }

    /** Bottom edge of the list. */
    public int getBottom() {
        return this.bottom;
    }

    /**
     * The real list returns its own mutable entry list; this read-only view throws on add or
     * remove.
     */
    @Override
    public List<E> method_25396() {
        return Collections.unmodifiableList(this.entries);
    }

    /** clearEntries. */
    protected void method_25339() {
        this.entries.clear();
        this.selected = null;
        this.hovered = null;
        this.method_25395(null);
    }

    /** addEntry: returns the new entry's index. */
    protected int method_25321(E entry) {
        entry.ownerList = this;
        this.entries.add(entry);
        return this.entries.size() - 1;
    }

    /** setRenderTopAndBottom: whether render paints the bands above and below the list. */
    public void method_31323(boolean renderTopAndBottom) {
        this.renderTopAndBottom = renderTopAndBottom;
    }

    /** getSelected. */
    @Nullable
    public E method_25334() {
        return this.selected;
    }

    /** setSelected. */
    public void method_25313(@Nullable E entry) {
        this.selected = entry;
    }

    /** getFocused, narrowed to the entry type (the project spells out the bridge method_25399). */
    @SuppressWarnings("unchecked")
    @Nullable
    public E method_25336() {
        return (E) super.method_25399();
    }

    /** setFocused: a focused entry also becomes the selected one. */
    @Override
    public void method_25395(@Nullable class_364 child) {
        super.method_25395(child);
        int index = this.entries.indexOf(child);
        // When the last input was the keyboard, the real list also scrolls this entry into view;
        // this stub never scrolls here.
        if (index >= 0) {
            this.method_25313(this.entries.get(index));
        }
    }

    /** getRowWidth. */
    public int method_25322() {
        return 220;
    }

    /** getRowLeft. */
    public int method_25342() {
        return this.left + this.field_22742 / 2 - this.method_25322() / 2 + 2;
    }

    /** getScrollbarPosition. */
    protected int method_25329() {
        return this.field_22742 / 2 + 124;
    }

    private int rowTop(int index) {
        return this.top + 4 - (int) this.scrollAmount + index * this.itemHeight;
    }

    private int maxPosition() {
        return this.entries.size() * this.itemHeight;
    }

    private int maxScroll() {
        return Math.max(0, this.maxPosition() - (this.bottom - this.top - 4));
    }

    private void setScrollAmount(double amount) {
        this.scrollAmount = Math.max(0, Math.min(amount, this.maxScroll()));
    }

    @Nullable
    private E entryAt(double mouseX, double mouseY) {
        int half = this.method_25322() / 2;
        int center = this.left + this.field_22742 / 2;
        int rowLeft = center - half;
        int rowRight = center + half;
        int offset = (int) Math.floor(mouseY - this.top) + (int) this.scrollAmount - 4;
        int index = offset / this.itemHeight;
        return mouseX < this.method_25329() && mouseX >= rowLeft && mouseX <= rowRight && index >= 0 && offset >= 0
            && index < this.entries.size() ? this.entries.get(index) : null;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return mouseY >= this.top && mouseY <= this.bottom && mouseX >= this.left && mouseX <= this.right;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        this.setScrollAmount(this.scrollAmount);
        int bar = this.method_25329();
        this.scrolling = button == 0 && mouseX >= bar && mouseX < bar + 6;
        if (!this.method_25405(mouseX, mouseY)) {
            return false;
        }
        E entry = this.entryAt(mouseX, mouseY);
        if (entry != null) {
            if (entry.method_25402(mouseX, mouseY, button)) {
                E focused = this.method_25336();
                if (focused != entry && focused instanceof class_4069 container) {
                    container.method_25395(null);
                }
                this.method_25395(entry);
                this.method_25398(true);
                return true;
            }
        } else if (button == 0) {
            return true;
        }
        return this.scrolling;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (this.method_25399() != null) {
            this.method_25399().method_25406(mouseX, mouseY, button);
        }
        return false;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (super.method_25403(mouseX, mouseY, button, dragX, dragY)) {
            return true;
        }
        if (button == 0 && this.scrolling) {
            if (mouseY < this.top) {
                this.setScrollAmount(0);
            } else if (mouseY > this.bottom) {
                this.setScrollAmount(this.maxScroll());
            } else {
                double max = Math.max(1, this.maxScroll());
                int span = this.bottom - this.top;
                int thumb = Math.max(32, Math.min(span * span / Math.max(1, this.maxPosition()), span - 8));
                double step = Math.max(1.0, max / (span - thumb));
                this.setScrollAmount(this.scrollAmount + dragY * step);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double delta) {
        this.setScrollAmount(this.scrollAmount - delta * this.itemHeight / 2.0);
        return true;
    }

    /** render: background, the visible rows (clipped to the list), the bands above and below (if set), the scroll bar. */
    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        this.setScrollAmount(this.scrollAmount);
        this.hovered = this.method_25405(mouseX, mouseY) ? this.entryAt(mouseX, mouseY) : null;
        // The real list tiles a darkened dirt texture here, and only while its background is
        // turned on; this stub always fills a flat colour.
        graphics.method_25294(this.left, this.top, this.right, this.bottom, 0xFF110C08);
        int rowLeft = this.method_25342();
        int rowWidth = this.method_25322();
        int rowHeight = this.itemHeight - 4;
        graphics.method_44379(this.left, this.top, this.right, this.bottom);
        for (int i = 0; i < this.entries.size(); i++) {
            int rowTop = this.rowTop(i);
            int rowBottom = rowTop + this.itemHeight;
            if (rowBottom >= this.top && rowTop <= this.bottom) {
                E entry = this.entries.get(i);
                if (entry == this.selected) {
                    this.method_44398(graphics, rowTop, rowWidth, rowHeight, this.method_25370() ? 0xFFFFFFFF : 0xFF808080, 0xFF000000);
                }
                entry.method_25343(graphics, i, rowTop, rowLeft, rowWidth, rowHeight, mouseX, mouseY, entry == this.hovered, partialTick);
            }
        }
        graphics.method_44380();
        if (this.renderTopAndBottom) {
            // The real bands are the dirt texture, not a flat fill.
            graphics.method_25294(this.left, 0, this.right, this.top, 0xFF211811);
            if (this.listHeight > this.bottom) {
                graphics.method_25294(this.left, this.bottom, this.right, this.listHeight, 0xFF211811);
            }
            graphics.fillGradient(this.left, this.top, this.right, this.top + 4, 0xFF000000, 0x00000000);
            graphics.fillGradient(this.left, this.bottom - 4, this.right, this.bottom, 0x00000000, 0xFF000000);
        }
        int maxScroll = this.maxScroll();
        if (maxScroll > 0) {
            int barLeft = this.method_25329();
            int barRight = barLeft + 6;
            int span = this.bottom - this.top;
            int thumb = Math.max(32, Math.min((int) ((float) (span * span) / this.maxPosition()), span - 8));
            int thumbTop = Math.max(this.top, (int) this.scrollAmount * (span - thumb) / maxScroll + this.top);
            graphics.method_25294(barLeft, this.top, barRight, this.bottom, 0xFF000000);
            graphics.method_25294(barLeft, thumbTop, barRight, thumbTop + thumb, 0xFF808080);
            graphics.method_25294(barLeft, thumbTop, barRight - 1, thumbTop + thumb - 1, 0xFFC0C0C0);
        }
    }

    /** renderSelection: an outer frame and an inner fill around the selected row. */
    protected void method_44398(class_332 graphics, int top, int width, int height, int outerColor, int innerColor) {
        int x1 = this.left + (this.field_22742 - width) / 2;
        int x2 = this.left + (this.field_22742 + width) / 2;
        graphics.method_25294(x1, top - 2, x2, top + height + 2, outerColor);
        graphics.method_25294(x1 + 1, top - 1, x2 - 1, top + height + 1, innerColor);
    }

    @Override
    public void method_37020(class_6382 output) {
        // The real list also narrates the entry's position and a usage hint; this stub passes on
        // only the entry's own narration.
        E entry = this.hovered != null ? this.hovered : this.selected;
        if (entry instanceof class_6383 narratable) {
            narratable.method_37020(output);
        }
    }

    /** Entry: one row of the list. */
    public abstract static class class_351<E extends class_351<E>> implements class_364 {
        /** The list this entry was added to. */
        @Nullable
        class_350<E> ownerList;

        /** render. */
        public abstract void method_25343(class_332 graphics, int index, int top, int left, int width, int height,
                int mouseX, int mouseY, boolean hovered, float partialTick);

        /** isMouseOver: the list's row under the mouse is this entry. */
        @Override
        public boolean method_25405(double mouseX, double mouseY) {
            return this.ownerList != null && this.ownerList.entryAt(mouseX, mouseY) == this;
        }

        @Override
        public void method_25365(boolean focused) {
        }

        /** isFocused: the list's focused entry is this one. */
        @Override
        public boolean method_25370() {
            return this.ownerList != null && this.ownerList.method_25399() == this;
        }
    }
}
