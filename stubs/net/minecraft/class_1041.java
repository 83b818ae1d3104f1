// Stand-in for Window (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): a 1920x1080 window at GUI scale 3.
package net.minecraft;

public class class_1041 {
    private final int width;
    private final int height;
    private final int guiScale;

    class_1041(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    /** getGuiScaledWidth. */
    public int method_4486() {
        return (int) Math.ceil(this.width / (double) this.guiScale);
    }

    /** getGuiScaledHeight. */
    public int method_4502() {
        return (int) Math.ceil(this.height / (double) this.guiScale);
    }
}
