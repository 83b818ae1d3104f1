/*
 * Runs Play.game() once, with a client config and a custom stats file written first and System.err
 * captured into log. It then checks what the start left behind: log lines, the category order, the
 * server commands, the config files, the folders and the loaded custom stat. Two tests re-run the
 * config and custom-stat initializers on broken files. The last test plays a scripted session and
 * checks its output and a screenshot.
 */
package org.braretec.beautiful_statistics_screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import org.braretec.beautiful_statistics_screen.config.ModConfig;
import org.braretec.beautiful_statistics_screen.core.StatCategoryRegistry;
import org.braretec.beautiful_statistics_screen.custom.CustomStatManager;
import org.braretec.beautiful_statistics_screen.network.NetworkHandler;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 1 and 2 (the common and client start), issue 4 (the start through the stand-in game) and 27 (malformed config files). */
class StartTest {
    /**
     * Everything written to System.err while start() ran Play.game(); the tests search it for
     * start messages.
     */
    private static String log;

    @BeforeAll
    static void start() {
        // a client config the player already has (read), none for common and server (written)
        Play.write("config/beautiful_statistics_screen-client.json", "{\"hudPosition\": \"BOTTOM_LEFT\"}");
        Play.write("config/custom_stats.json", "[{\"id\": \"laps\", \"name\": \"Laps\", \"currentValue\": 4}]");
        // The real stream is kept so the finally block can put it back even if the start throws.
        // The buffer's PrintStream flushes on each write and encodes UTF-8, matching the
        // toString(UTF_8) that reads it.
        PrintStream err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setErr(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            Play.game();
        } finally {
            System.setErr(err);
        }
        log = buffer.toString(StandardCharsets.UTF_8);
        // Echoed to the real System.err so the start output still appears in the test run.
        err.print(log);
    }

    @Test
    void commonStartRegistersCategoriesReceiversAndCommands() {
        assertTrue(log.contains("Initializing Beautiful Statistics Screen 1.0.0"), log);
        // assertEquals on lists compares element by element, so the registry must return these
        // seven ids in exactly this order.
        assertEquals(List.of("general", "food", "hostile", "items", "mobs", "blocks", "custom"),
            StatCategoryRegistry.getAllCategories().stream().map(c -> c.getId().method_12832()).toList());
        for (String command : List.of("statistics", "stats", "sharestats", "statshistory")) {
            assertNotNull(Play.game().server().dispatcher.getRoot().getChild(command), command);
        }
        // the server's receiver answers a client's stats request (sharing is off by default)
        PrintStream out = System.out;
        // The server's refusal is expected as a "[chat] " line on standard output, so System.out
        // is swapped for a buffer and restored in finally.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            new NetworkHandler.RequestStatsPacket("Player").send();
        } finally {
            System.setOut(out);
        }
        // strip() drops the trailing newline; the §c colour code is part of the compared text.
        assertEquals("[chat] §cStat sharing is disabled on this server", buffer.toString(StandardCharsets.UTF_8).strip());
    }

    @Test
    void clientStartReadsOrWritesConfigsMakesFoldersAndLoadsCustomStats() throws Exception {
        Path dir = Play.dir();
        // BOTTOM_LEFT comes from the file written in start(); without it the default is TOP_RIGHT,
        // as the malformed-config test shows.
        assertEquals(ModConfig.HUDPosition.BOTTOM_LEFT, ModConfig.getClient().hudPosition);
        // Matched as substrings, so the writer's spacing, one space after each colon, is part of
        // the expectation.
        assertTrue(Files.readString(dir.resolve("config/beautiful_statistics_screen-server.json")).contains("\"allowStatSharing\": false"));
        assertTrue(Files.readString(dir.resolve("config/beautiful_statistics_screen-common.json")).contains("\"enableCommands\": true"));
        for (String folder : List.of("snapshots", "history", "backups")) {
            assertTrue(Files.isDirectory(dir.resolve("beautiful_statistics_screen").resolve(folder)), folder);
        }
        assertEquals("Laps", CustomStatManager.getCustomStat("laps").getName());
        assertEquals(4, CustomStatManager.getCustomStat("laps").getCurrentValue());
    }

    /** Issue 28: a custom stats file cut short, as by an interrupted save, is set aside at the start, not overwritten. */
    @Test
    void aCutShortCustomStatsFileIsSetAsideAndTheStartGoesOn() throws Exception {
        String cut = "[{\"id\": \"laps\", \"name\": \"Laps\", \"currentValue\": 4";
        Play.write("config/custom_stats.json", cut);
        CustomStatManager.initialize(Play.dir().resolve("config"));
        CustomStatManager.createCustomStat("Made after", "");
        // The .broken file must hold the cut text unchanged, while custom_stats.json is rewritten
        // with the stat created after the load.
        assertEquals(cut, Files.readString(Play.dir().resolve("config/custom_stats.json.broken")));
        assertTrue(Files.readString(Play.dir().resolve("config/custom_stats.json")).contains("\"Made after\""));
    }

    @Test
    void malformedConfigFilesGiveTheDefaults() {
        Path bad = Play.dir().resolve("bad-config");
        for (String side : List.of("common", "client", "server")) {
            Play.write("bad-config/beautiful_statistics_screen-" + side + ".json", "{\"enableCommands\": tru");
        }
        try {
            ModConfig.initialize(bad);
            assertEquals(ModConfig.HUDPosition.TOP_RIGHT, ModConfig.getClient().hudPosition);
            assertTrue(ModConfig.getCommon().enableCommands);
            assertTrue(ModConfig.getServer().requireOpForCommands);
        } finally {
            // Reloads the normal folder even when an assertion fails, since ModConfig's getters
            // are static and later tests expect BOTTOM_LEFT again.
            ModConfig.initialize(Play.dir().resolve("config"));
        }
    }

    @Test
    void theModStartsAndPlaysThroughTheGame() throws Exception {
        assertTrue(log.contains("Beautiful Statistics Screen client initialization complete"), log);
        Path png = Play.dir().resolve("stats.png");
        String out = Play.run("/statistics set @s \"minecraft:mined/stone\" 7", "/statistics view @s",
            "key K", "screen", "shot " + png, "key ESCAPE", "open stats", "screen", "key ESCAPE", "key H", "key H");
        assertTrue(out.contains("Set minecraft:mined/stone to 7 for Player\nStatistics for Player:\n  Deaths: 0"), out);
        // split with limit -1 keeps trailing empty pieces, so pieces minus one counts the matches.
        // For example, "aXbX" split on X gives a, b and "", and 3 - 1 = 2, one per screen step.
        assertEquals(2, out.split("Screen: ImprovedStatsScreen \"Statistics\"", -1).length - 1, out);
        assertTrue(out.contains("StatGridWidget"), out);
        assertTrue(out.contains("[chat] Stats HUD disabled\n[chat] Stats HUD enabled"), out);
        BufferedImage image = ImageIO.read(png.toFile());
        assertEquals(640, image.getWidth());
        // Counts pure white pixels in the top 20 rows; the mask drops the alpha byte so only RGB
        // is compared.
        int white = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < 20; y++) {
                white += (image.getRGB(x, y) & 0xFFFFFF) == 0xFFFFFF ? 1 : 0;
            }
        }
        // More than 20 such pixels is taken as the title having been drawn there.
        assertTrue(white > 20, "the title is drawn: " + white);
    }
}
