// Stand-in for Style (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): bold, colour and click event of a text.
package net.minecraft;

public class class_2583 {
    static final class_2583 EMPTY = new class_2583(null, null, null);

    /**
     * Keeps only bold, colour and click event, while Minecraft's Style also holds italic,
     * underline, hover event and font.
     */
    private final Boolean bold;
    private final Integer color;
    private final class_2558 clickEvent;

    private class_2583(Boolean bold, Integer color, class_2558 clickEvent) {
        this.bold = bold;
        this.color = color;
        this.clickEvent = clickEvent;
    }

    public class_2583 method_10982(Boolean bold) {
        return new class_2583(bold, color, clickEvent);
    }

    public class_2583 method_36139(int color) {
        return new class_2583(bold, color, clickEvent);
    }

    public class_2583 method_10958(class_2558 clickEvent) {
        return new class_2583(bold, color, clickEvent);
    }
}
