// Stand-in for IntegratedServer (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): one world, its players and their commands.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_1132 extends MinecraftServer {
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    public final class_638 level = new class_638();
    private final class_3324 players = new class_3324();
    private final Path worldDir;

    public class_1132(Path worldDir) {
        this.worldDir = worldDir;
    }

    public Path getWorldDir() {
        return worldDir;
    }

    @Override
    public class_3324 method_3760() {
        return players;
    }

    /** A player joins by name (offline-mode UUID), at 0 64 0, with the stats saved for that UUID. */
    public class_3222 join(String name) {
        class_3222 online = players.method_14566(name);
        if (online != null) {
            return online;
        }
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3442 stats = new class_3442(worldDir.resolve("stats").resolve(uuid + ".json").toFile());
        class_3222 player = new class_3222(this, name, uuid, stats);
        player.y = 64;
        players.add(player);
        return player;
    }

    public class_3222 getHost() {
        return players.getPlayers().isEmpty() ? null : players.getPlayers().get(0);
    }

    /** Runs a command line (without the leading '/') as the player; errors are printed, and give 0. */
    public int runCommand(class_3222 player, String command) {
        class_2168 source = new class_2168(this, player, 4);
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            source.method_9213(class_2561.method_43470("An unexpected error occurred trying to execute that command"));
        }
        return 0;
    }
}
