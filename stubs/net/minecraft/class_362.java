// Stand-in for AbstractContainerEventHandler (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): keeps the focused child and the dragging flag.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public abstract class class_362 implements class_4069 {
    @Nullable
    private class_364 focused;
    private boolean dragging;
    private boolean focusedInParent;

    @Override
    public final boolean method_25397() {
        return this.dragging;
    }

    @Override
    public final void method_25398(boolean dragging) {
        this.dragging = dragging;
    }

    @Nullable
    @Override
    public class_364 method_25399() {
        return this.focused;
    }

    @Override
    public void method_25395(@Nullable class_364 child) {
        if (this.focused != null) {
            this.focused.method_25365(false);
        }
        if (child != null) {
            child.method_25365(true);
        }
        this.focused = child;
    }

    @Override
    public void method_25365(boolean focused) {
        this.focusedInParent = focused;
    }

    @Override
    public boolean method_25370() {
        return this.focusedInParent;
    }
}
