package org.braretec.beautiful_statistics_screen;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import standin.Game;

/**
 * Starts the stand-in game once per test JVM (each test class gets its own) in a fresh game
 * directory, and plays action lines through it as a player would, returning what they print.
 */
public final class Play {
    private static Path dir;

    public static synchronized Game game() {
        return Game.start(folder());
    }

    /** Writes a file under the game directory, e.g. a config before the game starts. */
    public static void write(String path, String content) {
        try {
            Path file = folder().resolve(path);
            Files.createDirectories(file.getParent());
            Files.writeString(file, content);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static synchronized Path folder() {
        try {
            if (dir == null) {
                dir = Files.createTempDirectory("bss-game");
            }
            return dir;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static Path dir() {
        game();
        return dir;
    }

    public static synchronized String run(String... lines) {
        Game game = game();
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) {
                game.execute(line);
            }
        } finally {
            System.setOut(out);
        }
        String printed = buffer.toString(StandardCharsets.UTF_8);
        out.print(printed);
        return printed;
    }
}
