// Stand-in for MinecraftServer (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): the server with its player list.
package net.minecraft.server;

import net.minecraft.class_3222;
import net.minecraft.class_3324;

public abstract class MinecraftServer {
    public abstract class_3324 method_3760();

    /** execute: the stand-in server has no thread of its own (its work runs on the game thread), so the task runs now. */
    public void execute(Runnable task) {
        task.run();
    }

    /**
     * The flags are ignored, only stats are saved, and the result is always true; the real save
     * also writes each world.
     */
    public boolean method_3723(boolean suppressLogs, boolean flush, boolean force) {
        for (class_3222 player : method_3760().getPlayers()) {
            player.method_14248().method_14912();
        }
        return true;
    }
}
