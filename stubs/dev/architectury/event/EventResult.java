// Stand-in for EventResult (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): a listener's say on a cancellable action.
package dev.architectury.event;

public final class EventResult {
    private static final EventResult PASS = new EventResult(null);

    private final Boolean value;

    private EventResult(Boolean value) {
        this.value = value;
    }

    public static EventResult pass() {
        return PASS;
    }

    /** Whether the game's action is cancelled. */
    public boolean isFalse() {
        return Boolean.FALSE.equals(value);
    }
}
