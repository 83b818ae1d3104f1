// Stand-in for AbstractWidget (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): a widget with bounds, message, active/visible flags, focus and hover.
package net.minecraft;

public abstract class class_339 implements class_4068, class_364, class_6379 {
    /** width. */
    protected int field_22758;
    /** height. */
    protected int field_22759;
    /** active. */
    public boolean field_22763 = true;
    /** visible. */
    public boolean field_22764 = true;
    /** isHovered (set on each render). */
    protected boolean field_22762;

    private int x;
    private int y;
    private class_2561 message;
    private boolean focused;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    /** render: when visible, updates the hover flag and draws the widget. */
    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        if (this.field_22764) {
            this.field_22762 = mouseX >= this.x && mouseY >= this.y && mouseX < this.x + this.field_22758 && mouseY < this.y + this.field_22759;
            this.method_48579(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** renderWidget. */
    protected abstract void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick);

    /** updateWidgetNarration. */
    protected abstract void method_47399(class_6382 output);

    /** updateNarration. */
    @Override
    public final void method_37020(class_6382 output) {
        this.method_47399(output);
    }

    /** getX. */
    public int method_46426() {
        return this.x;
    }

    /** getY. */
    public int method_46427() {
        return this.y;
    }

    /** getWidth. */
    public int method_25368() {
        return this.field_22758;
    }

    /** getHeight. */
    public int method_25364() {
        return this.field_22759;
    }

    /** getMessage. */
    public class_2561 method_25369() {
        return this.message;
    }

    /** setMessage. */
    public void method_25355(class_2561 message) {
        this.message = message;
    }

    /** isHovered. */
    public boolean method_25367() {
        return this.field_22762;
    }

    /** isHoveredOrFocused. */
    public boolean method_49606() {
        return this.field_22762 || this.focused;
    }

    @Override
    public boolean method_25370() {
        return this.focused;
    }

    @Override
    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    /** isMouseOver: active, visible and inside the bounds. */
    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return this.field_22763 && this.field_22764 && this.method_25361(mouseX, mouseY);
    }

    /** clicked: active, visible and inside the bounds. */
    protected boolean method_25361(double mouseX, double mouseY) {
        return this.field_22763 && this.field_22764
            && mouseX >= this.x && mouseY >= this.y && mouseX < this.x + this.field_22758 && mouseY < this.y + this.field_22759;
    }

    /** isValidClickButton: the left button. */
    protected boolean method_25351(int button) {
        return button == 0;
    }

    /** onClick. */
    public void method_25348(double mouseX, double mouseY) {
    }

    /** onRelease. */
    public void method_25357(double mouseX, double mouseY) {
    }

    /** onDrag. */
    protected void method_25349(double mouseX, double mouseY, double dragX, double dragY) {
    }

    /** mouseClicked: a left click inside an active, visible widget goes to onClick. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (this.field_22763 && this.field_22764 && this.method_25351(button) && this.method_25361(mouseX, mouseY)) {
            // Minecraft also plays the click sound here; this stub plays none.
            this.method_25348(mouseX, mouseY);
            return true;
        }
        return false;
    }

    /** mouseReleased. */
    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (this.method_25351(button)) {
            this.method_25357(mouseX, mouseY);
            return true;
        }
        return false;
    }

    /** mouseDragged. */
    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (this.method_25351(button)) {
            this.method_25349(mouseX, mouseY, dragX, dragY);
            return true;
        }
        return false;
    }

    /**
     * The message centred between the left and right margins, or cut at them (from its start)
     * when it is wider; the stand-in does not scroll it.
     */
    void renderScrollingString(class_332 graphics, class_327 font, int margin, int color) {
        String text = this.message == null ? "" : this.message.getString();
        int left = this.x + margin;
        int right = this.x + this.field_22758 - margin;
        int textY = (this.y + this.y + this.field_22759 - 9) / 2 + 1;
        int width = font.method_1727(text);
        if (width > right - left) {
            graphics.method_44379(left, this.y, right, this.y + this.field_22759);
            graphics.method_25303(font, text, left, textY, color);
            graphics.method_44380();
        } else {
            graphics.method_25300(font, text, (left + right) / 2, textY, color);
        }
    }
}
