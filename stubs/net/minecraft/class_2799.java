// Stand-in for ServerboundClientCommandPacket (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): the client asks to respawn or for its statistics.
package net.minecraft;

public class class_2799 implements class_2596<Object> {
    final class_2800 action;

    public class_2799(class_2800 action) {
        this.action = action;
    }

    /** Action. */
    public enum class_2800 {
        /** PERFORM_RESPAWN. */
        field_12774,
        /** REQUEST_STATS. */
        field_12775
    }
}
