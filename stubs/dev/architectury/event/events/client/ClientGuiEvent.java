// Stand-in for ClientGuiEvent (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): HUD rendering and screen opening events.
package dev.architectury.event.events.client;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import net.minecraft.class_332;
import net.minecraft.class_437;

public interface ClientGuiEvent {
    Event<RenderHud> RENDER_HUD = EventFactory.createLoop(RenderHud.class);
    Event<SetScreen> SET_SCREEN = EventFactory.createLoop(SetScreen.class);

    @FunctionalInterface
    interface RenderHud {
        void renderHud(class_332 graphics, float tickDelta);
    }

    @FunctionalInterface
    interface SetScreen {
        CompoundEventResult<class_437> modifyScreen(class_437 screen);
    }
}
