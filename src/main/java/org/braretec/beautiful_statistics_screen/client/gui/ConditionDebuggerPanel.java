/*
 * Draws a panel that reports whether a ConditionalBlock tree currently passes for the client
 * player, and why. setRootBlock stores the tree, and each render call while visible re-runs
 * evaluateBlocks. That method asks BlockEvaluator for a trace and flattens its steps into
 * EvaluationResult rows in blockResults, alongside lastResult. render then draws the player's
 * biome, dimension, Y level, light, time and weather, the overall result, and the rows indented by
 * depth until the panel's bottom edge is reached. Position, size and visibility are plain fields
 * read by render and isMouseOver, so changes show on the next frame.
 */
package org.braretec.beautiful_statistics_screen.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_746;

import org.braretec.beautiful_statistics_screen.custom.conditions.BlockEvaluator;
import org.braretec.beautiful_statistics_screen.custom.conditions.ConditionalBlock;

/**
 * Live debugger panel that shows condition evaluation in real-time.
 */
public class ConditionDebuggerPanel {
    /**
     * The player is read from field_1724 at each evaluation rather than captured once, so every
     * evaluation sees whatever player is present at that moment.
     */
    private final class_310 minecraft;
    private int x;
    private int y;
    private int width;
    private int height;

    /**
     * Panels start visible; while this is false, render returns at once, so a hidden panel also
     * skips evaluation.
     */
    private boolean visible = true;
    private ConditionalBlock rootBlock;
    /**
     * Holds the result of the most recent evaluateBlocks call, and is false whenever there is no
     * tree or no player.
     */
    private boolean lastResult = false;
    /**
     * The list is rebuilt in place by evaluateBlocks, in the order the trace lists its steps;
     * render only reads it.
     */
    private List<EvaluationResult> blockResults = new ArrayList<>();

    public ConditionDebuggerPanel(class_310 minecraft, int x, int y, int width, int height) {
        this.minecraft = minecraft;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Set the root conditional block to debug
     */
    public void setRootBlock(ConditionalBlock block) {
        this.rootBlock = block;
        // Evaluating right away fills the rows even before the first render; passing null empties
        // them and sets the result to false.
        evaluateBlocks();
    }

    /**
     * Toggle visibility of the panel
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Update panel position
     */
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Update panel size
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Re-evaluate all blocks and update results
     */
    private void evaluateBlocks() {
        // Clearing first ensures a null tree or a missing player leaves no rows from an earlier
        // evaluation.
        blockResults.clear();

        if (rootBlock == null || minecraft.field_1724 == null) {
            lastResult = false;
            return;
        }

        // The whole evaluation is delegated to BlockEvaluator; each trace step carries a
        // description, a pass/fail flag and a nesting depth, which the loop copies unchanged.
        BlockEvaluator.EvaluationTrace trace = BlockEvaluator.evaluateWithTrace(rootBlock, minecraft.field_1724);
        lastResult = trace.getFinalResult();

        // Convert trace steps to display format
        for (BlockEvaluator.TraceStep step : trace.getSteps()) {
            String blockType = extractBlockType(step.description);
            blockResults.add(new EvaluationResult(
                    blockType,
                    step.description,
                    step.result,
                    step.depth
            ));
        }
    }

    /**
     * Extract block type from description
     */
    private String extractBlockType(String description) {
        // Takes the text before the first colon, so "AND: biome" yields "AND"; a description with
        // no colon, or one starting with a colon (index 0), is returned whole.
        int colonIndex = description.indexOf(':');
        if (colonIndex > 0) {
            return description.substring(0, colonIndex);
        }
        return description;
    }

    /**
     * Render the debugger panel
     */
    public void render(class_332 graphics, class_327 font, int mouseX, int mouseY) {
        // Evaluation happens inside render, so results stay live without any tick hook; returning
        // here means a hidden panel neither draws nor re-runs the trace.
        if (!visible) return;

        // Re-evaluate on every render for live updates
        evaluateBlocks();

        // Background
        graphics.method_25294(x, y, x + width, y + height, 0xEE1A1A1A);
        graphics.method_49601(x, y, width, height, 0xFF555555);

        // Title
        String title = class_2561.method_43471("gui.beautiful_statistics_screen.debugger.title").getString();
        graphics.method_25303(font, title, x + 10, y + 10, 0x55FF55);

        // Content starts 25 px below the top edge, under the title at y + 10; each line then
        // advances currentY by 12 for headers, 11 for rows and 15 after a section.
        int currentY = y + 25;

        // Show current player state
        class_746 player = minecraft.field_1724;
        // The whole state section is skipped without a player or world, so the result line then
        // starts directly under the title.
        if (player != null && player.method_37908() != null) {
            graphics.method_25303(font,
                    class_2561.method_43471("gui.beautiful_statistics_screen.debugger.current_state").getString(),
                    x + 10, currentY, 0xFFFFFF);
            currentY += 12;

            // Biome
            String biome = getCurrentBiome(player);
            graphics.method_25303(font,
                    class_2561.method_43469("gui.beautiful_statistics_screen.debugger.biome", biome).getString(),
                    x + 15, currentY, 0xAAAAAA);
            currentY += 11;

            // Dimension
            String dimension = getCurrentDimension(player);
            graphics.method_25303(font,
                    class_2561.method_43469("gui.beautiful_statistics_screen.debugger.dimension", dimension).getString(),
                    x + 15, currentY, 0xAAAAAA);
            currentY += 11;

            // Y level
            int yLevel = player.method_24515().method_10264();
            graphics.method_25303(font,
                    class_2561.method_43469("gui.beautiful_statistics_screen.debugger.y_level", yLevel).getString(),
                    x + 15, currentY, 0xAAAAAA);
            currentY += 11;

            // Light level
            int light = player.method_37908().method_22339(player.method_24515());
            graphics.method_25303(font,
                    class_2561.method_43469("gui.beautiful_statistics_screen.debugger.light", light).getString(),
                    x + 15, currentY, 0xAAAAAA);
            currentY += 11;

            // Time
            String time = getCurrentTime(player.method_37908());
            graphics.method_25303(font,
                    class_2561.method_43469("gui.beautiful_statistics_screen.debugger.time", time).getString(),
                    x + 15, currentY, 0xAAAAAA);
            currentY += 11;

            // Weather
            String weather = getCurrentWeather(player.method_37908());
            graphics.method_25303(font,
                    class_2561.method_43469("gui.beautiful_statistics_screen.debugger.weather", weather).getString(),
                    x + 15, currentY, 0xAAAAAA);
            currentY += 15;
        }

        // Overall result
        String resultText = lastResult ? class_2561.method_43471("gui.beautiful_statistics_screen.debugger.true_track").getString() : class_2561.method_43471("gui.beautiful_statistics_screen.debugger.false_no_track").getString();
        // Green marks a passing tree and red a failing one; the same pair colours the per-step
        // rows below.
        int resultColor = lastResult ? 0x55FF55 : 0xFF5555;
        graphics.method_25303(font, class_2561.method_43471("gui.beautiful_statistics_screen.debugger.result").getString(), x + 10, currentY, 0xFFFFFF);
        currentY += 12;
        graphics.method_25303(font, resultText, x + 15, currentY, resultColor);
        currentY += 15;

        // Block-by-block results
        if (!blockResults.isEmpty()) {
            graphics.method_25303(font, class_2561.method_43471("gui.beautiful_statistics_screen.debugger.block_by_block").getString(), x + 10, currentY, 0xFFFFFF);
            currentY += 12;

            for (EvaluationResult result : blockResults) {
                // Stops before a row would come within 10 px of the bottom edge; with y = 0 and
                // height = 200, a row at currentY 180 gives 191 > 190, so "..." is drawn instead
                // and the loop ends.
                if (currentY + 11 > y + height - 10) {
                    // Don't overflow panel
                    graphics.method_25303(font, "\u00a77...", x + 15, currentY, 0x888888);
                    break;
                }

                String icon = result.result ? "\u2713" : "\u2717";
                int color = result.result ? 0x55FF55 : 0xFF5555;
                // Each nesting level shifts the row 10 px right; for example, depth 2 starts at x
                // + 35.
                int indent = x + 15 + (result.depth * 10);

                String text = icon + " " + result.conditionText;
                // Width is measured in pixels, but once it exceeds width - 30 the text is cut to
                // its first 30 characters plus "...", whatever the panel width.
                if (font.method_1727(text) > width - 30) {
                    text = text.substring(0, Math.min(text.length(), 30)) + "...";
                }

                graphics.method_25303(font, text, indent, currentY, color);
                currentY += 11;
            }
        }

        // Show warning if no blocks configured
        if (rootBlock == null || rootBlock.getChildren().isEmpty()) {
            // This check is independent of the rows: a tree with no children still gets the
            // warning, placed below whatever was drawn last.
            graphics.method_25303(font, class_2561.method_43471("gui.beautiful_statistics_screen.debugger.no_blocks").getString(), x + 15, currentY, 0x888888);
        }
    }

    /**
     * Get current player biome
     */
    private String getCurrentBiome(class_746 player) {
        // Any exception while reading the position, biome holder or key yields the plain string
        // "unknown".
        try {
            class_2338 pos = player.method_24515();
            class_6880<class_1959> biomeHolder =
                    player.method_37908().method_23753(pos);

            // A holder without a registry key falls back to an id built from "minecraft" and
            // "unknown" rather than the bare string.
            class_2960 biomeId =
                    biomeHolder.method_40230().map(class_5321::method_29177)
                            .orElse(new class_2960("minecraft", "unknown"));

            return biomeId.toString();
        } catch (Exception e) {
            return "unknown";
        }
    }

    /**
     * Get current dimension
     */
    private String getCurrentDimension(class_746 player) {
        try {
            // Reads the world's dimension key id as text; any exception gives "unknown".
            return player.method_37908().method_27983().method_29177().toString();
        } catch (Exception e) {
            return "unknown";
        }
    }

    /**
     * Get current time of day
     */
    private String getCurrentTime(class_1937 level) {
        // Java's % keeps the dividend's sign, so a negative time falls through every range to
        // "night". Otherwise 13000 % 24000 = 13000 lands in [12000, 18000) and gives "evening",
        // and 30000 wraps to 6000, giving "day".
        long time = level.method_8532() % 24000;
        if (time >= 0 && time < 6000) return "morning";
        if (time >= 6000 && time < 12000) return "day";
        if (time >= 12000 && time < 18000) return "evening";
        return "night";
    }

    /**
     * Get current weather
     */
    private String getCurrentWeather(class_1937 level) {
        // Thunder is checked first, so when both flags are true the result is "thunder".
        if (level.method_8546()) return "thunder";
        if (level.method_8419()) return "rain";
        return "clear";
    }

    /**
     * Check if mouse is over panel (for interaction)
     */
    public boolean isMouseOver(double mouseX, double mouseY) {
        // All four edges are inclusive, so a point exactly at x + width or y + height counts as
        // over the panel.
        return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
    }

    /**
     * Data class for block evaluation result
     */
    private static class EvaluationResult {
        /**
         * blockType holds the prefix from extractBlockType; render draws conditionText, uses
         * result for the icon and colour, and uses depth for the indent.
         */
        final String blockType;
        final String conditionText;
        final boolean result;
        final int depth;

        EvaluationResult(String blockType, String conditionText, boolean result, int depth) {
            this.blockType = blockType;
            this.conditionText = conditionText;
            this.result = result;
            this.depth = depth;
        }
    }
}
