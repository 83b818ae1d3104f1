/*
 * Client-side Fabric entry point: it runs the shared client setup from
 * Beautiful_statistics_screen, then registers key bindings and then client event handlers, in that
 * fixed order, writing an info log line after each of the two registrations.
 */
package org.braretec.beautiful_statistics_screen.fabric.client;

import net.fabricmc.api.ClientModInitializer;

import org.braretec.beautiful_statistics_screen.Beautiful_statistics_screen;
import org.braretec.beautiful_statistics_screen.client.ClientEvents;
import org.braretec.beautiful_statistics_screen.client.KeyBindings;

public final class Beautiful_statistics_screenFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        Beautiful_statistics_screen.initClient();
        KeyBindings.register();
        Beautiful_statistics_screen.LOGGER.info("Registered keybindings");
        ClientEvents.register();
        Beautiful_statistics_screen.LOGGER.info("Registered client events");
    }
}
