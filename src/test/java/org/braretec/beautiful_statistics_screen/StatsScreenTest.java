/*
 * Checks what the statistics screen and the HUD draw by rendering both into an off-screen 640x360
 * image with a drawing object that records each drawn string in order. grid() keeps only the tile
 * names and values after the Done button. The tests compare that record after clicks, keys and
 * typed text to check tabs, zero hiding, sorting, search, refresh, tooltips, HUD pins, movement
 * stats and scrolling. Because the game and client config are shared, each test closes the screen
 * and undoes the zero filter and any pins it changed.
 */
package org.braretec.beautiful_statistics_screen;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import dev.architectury.event.events.client.ClientGuiEvent;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;
import org.junit.jupiter.api.Test;

/** Jobs 8 (statistics screen) and 9 (pinned stats and HUD), with issue 3's grid of tiles and issue 27's movement stats. */
class StatsScreenTest {

    /** Every string the HUD and the open screen draw with the mouse at (x, y), one a line. */
    static String shown(int x, int y) {
        StringBuilder out = new StringBuilder();
        // Anonymous subclass whose method_25303 appends each text and a newline before drawing it
        // as usual.
        class_332 g = new class_332(new BufferedImage(640, 360, BufferedImage.TYPE_INT_RGB)) {
            @Override
            public int method_25303(class_327 font, String text, int tx, int ty, int color) {
                out.append(text).append('\n');
                return super.method_25303(font, text, tx, ty, color);
            }
        };
        ClientGuiEvent.RENDER_HUD.invoker().renderHud(g, 0f);
        class_437 screen = Play.game().client().field_1755;
        // With no screen open only the HUD lines are returned, so "" means the HUD drew nothing.
        if (screen != null) {
            screen.method_25394(g, x, y, 0f);
        }
        return out.toString();
    }

    /** The grid's tiles (name, value) as drawn, after the last button. */
    private static String grid() {
        String all = shown(-1, -1);
        // Adding 6 skips the six characters of "\nDone\n", so the result starts at the first
        // tile's name.
        return all.substring(all.indexOf("\nDone\n") + 6);
    }

    @Test
    void statisticsScreenShowsTabsSearchSortHideZeroRefreshAndTooltips() throws Exception {
        String out = Play.run("/statistics set @s \"minecraft:custom/jump\" 7",
            "/statistics set @s \"minecraft:custom/animals_bred\" 50",
            "/statistics set @s \"minecraft:custom/walk_one_cm\" 150000",
            "/statistics set @s \"minecraft:custom/damage_dealt\" 30",
            "/statistics set @s \"minecraft:mined/stone\" 3", "open stats", "screen");
        assertTrue(out.contains("Screen: ImprovedStatsScreen \"Statistics\""), out);
        assertTrue(grid().startsWith("Animals Bred\n50\n"), grid());

        Play.run("click 50 200");                                  // Blocks tab
        // With zeros shown, the Blocks tab opens on Mined Air and Mined Anvil, both 0.
        assertTrue(grid().startsWith("Mined Air\n0\nMined Anvil\n0\n"), grid());
        Play.press("Zero");                                        // hide zeros
        assertEquals("Mined Stone\n3\n", grid());
        Play.run("key ESCAPE", "key K");                           // the tab is remembered
        assertEquals("Mined Stone\n3\n", grid());

        Play.run("click 50 70");                                   // General
        // Values 7, 30, 50 and 150000 give the third order, ascending by value, and the fourth,
        // its reverse; the first two orders sort by name, up and then down.
        String[] orders = {"Animals Bred,Damage Dealt,Distance Walked,Jumps", "Jumps,Distance Walked,Damage Dealt,Animals Bred",
            "Jumps,Damage Dealt,Animals Bred,Distance Walked", "Distance Walked,Animals Bred,Damage Dealt,Jumps"};
        for (String order : orders) {
            // Each value line and the newline after it become a comma, so "Jumps\n7\n" reads as
            // "Jumps,".
            assertEquals(order + ",", grid().replaceAll("\n[^\n]*\n", ","), grid());   // the names
            Play.press("Sort");                                    // sort: name, then value, each both ways
        }
        Play.run("click 150 40", "type ump");
        assertEquals("Jumps\n7\n", grid());

        Play.run("/statistics set @s \"minecraft:custom/jump\" 9");
        assertEquals("Jumps\n7\n", grid());
        Thread.sleep(2100);                                        // the stats request's cooldown
        Play.press("Refresh");
        assertEquals("Jumps\n9\n", grid());

        Play.run("click 150 40", "key END", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE");
        // Damage 30 shows as 1.5 ❤ on its tile and as 30 (1.5 ❤) in the hovered tile's tooltip,
        // and 150000 walked shows as 1.5 km.
        assertTrue(shown(300, 110).endsWith("Animals Bred\n50\nDamage Dealt\n1.5 \u2764\nDistance Walked\n1.5 km\nJumps\n9\nDamage Dealt\n30 (1.5 \u2764)\n"),
            shown(300, 110));
        File png = Play.dir().resolve("tooltip.png").toFile();
        Play.run("hover 300 110", "shot " + png);
        // (310, 97) is 10 pixels right of and 13 above the mouse; the mask drops the alpha byte.
        assertEquals(0x110211, ImageIO.read(png).getRGB(310, 97) & 0xFFFFFF);   // the tooltip's dark box, beside the mouse
        Play.press("Zero");                                        // zeros shown again, the saved default
        Play.run("key ESCAPE");
    }

    @Test
    void rightClickPinsATileAndTheHudFollowsItsValueAndHToggles() throws Exception {
        // The click with a trailing 1 is the right click that pins the searched tile.
        String out = Play.run("key ESCAPE", "key K", "click 50 70",
            "click 150 40", "type jump", "click 200 110 1");
        assertTrue(out.contains("[chat] Pinned: Jumps"), out);
        assertTrue(grid().contains("★"), grid());
        assertTrue(Files.readString(Play.dir().resolve("config/beautiful_statistics_screen-client.json"))
            .contains("\"minecraft:custom/jump\""));
        Play.run("key ESCAPE");
        // Only the HUD draws now: one Jumps line with whatever value earlier steps left.
        assertTrue(shown(-1, -1).matches("Jumps: \\d+\n"), shown(-1, -1));

        Play.run("/statistics set @s \"minecraft:custom/jump\" 12345");
        Thread.sleep(300);
        Play.run("tick");
        // After the wait and a tick, 12345 is shortened to 12.3K on the HUD.
        assertEquals("Jumps: 12.3K\n", shown(-1, -1));

        assertTrue(Play.run("key H").contains("[chat] Stats HUD disabled"));
        assertEquals("", shown(-1, -1));
        assertTrue(Play.run("key H").contains("[chat] Stats HUD enabled"));
        assertEquals("Jumps: 12.3K\n", shown(-1, -1));

        out = Play.run("key K", "click 150 40", "type jump", "click 200 110 1", "key ESCAPE");
        assertTrue(out.contains("[chat] Unpinned: Jumps"), out);
        assertEquals("", shown(-1, -1));
    }

    @Test
    void pinnedMovementStatsCountEachMoveOnce() throws Exception {
        for (String name : new String[] {"Distance Walked", "Sprinted", "Swum", "under Water"}) {
            Play.run("key ESCAPE", "key K", "click 50 70", "click 150 40", "type " + name, "click 200 110 1", "key ESCAPE");
        }
        try {
            // Each 10-block stretch on x counts once. Sprinting adds only to Sprinted, and the
            // under-water stretch, with in_water still true, adds to under Water while Swum stays
            // at 10 m.
            Play.run("move 1 64 1", "tick", "player sprinting true", "move 11 64 1", "tick", "player sprinting false",
                "player in_water true", "move 21 64 1", "tick", "player under_water true", "move 31 64 1", "tick",
                "player in_water false", "player under_water false");
            String hud = shown(-1, -1);
            assertTrue(hud.contains("Distance Walked: 1.4 m\nDistance Sprinted: 10 m\nDistance Swum: 10 m\nDistance Walked under Water: 10 m\n"), hud);
        } finally {
            // Unpins the four stats even when the check fails, so later tests see an empty HUD.
            for (String name : new String[] {"Distance Walked", "Sprinted", "Swum", "under Water"}) {
                Play.run("key K", "click 50 70", "click 150 40", "type " + name, "click 200 110 1", "key ESCAPE");
            }
            Thread.sleep(2100);                                    // the pins' stats requests' cooldown
        }
    }

    @Test
    void theGridKeepsItsScrollWhenTheScreenRefreshesItsStats() {
        Play.run("key ESCAPE", "key K", "click 50 70", "scroll 250 150 -3");
        String scrolled = grid();
        // Scrolling by -3 at (250, 150) moves the first tile off Animals Bred.
        assertFalse(scrolled.startsWith("Animals Bred"), scrolled);
        Play.run("tick");                                          // the screen reloads the stats each second
        assertEquals(scrolled, grid());
        Play.run("key ESCAPE");
    }
}
