package org.braretec.beautiful_statistics_screen.custom;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5250;

/**
 * Tells the player about reached custom stat goals: a banner at the top of the screen, shown one
 * goal at a time for a few seconds, and a chat line.
 */
public class StatNotificationManager {
    /**
     * Client ticks each banner stays up: 5 seconds at 20 ticks per second.
     */
    private static final int DISPLAY_TICKS = 100;
    private static final int PADDING = 6;
    private static final int LINE_SPACING = 2;

    /**
     * Queued banners. A concurrent queue, so a goal reached off the client thread can still be
     * queued; the banners are shown and counted down on the client thread only.
     */
    private static final Queue<Notification> PENDING = new ConcurrentLinkedQueue<>();
    /**
     * Written and read only on the client thread, by tick and render.
     */
    private static Notification current = null;
    private static int remainingTicks = 0;

    /**
     * The texts are taken when the goal is reached, so the banner shows the value of that moment.
     */
    private record Notification(String goalName, String statText) {
    }

    /**
     * Queues an on-screen banner for a reached goal; tick shows it as soon as no other banner is
     * up.
     */
    public static void notifyGoalAchieved(CustomStatDefinition stat, StatGoal goal) {
        // Banners are neither dropped nor merged: every reached goal gets its own turn.
        PENDING.add(new Notification(
            goalName(goal),
            stat.getDisplayName().getString() + ": " + stat.getFormattedValue()
        ));
    }

    /**
     * Tells the local player in chat, adding the goal's reward message when it has one. Without a
     * player nothing is sent.
     */
    public static void sendChatMessage(CustomStatDefinition stat, StatGoal goal) {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null) {
            return;
        }

        class_5250 message = class_2561.method_43470("Goal achieved: ")
            .method_27694(style -> style.method_36139(0xFFAA00))
            .method_10852(class_2561.method_43470(goalName(goal)).method_27694(style -> style.method_36139(0xFFFF55)))
            .method_10852(class_2561.method_43470(" (" + stat.getDisplayName().getString() + ": " + stat.getFormattedValue() + ")")
                .method_27694(style -> style.method_36139(0xAAAAAA)));
        String reward = goal.getRewardMessage();
        if (reward != null && !reward.isEmpty()) {
            message.method_10852(class_2561.method_43470(" " + reward).method_27694(style -> style.method_36139(0x55FF55)));
        }
        client.field_1724.method_43496(message);
    }

    /**
     * Runs every client tick, with or without a player: counts the shown banner down and, once it
     * expires, takes the next one from the queue.
     */
    public static void tick() {
        // The decrement comes first, so a banner set to 100 ticks is cleared on the hundredth
        // following tick. In that same tick the next one is taken, leaving no empty tick between
        // banners.
        if (current != null && --remainingTicks <= 0) {
            current = null;
        }
        if (current == null) {
            current = PENDING.poll();
            if (current != null) {
                // Reset only when a banner was taken. With an empty queue the counter stays unused
                // until the next one.
                remainingTicks = DISPLAY_TICKS;
            }
        }
    }

    /**
     * Draws the shown banner, if any, centred at the top of the screen. Called from the HUD
     * renderer every frame.
     */
    public static void render(class_332 graphics) {
        // Read once, so the whole frame draws one banner even if current changes meanwhile.
        Notification shown = current;
        class_310 client = class_310.method_1551();
        if (shown == null || client == null) {
            return;
        }

        class_327 font = client.field_1772;
        String title = "★ Goal Achieved!";
        int textWidth = Math.max(font.method_1727(title),
            Math.max(font.method_1727(shown.goalName()), font.method_1727(shown.statText())));
        int width = textWidth + PADDING * 2;
        // Three text lines, two gaps and padding above and below. With a 9-pixel font this gives
        // 27 + 4 + 12 = 43 pixels.
        int height = font.field_2000 * 3 + LINE_SPACING * 2 + PADDING * 2;
        // A banner wider than the screen gets a negative x and is cut on both sides.
        int x = (client.method_22683().method_4486() - width) / 2;
        int y = 10;

        graphics.method_25294(x, y, x + width, y + height, 0xC0000000);
        graphics.method_49601(x, y, width, height, 0xFFFFAA00);

        int centerX = x + width / 2;
        int lineY = y + PADDING;
        graphics.method_25300(font, title, centerX, lineY, 0xFFAA00);
        lineY += font.field_2000 + LINE_SPACING;
        graphics.method_25300(font, shown.goalName(), centerX, lineY, 0xFFFF55);
        lineY += font.field_2000 + LINE_SPACING;
        graphics.method_25300(font, shown.statText(), centerX, lineY, 0xAAAAAA);
    }

    /**
     * A goal loaded from JSON without a name still gets a label.
     */
    private static String goalName(StatGoal goal) {
        return goal.getName() != null ? goal.getName() : "Unnamed Goal";
    }
}
