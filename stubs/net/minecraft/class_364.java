// Stand-in for GuiEventListener (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): an element that receives mouse and keyboard input.
package net.minecraft;

/**
 * Lacks the real interface's mouseMoved and keyReleased.
 */
public interface class_364 {
    /** mouseClicked. */
    default boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    /** mouseReleased. */
    default boolean method_25406(double mouseX, double mouseY, int button) {
        return false;
    }

    /** mouseDragged. */
    default boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return false;
    }

    /** mouseScrolled (1.20.1: one delta). */
    default boolean method_25401(double mouseX, double mouseY, double delta) {
        return false;
    }

    /** keyPressed. */
    default boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    /** charTyped. */
    default boolean method_25400(char chr, int modifiers) {
        return false;
    }

    /** isMouseOver. */
    default boolean method_25405(double mouseX, double mouseY) {
        return false;
    }

    /** setFocused. */
    void method_25365(boolean focused);

    /** isFocused. */
    boolean method_25370();
}
