/*
 * Shows a fixed block of help text that scrolls with the mouse wheel, plus a Close button that
 * returns to the parent screen. scrollOffset is the only changing state: method_25401 changes and
 * clamps it, and method_25394 shifts every line by it. method_25394 then draws only lines inside a
 * vertical band and shows the up and down hints from the same limits. Each line's style is chosen
 * by the formatting code it starts with.
 */
package org.braretec.beautiful_statistics_screen.client.gui;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Help screen explaining how to use custom statistics
 */
public class CustomStatsHelpScreen extends class_437 {

    private final class_437 parent;
    /**
     * Zero shows the top of the text; negative values move it up, and method_25401 keeps the value
     * between minScroll and 0.
     */
    private int scrollOffset = 0;
    /**
     * Pixels moved per unit of wheel delta; a delta of 1.0 moves the text by 10 pixels.
     */
    private static final int SCROLL_SPEED = 10;

    /**
     * Each string is one 12-pixel line, and empty strings keep blank lines. The scroll limit is
     * computed from the array length, so adding lines needs no other change. With the current 74
     * entries, contentHeight is 888.
     */
    private static final String[] HELP_CONTENT = {
            "\u00a7lCustom Statistics Help",
            "",
            "\u00a7eWhat are Custom Stats?",
            "Custom statistics let you track anything in Minecraft. From basic",
            "block mining to complex conditions like 'mine diamonds in the Nether'.",
            "",
            "\u00a7eCreating a Custom Stat:",
            "1. Click \u00a7a'Create'\u00a77 to start a new custom stat",
            "2. Give it a \u00a7aname\u00a77 and \u00a7adescription",
            "3. Choose an \u00a7aicon\u00a77 by clicking the '...' button",
            "4. Select what to \u00a7atrack\u00a77 (blocks, items, entities, etc.)",
            "5. Add \u00a7atargets\u00a77 (what specific things to track)",
            "6. Add \u00a7aconditions\u00a77 (when to track)",
            "7. Click \u00a7aSave",
            "",
            "\u00a7eConditions:",
            "Control when your stat tracks. Examples:",
            "\u2022 Track only in specific biomes",
            "\u2022 Track only below Y level 0",
            "\u2022 Track only during night time",
            "\u2022 Track only while holding specific items",
            "",
            "You can combine multiple conditions with AND/OR logic!",
            "",
            "\u00a7eTracking Types:",
            "\u00a7aBlock Mined\u00a77 - Tracks when blocks are broken",
            "\u00a7aBlock Placed\u00a77 - Tracks when blocks are placed",
            "\u00a7aItem Used\u00a77 - Tracks when items are used",
            "\u00a7aItem Crafted\u00a77 - Tracks when items are crafted",
            "\u00a7aEntity Killed\u00a77 - Tracks when entities are killed",
            "\u00a7aDistance Traveled\u00a77 - Tracks movement",
            "\u00a7aTime Elapsed\u00a77 - Tracks time spent (ticks)",
            "\u00a7aDamage Dealt\u00a77 - Tracks damage dealt to entities",
            "",
            "\u00a7eAggregation Types:",
            "\u00a7aSum\u00a77 - Add all values together",
            "\u00a7aIndividual\u00a77 - Track each target separately",
            "\u00a7aAverage\u00a77 - Calculate average of all targets",
            "\u00a7aMax\u00a77 - Track only the highest value",
            "\u00a7aMin\u00a77 - Track only the lowest value",
            "",
            "\u00a7eFormat Types:",
            "\u00a7aNumber\u00a77 - Display as plain number (1,234)",
            "\u00a7aTime\u00a77 - Display as time (1h 23m 45s)",
            "\u00a7aDistance\u00a77 - Display as distance (123.4m)",
            "\u00a7aPercentage\u00a77 - Display as percentage (12.3%)",
            "",
            "\u00a7eGoals:",
            "Set achievement milestones for your stats!",
            "When you reach a goal, you'll get a notification.",
            "",
            "\u00a7eTemplates:",
            "Use pre-made templates to quickly create common stats.",
            "Templates include popular tracking scenarios like:",
            "\u2022 Ore mining",
            "\u2022 Mob hunting",
            "\u2022 Underground exploration",
            "\u2022 Nether time",
            "",
            "\u00a7eTips:",
            "\u2022 Use wildcards (*) to track all items/blocks",
            "\u2022 Combine conditions for complex tracking",
            "\u2022 Set goals to make stats more rewarding",
            "\u2022 Use colors to organize your stats",
            "\u2022 Pin important stats to keep them visible",
            "",
            "\u00a7eModded Content:",
            "Custom stats work with ANY mod!",
            "Just use the mod's resource IDs:",
            "\u2022 Items: \u00a7acreate:wrench",
            "\u2022 Biomes: \u00a7abiomesoplenty:lavender_field",
            "\u2022 Dimensions: \u00a7atwilight forest:twilight_forest",
            "",
            "\u00a77Press ESC or click Close to return"
    };

    public CustomStatsHelpScreen(class_437 parent) {
        super(class_2561.method_43470("Custom Stats Help"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Close button
        class_4185 closeButton = class_4185.method_46430(class_2561.method_43470("Close"), button -> this.field_22787.method_1507(parent))
                .method_46434(this.field_22789 / 2 - 50, this.field_22790 - 30, 100, 20)
                .method_46431();
        this.method_37063(closeButton);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        this.method_25420(graphics);

        // Render help content
        int centerX = this.field_22789 / 2;
        // Line i is drawn at 20 + scrollOffset + 12 * i.
        int startY = 20 + scrollOffset;
        int lineHeight = 12;

        for (int i = 0; i < HELP_CONTENT.length; i++) {
            int y = startY + (i * lineHeight);

            // Only render visible lines
            if (y >= 10 && y <= this.field_22790 - 50) {
                // Lines starting with the bold code are centred in white; those starting with the
                // yellow code are drawn at x 20, the green ones at x 40, and all others at x 40 in
                // grey.
                String line = HELP_CONTENT[i];

                // Handle different text styles
                if (line.startsWith("\u00a7l")) {
                    // Bold/Title
                    graphics.method_25300(this.field_22793, line, centerX, y, 0xFFFFFF);
                } else if (line.startsWith("\u00a7e")) {
                    // Section header
                    graphics.method_25303(this.field_22793, line, 20, y, 0xFFFF55);
                } else if (line.startsWith("\u00a7a")) {
                    // Highlighted option
                    graphics.method_25303(this.field_22793, line, 40, y, 0x55FF55);
                } else {
                    // Regular text
                    graphics.method_25303(this.field_22793, line, 40, y, 0xAAAAAA);
                }
            }
        }

        // Scroll indicators
        if (scrollOffset < 0) {
            // Shown whenever the text has been scrolled at all, since any negative offset hides
            // lines at the top.
            graphics.method_25300(this.field_22793, "\u00a77\u25b2 Scroll up for more", centerX, 10, 0xFFFFFF);
        }

        int contentHeight = HELP_CONTENT.length * lineHeight;
        // Uses the same lower bound as method_25401: at a height of 480, the limit is -(888 - 480
        // + 100) = -508, and the hint remains until the offset reaches it.
        if (scrollOffset > -(contentHeight - this.field_22790 + 100)) {
            graphics.method_25300(this.field_22793, "\u00a77\u25bc Scroll down for more", centerX, this.field_22790 - 45, 0xFFFFFF);
        }

        // Called after the text so the Close button is drawn over it.
        super.method_25394(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double delta) {
        // A positive delta raises the offset and moves the text down; the cast truncates, so a
        // delta of 0.25 gives 2, not 2.5.
        scrollOffset += (int)(delta * SCROLL_SPEED);

        // Limit scrolling
        int contentHeight = HELP_CONTENT.length * 12;
        int maxScroll = 0;
        int minScroll = -(contentHeight - this.field_22790 + 100);

        // Clamps the offset between minScroll and 0, then reports the scroll as handled whatever
        // its direction.
        scrollOffset = Math.max(minScroll, Math.min(maxScroll, scrollOffset));

        return true;
    }

    @Override
    public void method_25419() {
        // Returns to parent, the same as the Close button.
        this.field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
