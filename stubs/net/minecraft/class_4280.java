// Stand-in for ObjectSelectionList (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): a selection list whose entries narrate themselves.
package net.minecraft;

public abstract class class_4280<E extends class_4280.class_4281<E>> extends class_350<E> {
    public class_4280(class_310 minecraft, int width, int height, int top, int bottom, int itemHeight) {
        super(minecraft, width, height, top, bottom, itemHeight);
    }

    /** Entry of an object selection list. */
    public abstract static class class_4281<E extends class_4281<E>> extends class_350.class_351<E> implements class_6383 {
        /** getNarration. */
        public abstract class_2561 method_37006();

        @Override
        public void method_37020(class_6382 output) {
            output.method_37034(class_6381.field_33788, this.method_37006());
        }
    }
}
