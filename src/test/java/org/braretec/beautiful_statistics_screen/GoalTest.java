/*
 * Writes a custom stat with one goal into the game directory before the game starts. It then ticks
 * the game and checks the chat output and a HUD screenshot for the goal notice. The banner check
 * scans a single pixel row of a screenshot taken through Play.
 */
package org.braretec.beautiful_statistics_screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Issue 3: a custom stat with a goal notifies on screen and in chat once when the goal is reached. */
class GoalTest {

    /**
     * The file has to exist before the first Play call starts the game, so that the game reads the
     * stat and its goal when it loads.
     */
    @BeforeAll
    static void savedStatWithGoal() {
        Play.write("config/custom_stats.json", """
            [{"id": "goal-stat", "name": "Uptime", "trackingType": "TIME_ELAPSED",
              "goals": [{"name": "Three ticks", "targetValue": 3, "rewardMessage": "Well done!"}]}]
            """);
    }

    @Test
    void reachedGoalNotifiesOnceOnScreenAndInChat() throws IOException {
        // Two ticks leave the elapsed value at 2, one short of the target of 3. The next single
        // tick reaches the target and produces the chat line.
        assertFalse(Play.run("tick 2").contains("[chat]"));
        String reached = Play.run("tick 1");
        assertTrue(reached.contains("[chat] Goal achieved: Three ticks (Uptime: 3) Well done!"), reached);
        assertTrue(bannerShown(), "the goal banner is drawn");
        // The value keeps rising past 3 for 150 more ticks. This shows the goal does not fire
        // again, and it gives the banner time to disappear.
        assertFalse(Play.run("tick 150").contains("[chat]"), "the goal is told only once");
        assertFalse(bannerShown(), "the banner goes after a few seconds");
    }

    /** The banner's orange frame across the top of the HUD. */
    private static boolean bannerShown() throws IOException {
        // Every call writes to the same goal.png, so each check reads the frame captured by its
        // own shot command.
        File shot = Play.dir().resolve("goal.png").toFile();
        Play.run("shot " + shot);
        BufferedImage image = ImageIO.read(shot);
        for (int x = 0; x < image.getWidth(); x++) {
            // Only row y = 10 is scanned, and the alpha byte is masked off. A single matching
            // pixel anywhere along that row counts as the banner being shown.
            if ((image.getRGB(x, 10) & 0xFFFFFF) == 0xFFAA00) {
                return true;
            }
        }
        return false;
    }
}
