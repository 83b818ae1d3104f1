// Stand-in for Screen (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): a GUI screen holding widgets, drawn and fed input by the client.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 extends class_362 implements class_4068 {
    /** title. */
    protected final class_2561 field_22785;
    /** minecraft. */
    protected class_310 field_22787;
    /** width. */
    public int field_22789;
    /** height. */
    public int field_22790;
    /** font. */
    protected class_327 field_22793;

    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> renderables = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** getTitle. */
    public class_2561 method_25440() {
        return this.field_22785;
    }

    /** init(minecraft, width, height): drops the old widgets, then init() adds them anew. */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        this.clearWidgets();
        this.method_25426();
    }

    /** init. */
    protected void method_25426() {
    }

    /** rebuildWidgets. */
    protected void method_41843() {
        this.clearWidgets();
        this.method_25426();
    }

    private void clearWidgets() {
        this.renderables.clear();
        this.children.clear();
        this.method_25395(null);
        this.method_25398(false);
    }

    /** addRenderableWidget. */
    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T widget) {
        this.renderables.add(widget);
        this.children.add(widget);
        return widget;
    }

    /** addWidget: takes input but is not drawn by render. */
    protected <T extends class_364 & class_6379> T method_25429(T widget) {
        this.children.add(widget);
        return widget;
    }

    /** removeWidget. */
    protected void method_37066(class_364 widget) {
        if (widget instanceof class_4068 renderable) {
            this.renderables.remove(renderable);
        }
        this.children.remove(widget);
        if (this.method_25399() == widget) {
            this.method_25395(null);
        }
    }

    /** children, in the order they were added. */
    @Override
    public List<? extends class_364> method_25396() {
        return this.children;
    }

    /** render: every renderable widget, in the order they were added. */
    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        for (class_4068 renderable : new ArrayList<>(this.renderables)) {
            renderable.method_25394(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** renderBackground: a dark translucent gradient over the level (a dark panel without one). */
    public void method_25420(class_332 graphics) {
        if (this.field_22787 != null && this.field_22787.field_1687 != null) {
            graphics.fillGradient(0, 0, this.field_22789, this.field_22790, 0xC0101010, 0xD0101010);
        } else {
            // Vanilla tiles the dirt texture here; this stub fills a flat colour.
            graphics.method_25294(0, 0, this.field_22789, this.field_22790, 0xFF211811);
        }
    }

    /** tick. */
    public void method_25393() {
    }

    /** onClose. */
    public void method_25419() {
        this.field_22787.method_1507(null);
    }

    /** isPauseScreen. */
    public boolean method_25421() {
        return true;
    }

    /** shouldCloseOnEsc. */
    public boolean method_25422() {
        return true;
    }

    /**
     * keyPressed: ESC closes the screen; other keys go to the focused child; an unused TAB moves
     * the focus to the next active, visible widget (SHIFT+TAB to the previous one).
     */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && this.method_25422()) {
            this.method_25419();
            return true;
        }
        if (super.method_25404(keyCode, scanCode, modifiers)) {
            return true;
        }
        // Vanilla also moves the focus with the arrow keys; this stub handles only TAB.
        if (keyCode == 258) {
            this.tabFocus((modifiers & 1) != 0);
        }
        return false;
    }

    private void tabFocus(boolean backwards) {
        List<class_339> focusable = new ArrayList<>();
        // Only direct children, in the order added; vanilla also steps into nested containers and
        // keeps tab-order groups.
        for (class_364 child : this.children) {
            if (child instanceof class_339 widget && widget.field_22763 && widget.field_22764) {
                focusable.add(widget);
            }
        }
        if (focusable.isEmpty()) {
            return;
        }
        int current = focusable.indexOf(this.method_25399());
        int next;
        if (current < 0) {
            next = backwards ? focusable.size() - 1 : 0;
        } else {
            next = Math.floorMod(current + (backwards ? -1 : 1), focusable.size());
        }
        this.method_25395(focusable.get(next));
    }
}
