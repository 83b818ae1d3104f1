// Stand-in for AbstractButton (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): a widget pressed by a left click or by ENTER/SPACE while focused.
package net.minecraft;

public abstract class class_4264 extends class_339 {
    public class_4264(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    /** onPress. */
    public abstract void method_25306();

    @Override
    public void method_25348(double mouseX, double mouseY) {
        this.method_25306();
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!this.field_22763 || !this.field_22764) {
            return false;
        }
        // Vanilla also plays the click sound before pressing; this stub presses silently.
        if (keyCode == 257 || keyCode == 32 || keyCode == 335) {
            this.method_25306();
            return true;
        }
        return false;
    }

    /**
     * renderWidget: a grey button with a black frame (white when hovered or focused, dark when
     * inactive) and its message centred in white (grey when inactive).
     */
    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        int x = this.method_46426();
        int y = this.method_46427();
        int w = this.field_22758;
        int h = this.field_22759;
        if (!this.field_22763) {
            graphics.method_25294(x, y, x + w, y + h, 0xFF2C2C2C);
            graphics.method_49601(x, y, w, h, 0xFF000000);
        } else {
            graphics.method_25294(x, y, x + w, y + h, 0xFF6F6F6F);
            graphics.method_25294(x + 1, y + 1, x + w - 1, y + 2, 0xFFA8A8A8);
            graphics.method_25294(x + 1, y + h - 3, x + w - 1, y + h - 1, 0xFF4C4C4C);
            graphics.method_49601(x, y, w, h, this.method_49606() ? 0xFFFFFFFF : 0xFF000000);
        }
        class_327 font = class_310.method_1551().field_1772;
        this.renderScrollingString(graphics, font, 2, this.field_22763 ? 0xFFFFFF : 0xA0A0A0);
    }

    @Override
    protected void method_47399(class_6382 output) {
        // Only the title is added, unlike vanilla, which also adds usage hints.
        output.method_37034(class_6381.field_33788, this.method_25369());
    }
}
