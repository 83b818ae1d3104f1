/*
 * Fabric's common entry point, which only hands start-up to the shared
 * Beautiful_statistics_screen.init so that platform-independent setup runs when Fabric initialises
 * the mod.
 */
package org.braretec.beautiful_statistics_screen.fabric;

import net.fabricmc.api.ModInitializer;

import org.braretec.beautiful_statistics_screen.Beautiful_statistics_screen;

public final class Beautiful_statistics_screenFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        // Run our common setup.
        // 运行通用的设置
        Beautiful_statistics_screen.init();
    }
}
