// Stand-in for ClickEvent (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): an action and its value on a text.
package net.minecraft;

public class class_2558 {
    private final class_2559 action;
    private final String value;

    public class_2558(class_2559 action, String value) {
        this.action = action;
        this.value = value;
    }

    public enum class_2559 {
        field_21462
    }
}
