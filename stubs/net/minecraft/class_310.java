// Stand-in for Minecraft (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): the client singleton with player, level, options, window, font and screen.
package net.minecraft;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.events.client.ClientGuiEvent;
import java.io.File;
import org.jetbrains.annotations.Nullable;

public class class_310 {
    private static class_310 instance;

    /** player. */
    @Nullable
    public class_746 field_1724;
    /** level. */
    @Nullable
    public class_638 field_1687;
    /** screen. */
    @Nullable
    public class_437 field_1755;
    /** font. */
    public final class_327 field_1772;
    /** options. */
    public final class_315 field_1690;
    /** gameDirectory. */
    public final File field_1697;

    private final class_1041 window = new class_1041(1920, 1080, 3);
    private final class_898 entityRenderDispatcher = new class_898();
    private final class_4599 renderBuffers = new class_4599();
    private final class_634 connection = new class_634(this);
    @Nullable
    private class_1132 server;

    public class_310(File gameDir) {
        this.field_1697 = gameDir;
        this.field_1772 = new class_327();
        this.field_1690 = new class_315();
        instance = this;
    }

    /** getInstance. */
    public static class_310 method_1551() {
        return instance;
    }

    /** The integrated server of the single-player world (host side). */
    public void setServer(@Nullable class_1132 server) {
        this.server = server;
    }

    /**
     * setScreen: the SET_SCREEN handlers may swap the screen; then it becomes the current screen and
     * is initialised at the window's GUI size. Null closes the screen.
     */
    public void method_1507(@Nullable class_437 screen) {
        CompoundEventResult<class_437> result = ClientGuiEvent.SET_SCREEN.invoker().modifyScreen(screen);
        if (result.interruptsFurtherEvaluation()) {
            screen = result.object();
        }
        this.field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, this.window.method_4486(), this.window.method_4502());
        }
    }

    /** hasSingleplayerServer. */
    public boolean method_1496() {
        return this.server != null;
    }

    /** getSingleplayerServer. */
    @Nullable
    public class_1132 method_1576() {
        return this.server;
    }

    /** getConnection: present while connected to the integrated server. */
    @Nullable
    public class_634 method_1562() {
        // Minecraft also returns its connection in multiplayer; this stub has one only with an
        // integrated server.
        return this.server != null ? this.connection : null;
    }

    /** getWindow. */
    public class_1041 method_22683() {
        return this.window;
    }

    /** getEntityRenderDispatcher. */
    public class_898 method_1561() {
        return this.entityRenderDispatcher;
    }

    /** renderBuffers. */
    public class_4599 method_22940() {
        return this.renderBuffers;
    }

    /** getVersionType. */
    public String method_1547() {
        // Fixed here; Minecraft reports the type it was launched with.
        return "release";
    }
}
