package org.braretec.beautiful_statistics_screen;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_339;
import net.minecraft.class_364;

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

    /** Clicks (left) the centre of the open screen's first widget whose label contains the text. */
    public static String press(String label) {
        for (class_364 child : game().client().field_1755.method_25396()) {
            if (child instanceof class_339 widget && widget.method_25369().getString().contains(label)) {
                return run("click " + (widget.method_46426() + widget.method_25368() / 2) + " " + (widget.method_46427() + widget.method_25364() / 2));
            }
        }
        throw new AssertionError("No widget labelled " + label + " on " + game().client().field_1755);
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
