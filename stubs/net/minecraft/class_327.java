// Stand-in for Font (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): measures and draws text with DejaVu Sans, 9 pixels a line.
package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every code point advances by a whole number of pixels (its DejaVu Sans advance, rounded), so
 * measuring and drawing agree exactly. Formatting codes ("§" and one character) take no space:
 * 0-9/a-f set the colour, l makes the following text bold (one pixel wider per character, drawn
 * twice one pixel apart), r resets; the others are skipped.
 */
public class class_327 {
    private static final int[] FORMAT_COLORS = {
        0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
        0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF
    };
    private static final FontRenderContext CONTEXT = new FontRenderContext(null, true, false);

    /** lineHeight. */
    public final int field_2000 = 9;

    private final Font font;
    private final float ascent;
    private final Map<Integer, Integer> advances = new ConcurrentHashMap<>();

    class_327() {
        // Minecraft draws its own glyph textures; this stub scales DejaVu Sans so ascent plus
        // descent is 9 pixels.
        Font base = new Font("DejaVu Sans", Font.PLAIN, 100);
        LineMetrics metrics = base.getLineMetrics("Hg", CONTEXT);
        float size = 100f * this.field_2000 / (metrics.getAscent() + metrics.getDescent());
        this.font = base.deriveFont(size);
        this.ascent = this.font.getLineMetrics("Hg", CONTEXT).getAscent();
    }

    /** width. */
    public int method_1727(String text) {
        return text == null ? 0 : this.measure(text, Integer.MAX_VALUE)[1];
    }

    /** plainSubstrByWidth: the longest start of the text no wider than maxWidth. */
    public String method_27523(String text, int maxWidth) {
        return text.substring(0, this.measure(text, maxWidth)[0]);
    }

    /** The end of the longest start of the text no wider than maxWidth, and that start's width. */
    private int[] measure(String text, int maxWidth) {
        int width = 0;
        boolean bold = false;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (cp == '§' && i + 1 < text.length()) {
                bold = nextBold(bold, text.charAt(i + 1));
                i += 2;
                continue;
            }
            int advance = this.advance(cp, bold);
            if (width + advance > maxWidth) {
                return new int[] {i, width};
            }
            width += advance;
            i += Character.charCount(cp);
        }
        return new int[] {text.length(), width};
    }

    /**
     * Draws the text with its top-left corner at (x, y) in the graphics' current transform and
     * returns the x after the last character. The colour is ARGB; alpha 0 means opaque.
     */
    int draw(Graphics2D g, String text, float x, float y, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) {
            color |= 0xFF000000;
        }
        g.setFont(this.font);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        if (shadow) {
            this.drawPass(g, text, x + 1, y + 1, color, true);
        }
        return (int) this.drawPass(g, text, x, y, color, false);
    }

    private float drawPass(Graphics2D g, String text, float x, float y, int baseColor, boolean shadow) {
        int color = baseColor;
        boolean bold = false;
        float pen = x;
        float baseline = y + this.ascent;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (cp == '§' && i + 1 < text.length()) {
                char code = Character.toLowerCase(text.charAt(i + 1));
                int index = "0123456789abcdef".indexOf(code);
                if (index >= 0) {
                    color = (baseColor & 0xFF000000) | FORMAT_COLORS[index];
                    bold = false;
                } else if (code == 'r') {
                    color = baseColor;
                    bold = false;
                } else if (code == 'l') {
                    bold = true;
                }
                i += 2;
                continue;
            }
            int advance = this.advance(cp, bold);
            if (cp >= 32 && !Character.isWhitespace(cp)) {
                int drawn = shadow ? ((color & 0xFCFCFC) >> 2) | (color & 0xFF000000) : color;
                g.setColor(new Color(drawn, true));
                String glyph = new String(Character.toChars(cp));
                g.drawString(glyph, pen, baseline);
                if (bold) {
                    g.drawString(glyph, pen + 1, baseline);
                }
            }
            pen += advance;
            i += Character.charCount(cp);
        }
        return pen;
    }

    private int advance(int cp, boolean bold) {
        if (cp < 32) {
            return 0;
        }
        int plain = this.advances.computeIfAbsent(cp,
            c -> (int) Math.round(this.font.getStringBounds(new String(Character.toChars(c)), CONTEXT).getWidth()));
        return bold ? plain + 1 : plain;
    }

    private static boolean nextBold(boolean bold, char code) {
        code = Character.toLowerCase(code);
        if ("0123456789abcdefr".indexOf(code) >= 0) {
            return false;
        }
        return bold || code == 'l';
    }
}
