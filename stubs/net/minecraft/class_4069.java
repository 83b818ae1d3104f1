// Stand-in for ContainerEventHandler (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): passes input on to its children.
package net.minecraft;

import java.util.List;
import java.util.Optional;
import org.jetbrains.annotations.Nullable;

/**
 * Unlike the game's ContainerEventHandler, this interface has no keyReleased passing and no Tab or
 * arrow-key focus navigation, so keyboard input reaches a child only through a key press or a
 * typed character sent to the focused child.
 */
public interface class_4069 extends class_364 {
    /** children. */
    List<? extends class_364> method_25396();

    /** isDragging. */
    boolean method_25397();

    /** setDragging. */
    void method_25398(boolean dragging);

    /** getFocused. */
    @Nullable
    class_364 method_25399();

    /** setFocused(child). */
    void method_25395(@Nullable class_364 child);

    /** getChildAt: the first child whose isMouseOver holds. */
    default Optional<class_364> method_19355(double mouseX, double mouseY) {
        for (class_364 child : this.method_25396()) {
            if (child.method_25405(mouseX, mouseY)) {
                return Optional.of(child);
            }
        }
        return Optional.empty();
    }

    @Override
    default boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : this.method_25396()) {
            if (child.method_25402(mouseX, mouseY, button)) {
                this.method_25395(child);
                if (button == 0) {
                    this.method_25398(true);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean method_25406(double mouseX, double mouseY, int button) {
        if (button == 0 && this.method_25397()) {
            this.method_25398(false);
            class_364 focused = this.method_25399();
            if (focused != null) {
                return focused.method_25406(mouseX, mouseY, button);
            }
        }
        return this.method_19355(mouseX, mouseY).filter(c -> c.method_25406(mouseX, mouseY, button)).isPresent();
    }

    @Override
    default boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        class_364 focused = this.method_25399();
        return focused != null && this.method_25397() && button == 0
            && focused.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    default boolean method_25401(double mouseX, double mouseY, double delta) {
        return this.method_19355(mouseX, mouseY).filter(c -> c.method_25401(mouseX, mouseY, delta)).isPresent();
    }

    @Override
    default boolean method_25404(int keyCode, int scanCode, int modifiers) {
        class_364 focused = this.method_25399();
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    default boolean method_25400(char chr, int modifiers) {
        class_364 focused = this.method_25399();
        return focused != null && focused.method_25400(chr, modifiers);
    }
}
