// Stand-in for GuiGraphics (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): draws fills, outlines, text and tooltips into a BufferedImage.
package net.minecraft;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/**
 * One image pixel is one GUI pixel. Every primitive goes through the pose (translate and scale)
 * and is clipped to the scissor on top of the stack (in GUI coordinates, not posed, as in
 * vanilla). Colours are ARGB and blend over what is below.
 */
public class class_332 {
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final class_4587 pose = new class_4587();
    private final Deque<Rectangle> scissors = new ArrayDeque<>();

    public class_332(BufferedImage image) {
        this.image = image;
        this.graphics = image.createGraphics();
        this.graphics.setComposite(AlphaComposite.SrcOver);
        this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    /** pose. */
    public class_4587 method_51448() {
        return this.pose;
    }

    /** guiWidth. */
    int guiWidth() {
        return this.image.getWidth();
    }

    /** guiHeight. */
    int guiHeight() {
        return this.image.getHeight();
    }

    /** fill: the rectangle between the two corners (either order), right and bottom edges excluded. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        this.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), color);
    }

    /** fillGradient: top colour to bottom colour, row by row. */
    void fillGradient(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
        int rows = y2 - y1;
        for (int row = 0; row < rows; row++) {
            float t = rows <= 1 ? 0f : row / (float) (rows - 1);
            this.fillRect(x1, y1 + row, x2, y1 + row + 1, lerpColor(colorTop, colorBottom, t));
        }
    }

    /** renderOutline: a one-pixel frame inside the given box. */
    public void method_49601(int x, int y, int width, int height, int color) {
        this.method_25294(x, y, x + width, y + 1, color);
        this.method_25294(x, y + height - 1, x + width, y + height, color);
        this.method_25294(x, y + 1, x + 1, y + height - 1, color);
        this.method_25294(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /** drawString(String) with shadow; returns the x after the text. */
    public int method_25303(class_327 font, String text, int x, int y, int color) {
        if (text == null) {
            // Minecraft returns 0 for null text; this stub returns x.
            return x;
        }
        this.prepare();
        return font.draw(this.graphics, text, x, y, color, true) + 1;
    }

    /** drawString(Component) with shadow; returns the x after the text. */
    public int method_27535(class_327 font, class_2561 text, int x, int y, int color) {
        return this.method_25303(font, text == null ? null : text.getString(), x, y, color);
    }

    /** drawCenteredString(String). */
    public void method_25300(class_327 font, String text, int centerX, int y, int color) {
        this.method_25303(font, text, centerX - font.method_1727(text) / 2, y, color);
    }

    /** drawCenteredString(Component). */
    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        String string = text.getString();
        this.method_25303(font, string, centerX - font.method_1727(string) / 2, y, color);
    }

    /** renderItem: the stand-in has no item textures, so a non-empty stack is a plain 16x16 square. */
    public void method_51427(class_1799 stack, int x, int y) {
        if (stack == null || stack.method_7960()) {
            return;
        }
        this.method_25294(x, y, x + 16, y + 16, 0xFF8B8B8B);
        this.method_49601(x, y, 16, 16, 0xFF373737);
    }

    /**
     * renderComponentTooltip: a dark box with a purple frame 12 pixels right of and above the
     * mouse (moved left or up to stay on screen), first line 2 pixels apart from the rest.
     */
    public void method_51434(class_327 font, List<class_2561> lines, int mouseX, int mouseY) {
        if (lines.isEmpty()) {
            return;
        }
        int width = 0;
        int height = lines.size() == 1 ? -2 : 0;
        for (class_2561 line : lines) {
            width = Math.max(width, font.method_1727(line.getString()));
            height += 10;
        }
        int x = mouseX + 12;
        int y = mouseY - 12;
        if (x + width > this.guiWidth()) {
            x = Math.max(x - 24 - width, 4);
        }
        if (y + height + 3 > this.guiHeight()) {
            y = this.guiHeight() - height - 3;
        }
        this.pose.method_22903();
        int background = 0xF0100010;
        int borderTop = 0x505000FF;
        int borderBottom = 0x5028007F;
        int bx = x - 3;
        int by = y - 3;
        int bw = width + 6;
        int bh = height + 6;
        this.method_25294(bx, by - 1, bx + bw, by, background);
        this.method_25294(bx, by + bh, bx + bw, by + bh + 1, background);
        this.method_25294(bx, by, bx + bw, by + bh, background);
        this.method_25294(bx - 1, by, bx, by + bh, background);
        this.method_25294(bx + bw, by, bx + bw + 1, by + bh, background);
        this.fillGradient(bx, by + 1, bx + 1, by + bh - 1, borderTop, borderBottom);
        this.fillGradient(bx + bw - 1, by + 1, bx + bw, by + bh - 1, borderTop, borderBottom);
        this.method_25294(bx, by, bx + bw, by + 1, borderTop);
        this.method_25294(bx, by + bh - 1, bx + bw, by + bh, borderBottom);
        int lineY = y;
        for (int i = 0; i < lines.size(); i++) {
            this.method_27535(font, lines.get(i), x, lineY, 0xFFFFFFFF);
            lineY += 10 + (i == 0 ? 2 : 0);
        }
        this.pose.method_22909();
    }

    /** enableScissor: later drawing is clipped to this box, intersected with the enclosing one. */
    public void method_44379(int x1, int y1, int x2, int y2) {
        Rectangle box = new Rectangle(x1, y1, Math.max(0, x2 - x1), Math.max(0, y2 - y1));
        Rectangle outer = this.scissors.peek();
        if (outer != null) {
            box = box.intersection(outer);
            if (box.width < 0 || box.height < 0) {
                box = new Rectangle(box.x, box.y, 0, 0);
            }
        }
        this.scissors.push(box);
    }

    /** disableScissor: back to the enclosing box. */
    public void method_44380() {
        if (this.scissors.isEmpty()) {
            throw new IllegalStateException("Scissor stack underflow");
        }
        this.scissors.pop();
    }

    private void fillRect(double x1, double y1, double x2, double y2, int color) {
        if (x2 <= x1 || y2 <= y1 || (color >>> 24) == 0) {
            return;
        }
        this.prepare();
        this.graphics.setColor(new Color(color, true));
        this.graphics.fill(new Rectangle2D.Double(x1, y1, x2 - x1, y2 - y1));
    }

    private void prepare() {
        this.graphics.setTransform(new AffineTransform());
        this.graphics.setClip(this.scissors.isEmpty() ? null : this.scissors.peek());
        this.graphics.setTransform(this.pose.current());
    }

    private static int lerpColor(int from, int to, float t) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (from >>> shift) & 0xFF;
            int b = (to >>> shift) & 0xFF;
            result |= Math.round(a + (b - a) * t) << shift;
        }
        return result;
    }
}
