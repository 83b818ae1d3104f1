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

import org.braretec.beautiful_statistics_screen.custom.CustomStatDefinition;
import org.braretec.beautiful_statistics_screen.custom.CustomStatManager;

import standin.Game;

/**
 * Starts the stand-in game once per test JVM (each test class gets its own) in a fresh game
 * directory, and plays action lines through it as a player would, returning what they print.
 */
public final class Play {
    /**
     * Set once on first use and kept for the JVM, so every write and every game call share this
     * directory.
     */
    private static Path dir;

    /**
     * Always passes the same folder, so files written through write() are the ones the game reads.
     */
    public static synchronized Game game() {
        return Game.start(folder());
    }

    /** Writes a file under the game directory, e.g. a config before the game starts. */
    public static void write(String path, String content) {
        try {
            Path file = folder().resolve(path);
            // Creates parents such as config/ so a write made before the game starts does not
            // fail.
            Files.createDirectories(file.getParent());
            Files.writeString(file, content);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Synchronized so two callers cannot create two different temporary directories.
     */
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
        // Starting the game goes through folder(), so dir is set before it is returned.
        game();
        return dir;
    }

    /** Clicks (left) the centre of the open screen's first widget whose label contains the text. */
    public static String press(String label) {
        for (class_364 child : game().client().field_1755.method_25396()) {
            if (child instanceof class_339 widget && widget.method_25369().getString().contains(label)) {
                // Clicks the widget's centre, the left edge plus half the width and the top plus
                // half the height; e.g. x 10 and width 200 give 110.
                return run("click " + (widget.method_46426() + widget.method_25368() / 2) + " " + (widget.method_46427() + widget.method_25364() / 2));
            }
        }
        throw new AssertionError("No widget labelled " + label + " on " + game().client().field_1755);
    }

    /** Closes every open screen, as Escape does. */
    public static void closeScreens() {
        // Loops until no screen is open, so nested screens each take one Escape.
        while (!run("screen").contains("no screen")) {
            run("key ESCAPE");
        }
    }

    /** Creates a Time Elapsed custom stat in the editor (K, Custom, Create); the custom stats screen stays open. */
    public static CustomStatDefinition createTimeStat(String name) {
        closeScreens();
        run("key K");
        press("Custom");
        press("Create");
        nameTimeStat(name);
        return CustomStatManager.getAllCustomStats().stream().filter(s -> name.equals(s.getName())).findFirst().orElseThrow();
    }

    /** In the open editor: the name, Time Elapsed as tracking type, Save. */
    public static void nameTimeStat(String name) {
        press("Name");
        run("type " + name);
        // Eleven presses step the tracking type round to Time Elapsed.
        for (int i = 0; i < 11; i++) {
            press("Tracking Type");
        }
        press("Save");
    }

    /** Ticks a Time Elapsed stat counts in 5 ticks after the given lines. */
    public static long counted(CustomStatDefinition stat, String... lines) {
        run(lines);
        // A difference over 5 ticks: a stat counting every tick gives 5, one that is paused gives
        // 0.
        long before = stat.getCurrentValue();
        run("tick 5");
        return stat.getCurrentValue() - before;
    }

    /**
     * Synchronized so two runs cannot swap System.out under each other.
     */
    public static synchronized String run(String... lines) {
        Game game = game();
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Captures only what these lines print; autoflush keeps nothing back in the stream's
        // buffer.
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) {
                game.execute(line);
            }
        } finally {
            // Restored in finally so a failing line still gives the console back.
            System.setOut(out);
        }
        String printed = buffer.toString(StandardCharsets.UTF_8);
        // Echoed so the printed text still shows in the test log.
        out.print(printed);
        return printed;
    }
}
