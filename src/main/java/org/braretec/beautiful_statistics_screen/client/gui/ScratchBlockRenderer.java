/*
 * Draws a ConditionalBlock as a puzzle-piece shape built only from method_25294 rectangle calls,
 * with its text drawn through method_25303. renderBlock is the only public entry point. It parses
 * the block's color string and adjusts it for drag, selection or hover. It then layers shadow,
 * body, notches, inner socket, text and outline in that order, so each later layer paints over the
 * earlier ones. The color helpers work on packed ints with alpha in the top byte, and all of them
 * except applyAlpha return full alpha.
 */
package org.braretec.beautiful_statistics_screen.client.gui;

import net.minecraft.class_327;
import net.minecraft.class_332;

import org.braretec.beautiful_statistics_screen.custom.conditions.ConditionalBlock;

/**
 * Renders blocks using Scratch-like styling.
 */
public class ScratchBlockRenderer {
    
    // Scratch-specific constants
    private static final int NOTCH_WIDTH = 20;
    /**
     * NOTCH_WIDTH and NOTCH_HEIGHT size the top notch, the bottom notch and the socket notch
     * alike, so changing them keeps all connectors matching.
     */
    private static final int NOTCH_HEIGHT = 4;
    /**
     * CORNER_RADIUS is how far, in pixels, the body's strips, corner squares and border are inset
     * from each edge.
     */
    private static final int CORNER_RADIUS = 4;
    private static final int SOCKET_INDENT = 15;
    private static final int SOCKET_HEIGHT = 30;
    
    /**
     * Render a block with Scratch-like styling.
     */
    public static void renderBlock(
        class_332 graphics,
        ConditionalBlock block,
        class_327 font,
        boolean isHovered,
        boolean isSelected,
        boolean isDragging
    ) {
        // Notches, socket and text are all placed relative to this top-left corner and size, so
        // moving the block moves every part together.
        int x = block.getX();
        int y = block.getY();
        int width = block.getWidth();
        int height = block.getHeight();
        
        // Parse block color
        int color = parseColor(block.getColor());
        
        // Apply visual states
        if (isDragging) {
            // Only one state applies, with dragging taking precedence over selected and selected
            // over hovered. Dragging keeps the hue and sets alpha to 178 (0.7 × 255 = 178.5,
            // truncated) instead of lightening.
            color = applyAlpha(color, 0.7f);
        } else if (isSelected) {
            color = lighten(color, 0.3f);
        } else if (isHovered) {
            color = lighten(color, 0.15f);
        }
        
        // Draw shadow
        if (!isDragging) {
            // The shadow is painted first and offset 2 pixels right and down, so the body drawn
            // next hides all of it except a 2-pixel rim. It is skipped while dragging.
            graphics.method_25294(x + 2, y + 2, x + width + 2, y + height + 2, 0x88000000);
        }
        
        // Main block body with rounded corners
        renderBlockBody(graphics, x, y, width, height, color);
        
        // Top notch (for connecting to blocks above)
        if (block.getType() != ConditionalBlock.BlockType.IF) {
            // Only IF blocks lack the top notch; every type gets the bottom notch, which hangs
            // below y + height.
            renderTopNotch(graphics, x, y, color);
        }
        
        // Bottom notch (for connecting to blocks below)
        renderBottomNotch(graphics, x, y + height, color);
        
        // Inner socket (for container blocks)
        if (canHaveChildren(block)) {
            // The socket color is derived from the already state-adjusted color, so hover and
            // selection also brighten the socket.
            renderInnerSocket(graphics, x, y, width, height, darken(color, 0.2f));
        }
        
        // Block content (text)
        renderBlockText(graphics, block, font, x, y, width);
        
        // Selection/hover outline
        if (isHovered || isSelected) {
            int outlineColor = isSelected ? 0xFFFFFF : 0xFFFFFF;
            // applyAlpha keeps only the RGB part of the outline color and sets alpha to 76 (0.3 ×
            // 255 = 76.5, truncated).
            renderGlow(graphics, x, y, width, height, applyAlpha(outlineColor, 0.3f));
        }
    }
    
    /**
     * Approximates a rounded rectangle. A full-height center strip is inset CORNER_RADIUS from
     * each side, and side strips fill those columns between the corners. The corner squares start
     * one pixel in, so the outermost corner pixel stays unpainted. For width 100 the center strip
     * spans x+4 to x+96.
     */
    private static void renderBlockBody(class_332 graphics, int x, int y, int width, int height, int color) {
        // Draw rounded rectangle (simplified)
        graphics.method_25294(x + CORNER_RADIUS, y, x + width - CORNER_RADIUS, y + height, color);
        graphics.method_25294(x, y + CORNER_RADIUS, x + CORNER_RADIUS, y + height - CORNER_RADIUS, color);
        graphics.method_25294(x + width - CORNER_RADIUS, y + CORNER_RADIUS, x + width, y + height - CORNER_RADIUS, color);
        
        // Corners (approximation)
        graphics.method_25294(x + 1, y + 1, x + CORNER_RADIUS, y + CORNER_RADIUS, color);
        graphics.method_25294(x + width - CORNER_RADIUS, y + 1, x + width - 1, y + CORNER_RADIUS, color);
        graphics.method_25294(x + 1, y + height - CORNER_RADIUS, x + CORNER_RADIUS, y + height - 1, color);
        graphics.method_25294(x + width - CORNER_RADIUS, y + height - CORNER_RADIUS, x + width - 1, y + height - 1, color);
        
        // Border
        int borderColor = darken(color, 0.3f);
        // The border is drawn after the fill, 30% darker and one pixel thick. It stops
        // CORNER_RADIUS short of each corner, leaving the corners borderless.
        graphics.method_25294(x + CORNER_RADIUS, y, x + width - CORNER_RADIUS, y + 1, borderColor);
        graphics.method_25294(x + CORNER_RADIUS, y + height - 1, x + width - CORNER_RADIUS, y + height, borderColor);
        graphics.method_25294(x, y + CORNER_RADIUS, x + 1, y + height - CORNER_RADIUS, borderColor);
        graphics.method_25294(x + width - 1, y + CORNER_RADIUS, x + width, y + height - CORNER_RADIUS, borderColor);
    }
    
    /**
     * The notch starts 15 pixels from the left edge and covers the top NOTCH_HEIGHT rows inside
     * the body, painting over that part of the top border. Its 2-pixel side pieces cover only the
     * lower half (y+2 to y+4), giving a stepped slope.
     */
    private static void renderTopNotch(class_332 graphics, int x, int y, int color) {
        // Trapezoid notch at top
        int notchX = x + 15;
        graphics.method_25294(notchX, y, notchX + NOTCH_WIDTH, y + NOTCH_HEIGHT, color);
        
        // Sloped sides
        graphics.method_25294(notchX - 2, y + 2, notchX, y + NOTCH_HEIGHT, color);
        graphics.method_25294(notchX + NOTCH_WIDTH, y + 2, notchX + NOTCH_WIDTH + 2, y + NOTCH_HEIGHT, color);
    }
    
    /**
     * This uses the same 15-pixel offset as the top notch, so it lines up with a block stacked
     * below. Here y is the body's bottom edge, so the notch extends NOTCH_HEIGHT pixels below the
     * body, with side pieces on its upper half.
     */
    private static void renderBottomNotch(class_332 graphics, int x, int y, int color) {
        // Matching bottom notch
        int notchX = x + 15;
        graphics.method_25294(notchX, y, notchX + NOTCH_WIDTH, y + NOTCH_HEIGHT, color);
        
        // Sloped sides
        graphics.method_25294(notchX - 2, y, notchX, y + NOTCH_HEIGHT - 2, color);
        graphics.method_25294(notchX + NOTCH_WIDTH, y, notchX + NOTCH_WIDTH + 2, y + NOTCH_HEIGHT - 2, color);
    }
    
    private static void renderInnerSocket(class_332 graphics, int x, int y, int width, int height, int color) {
        // Inner area for nested blocks
        int socketY = y + 35; // Below the header
        // The socket starts 35 pixels down, below both text rows (y+8 and y+22), and stops 10
        // pixels above the bottom. For height 80 it spans y+35 to y+70.
        int socketHeight = height - 45; // Leave room for bottom
        
        // The socket is only drawn when the block is taller than 55 pixels; shorter container
        // blocks show none.
        if (socketHeight > 10) {
            // Draw socket background
            graphics.method_25294(x + SOCKET_INDENT, socketY, x + width - 10, socketY + socketHeight, color);
            
            // Draw socket notch
            graphics.method_25294(x + SOCKET_INDENT + 10, socketY - NOTCH_HEIGHT, x + SOCKET_INDENT + 10 + NOTCH_WIDTH, socketY, color);
        }
    }
    
    private static void renderBlockText(class_332 graphics, ConditionalBlock block, class_327 font, int x, int y, int width) {
        int textColor = 0xFFFFFF;
        
        // Block type label
        String typeText = block.getType().getDisplayName();
        // The type label sits at offset (10, 8) and the condition line below it at (10, 22).
        graphics.method_25303(font, typeText, x + 10, y + 8, textColor);
        
        // Condition display
        if (block.hasCondition()) {
            String condText = block.getCondition().getType().getDisplayName() + 
                            " " + block.getCondition().getOperator().getSymbol() + 
                            " " + block.getCondition().getValue();
            // A 30-character condition is cut to its first 22 characters plus "...", 25 in total.
            // Exactly 25 characters are left unchanged.
            if (condText.length() > 25) {
                condText = condText.substring(0, 22) + "...";
            }
            graphics.method_25303(font, condText, x + 10, y + 22, 0xEEEEEE);
        }
        
        // Children count indicator
        if (block.hasChildren()) {
            String childText = "[" + block.getChildren().size() + " nested]";
            // The width from method_1727 is subtracted so the count text ends 10 pixels from the
            // block's right edge, on the same row as the type label.
            graphics.method_25303(font, childText, x + width - font.method_1727(childText) - 10, y + 8, 0xCCCCCC);
        }
    }
    
    /**
     * Draws four 2-pixel strips just outside the block. The top and bottom strips extend glowSize
     * past each side, so the corners are covered without overlapping the side strips.
     */
    private static void renderGlow(class_332 graphics, int x, int y, int width, int height, int color) {
        // Simple glow effect by drawing a frame around the block
        int glowSize = 2;
        graphics.method_25294(x - glowSize, y - glowSize, x + width + glowSize, y, color);
        graphics.method_25294(x - glowSize, y + height, x + width + glowSize, y + height + glowSize, color);
        graphics.method_25294(x - glowSize, y, x, y + height, color);
        graphics.method_25294(x + width, y, x + width + glowSize, y + height, color);
    }
    
    private static boolean canHaveChildren(ConditionalBlock block) {
        // These eight types get an inner socket; any other type gets none.
        return block.getType() == ConditionalBlock.BlockType.IF ||
               block.getType() == ConditionalBlock.BlockType.AND ||
               block.getType() == ConditionalBlock.BlockType.OR ||
               block.getType() == ConditionalBlock.BlockType.NOT ||
               block.getType() == ConditionalBlock.BlockType.XOR ||
               block.getType() == ConditionalBlock.BlockType.NAND ||
               block.getType() == ConditionalBlock.BlockType.NOR ||
               block.getType() == ConditionalBlock.BlockType.IMPLIES;
    }
    
    private static int parseColor(String hex) {
        try {
            // Drops the first character, so "#33AA55" becomes 0x33AA55, then forces full alpha.
            // Parsing as long lets an eight-digit value like "#80FF0000" parse without int
            // overflow, and the cast keeps the low 32 bits. Null or unparsable input lands in the
            // catch and returns 0xFF4A90E2.
            return (int)(Long.parseLong(hex.substring(1), 16)) | 0xFF000000;
        } catch (Exception e) {
            return 0xFF4A90E2;
        }
    }
    
    /**
     * Moves each channel toward 255 by the given fraction of the remaining distance. For example,
     * r = 100 with amount 0.3 gives 100 + 155 × 0.3 = 146.5, truncated to 146. Any input alpha is
     * discarded.
     */
    private static int lighten(int color, float amount) {
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        
        r = Math.min(255, (int)(r + (255 - r) * amount));
        g = Math.min(255, (int)(g + (255 - g) * amount));
        b = Math.min(255, (int)(b + (255 - b) * amount));
        
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }
    
    /**
     * Scales each channel down by the given fraction. For example, r = 200 with amount 0.2 gives
     * 160. The result is always opaque.
     */
    private static int darken(int color, float amount) {
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        
        r = (int)(r * (1.0f - amount));
        g = (int)(g * (1.0f - amount));
        b = (int)(b * (1.0f - amount));
        
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }
    
    private static int applyAlpha(int color, float alpha) {
        // Replaces only the alpha byte; 0.7 gives 178 and 1.0 gives 255.
        int a = (int)(alpha * 255);
        return (a << 24) | (color & 0x00FFFFFF);
    }
}
