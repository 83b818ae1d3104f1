// Stand-in for CycleButton (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): a button that steps through a list of values and shows "Label: Value".
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

/**
 * A left click (or ENTER/SPACE while focused) moves to the next value, SHIFT is not modelled;
 * scrolling up moves to the previous value and scrolling down to the next, as in 1.20.1. Each
 * change calls the callback with the new value.
 */
public class class_5676<T> extends class_4264 {
    private final class_2561 name;
    private final List<T> values;
    private final Function<T, class_2561> valueStringifier;
    private final class_5678<T> onValueChange;
    private int index;
    private T value;

    class_5676(int x, int y, int width, int height, class_2561 name, int index, T value, List<T> values,
            Function<T, class_2561> valueStringifier, class_5678<T> onValueChange) {
        super(x, y, width, height, createLabel(name, valueStringifier.apply(value)));
        this.name = name;
        this.index = index;
        this.value = value;
        this.values = values;
        this.valueStringifier = valueStringifier;
        this.onValueChange = onValueChange;
    }

    private static class_2561 createLabel(class_2561 name, class_2561 valueText) {
        return name.method_27661().method_27693(": ").method_10852(valueText);
    }

    /** builder. */
    public static <T> class_5677<T> method_32606(Function<T, class_2561> valueStringifier) {
        return new class_5677<>(valueStringifier);
    }

    /** booleanBuilder(on text, off text): values true, false. */
    public static class_5677<Boolean> method_32607(class_2561 onText, class_2561 offText) {
        return method_32606((Boolean b) -> b ? onText : offText).method_32624(true, false);
    }

    /** onOffBuilder(initial): "ON"/"OFF" (options.on/options.off), values true, false. */
    public static class_5677<Boolean> method_32613(boolean initialValue) {
        return method_32606((Boolean b) -> b ? class_2561.method_43471("options.on") : class_2561.method_43471("options.off"))
            .method_32624(true, false)
            .method_32619(initialValue);
    }

    /** getValue. */
    public T method_32603() {
        return this.value;
    }

    @Override
    public void method_25306() {
        this.cycleValue(1);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double delta) {
        if (delta > 0.0) {
            this.cycleValue(-1);
        } else if (delta < 0.0) {
            this.cycleValue(1);
        }
        return true;
    }

    private void cycleValue(int delta) {
        this.index = Math.floorMod(this.index + delta, this.values.size());
        T next = this.values.get(this.index);
        this.value = next;
        this.method_25355(createLabel(this.name, this.valueStringifier.apply(next)));
        this.onValueChange.onValueChange(this, next);
    }

    /** Builder. */
    public static class class_5677<T> {
        private final Function<T, class_2561> valueStringifier;
        private List<T> values = new ArrayList<>();
        private T initialValue;

        class_5677(Function<T, class_2561> valueStringifier) {
            this.valueStringifier = valueStringifier;
        }

        /** withValues. */
        @SafeVarargs
        public final class_5677<T> method_32624(T... values) {
            this.values = new ArrayList<>(Arrays.asList(values));
            return this;
        }

        /** withInitialValue. */
        public class_5677<T> method_32619(T initialValue) {
            this.initialValue = initialValue;
            return this;
        }

        /** create with a callback. */
        public class_5676<T> method_32617(int x, int y, int width, int height, class_2561 name, class_5678<T> onValueChange) {
            if (this.values.isEmpty()) {
                throw new IllegalStateException("No values for cycle button");
            }
            T start = this.initialValue != null ? this.initialValue : this.values.get(0);
            int index = this.values.indexOf(start);
            return new class_5676<>(x, y, width, height, name, index, start, this.values, this.valueStringifier, onValueChange);
        }

        /** create without a callback. */
        public class_5676<T> method_35723(int x, int y, int width, int height, class_2561 name) {
            return this.method_32617(x, y, width, height, name, (button, value) -> {
            });
        }
    }

    /** OnValueChange. */
    @FunctionalInterface
    public interface class_5678<T> {
        void onValueChange(class_5676<T> button, T value);
    }
}
