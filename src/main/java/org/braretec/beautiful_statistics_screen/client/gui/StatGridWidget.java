package org.braretec.beautiful_statistics_screen.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6381;
import net.minecraft.class_6382;

import org.braretec.beautiful_statistics_screen.api.IconRenderer;
import org.braretec.beautiful_statistics_screen.api.StatEntry;
import org.braretec.beautiful_statistics_screen.api.StatExtensionAPI;
import org.braretec.beautiful_statistics_screen.client.theme.ThemeManager;
import org.braretec.beautiful_statistics_screen.config.ModConfig;
import org.braretec.beautiful_statistics_screen.util.StatFormatter;

/**
 * Scrollable grid of stat tiles for the statistics screens. Each tile shows the stat's icon, name
 * and compact value, with a star on pinned stats; the hovered tile's full details are drawn by
 * renderTooltip. Colours come from the current theme on every frame, so a theme change shows at
 * once.
 */
public class StatGridWidget extends class_339 {
    private static final int PADDING = 10;
    private static final int SPACING = 5;
    private static final int TILE_HEIGHT = 40;
    /**
     * Tiles are at least this wide and share any width left over, so the number of columns
     * follows the widget width.
     */
    private static final int MIN_TILE_WIDTH = 110;
    private static final int ICON_SIZE = 24;
    /**
     * Pixels moved per unit of wheel delta.
     */
    private static final int SCROLL_STEP = 20;
    private static final String PIN_MARK = "★";

    private final class_310 minecraft;
    private final Consumer<StatEntry> onClick;
    private final Consumer<StatEntry> onRightClick;
    private List<StatEntry> stats = new ArrayList<>();
    /**
     * Pixels scrolled down from the top of the content, always kept within 0..getMaxScroll().
     */
    private int scrollOffset = 0;
    /**
     * Id of the stat whose tooltip was shown last frame, so tooltip listeners fire once each time
     * the tooltip appears rather than on every frame. An id and not the entry, because the screens
     * replace the entries on each refresh.
     */
    private class_2960 tooltipStatId = null;

    public StatGridWidget(class_310 minecraft, int x, int y, int width, int height, Consumer<StatEntry> onClick, Consumer<StatEntry> onRightClick) {
        super(x, y, width, height, class_2561.method_43473());
        this.minecraft = minecraft;
        this.onClick = onClick;
        this.onRightClick = onRightClick;
    }

    /**
     * Copies the list. The scroll position is kept, only clamped to the new content, because the
     * stats screen calls this every second to refresh the values.
     */
    public void setStats(List<StatEntry> stats) {
        this.stats = new ArrayList<>(stats);
        // The list is replaced before clamping because getMaxScroll measures the new content.
        this.scrollOffset = Math.max(0, Math.min(this.scrollOffset, this.getMaxScroll()));
    }

    /**
     * Draws the tooltip of the tile under the mouse: name, full value (with the formatted value
     * when the stat has a unit) and the description when there is one. Called by the screens after
     * all widgets so that it lies on top.
     */
    public void renderTooltip(class_332 graphics, int mouseX, int mouseY) {
        StatEntry entry = this.getEntryAt(mouseX, mouseY);
        if (entry == null) {
            this.tooltipStatId = null;
            return;
        }

        // The previous id may be null, so it is the argument and not the receiver. Moving straight
        // from one tile to another fires the event again for the new stat.
        if (!entry.getStatId().equals(this.tooltipStatId)) {
            this.tooltipStatId = entry.getStatId();
            StatExtensionAPI.fireStatTooltipEvent(entry);
        }

        ThemeManager.Theme theme = ThemeManager.getCurrentTheme();
        List<class_2561> lines = new ArrayList<>();
        lines.add(entry.getDisplayName());

        String fullValue = StatFormatter.formatValueFull(entry.getValue());
        String formatted = StatFormatter.formatStatValue(entry.getStatId(), entry.getValue());
        // Plain counts are formatted as compact numbers; anything else carries a unit worth
        // showing beside the raw number.
        if (!formatted.equals(StatFormatter.formatValue(entry.getValue()))) {
            fullValue += " (" + formatted + ")";
        }
        // The theme colour is masked to its low 24 bits, the RGB part, before it goes into the
        // text style.
        lines.add(class_2561.method_43470(fullValue).method_27694(style -> style.method_36139(theme.getAccentColor() & 0xFFFFFF)));

        class_2561 description = entry.getDescription();
        if (description != null && !description.getString().isEmpty()) {
            lines.add(description.method_27661().method_27694(style -> style.method_36139(theme.getTextSecondaryColor() & 0xFFFFFF)));
        }

        graphics.method_51434(this.minecraft.field_1772, lines, mouseX, mouseY);
    }

    protected void method_47399(class_6382 output) {
        output.method_37034(class_6381.field_33788, class_2561.method_43470("Statistics Grid"));
    }

    public void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        ThemeManager.Theme theme = ThemeManager.getCurrentTheme();
        int left = this.method_46426();
        int top = this.method_46427();
        int right = left + this.field_22758;
        int bottom = top + this.field_22759;
        graphics.method_25294(left, top, right, bottom, theme.getBackgroundColor());

        class_327 font = this.minecraft.field_1772;
        if (this.stats.isEmpty()) {
            graphics.method_25300(font, "No statistics to show", left + this.field_22758 / 2, top + this.field_22759 / 2 - 4, theme.getTextTertiaryColor());
            return;
        }

        // Looked up once per frame from this.stats, so the tiles below can be matched to it by
        // identity.
        StatEntry hovered = this.getEntryAt(mouseX, mouseY);
        int tileWidth = this.getTileWidth();

        // Tiles partly scrolled out of the widget are clipped at its edges.
        graphics.method_44379(left, top, right, bottom);
        for (int i = 0; i < this.stats.size(); ++i) {
            int tileX = this.getTileX(i);
            int tileY = this.getTileY(i);
            // Only tiles wholly above or below the widget are skipped. Tiles that cross an edge
            // are drawn and clipped.
            if (tileY + TILE_HEIGHT < top || tileY > bottom) {
                continue;
            }

            StatEntry entry = this.stats.get(i);
            // An identity compare is enough because hovered is an element of this same list.
            boolean isHovered = entry == hovered;
            graphics.method_25294(tileX, tileY, tileX + tileWidth, tileY + TILE_HEIGHT, isHovered ? theme.getHoverColor() : theme.getBackgroundAltColor());
            if (isHovered) {
                graphics.method_49601(tileX, tileY, tileWidth, TILE_HEIGHT, theme.getBorderColor());
            }

            // The icon is centred vertically: (40 - 24) / 2 = 8 pixels below the tile top.
            this.renderIcon(graphics, entry, tileX + 4, tileY + (TILE_HEIGHT - ICON_SIZE) / 2, theme);

            int textX = tileX + ICON_SIZE + 8;
            // The icon box starts 4 pixels in and is followed by a 4-pixel gap, with 4 pixels kept
            // free on the right. A 110-pixel tile leaves 110 - 24 - 8 - 4 = 74 pixels for text.
            int textWidth = tileWidth - ICON_SIZE - 8 - 4;
            boolean pinned = ModConfig.isPinned(entry.getStatId());
            if (pinned) {
                int markWidth = font.method_1727(PIN_MARK);
                graphics.method_25303(font, PIN_MARK, tileX + tileWidth - markWidth - 3, tileY + 3, theme.getHighlightColor());
                // Room for the star plus a 2-pixel gap, so the name and value never run under it.
                textWidth -= markWidth + 2;
            }

            String name = this.trimToWidth(font, entry.getDisplayName().getString(), textWidth);
            graphics.method_25303(font, name, textX, tileY + 9, isHovered ? theme.getTextColor() : theme.getTextSecondaryColor());

            String value = this.trimToWidth(font, StatFormatter.formatStatValue(entry.getStatId(), entry.getValue()), textWidth);
            // Zero values are drawn dimmed, as in the text list.
            graphics.method_25303(font, value, textX, tileY + 9 + font.field_2000 + 4, entry.getValue() > 0L ? theme.getAccentColor() : theme.getTextTertiaryColor());
        }
        graphics.method_44380();

        int maxScroll = this.getMaxScroll();
        if (maxScroll > 0) {
            // The bar height is the visible share of the content, but at least 20. A 200-pixel
            // widget over 400 pixels of content gets a 100-pixel bar. The content is taller than
            // the widget here, so the division is never by zero.
            int barHeight = Math.max(20, this.field_22759 * this.field_22759 / this.getContentHeight());
            // Maps offsets 0..maxScroll onto bar positions 0..(height - barHeight). The float
            // division keeps intermediate positions.
            int barY = top + (int)((float)this.scrollOffset / maxScroll * (this.field_22759 - barHeight));
            graphics.method_25294(right - 4, barY, right - 2, barY + barHeight, theme.getAccentColor());
        }
    }

    /**
     * A renderer registered through StatExtensionAPI wins over the entry's own icon. Entries
     * without an icon, such as another player's shared stats, get their initial in a small box.
     */
    private void renderIcon(class_332 graphics, StatEntry entry, int x, int y, ThemeManager.Theme theme) {
        IconRenderer icon = entry.getIconRenderer();
        StatExtensionAPI.StatRenderer custom = StatExtensionAPI.getCustomRenderer(entry.getStatId());
        IconRenderer customIcon = custom != null ? custom.getIconRenderer(entry.getStatId()) : null;
        if (customIcon != null) {
            icon = customIcon;
        }

        if (icon != null && icon != IconRenderer.EMPTY) {
            icon.render(graphics, x, y, ICON_SIZE);
            return;
        }

        graphics.method_49601(x + 2, y + 2, ICON_SIZE - 4, ICON_SIZE - 4, theme.getBorderColor());
        String name = entry.getDisplayName().getString();
        // An empty name shows "?" instead of failing on substring.
        String initial = name.isEmpty() ? "?" : name.substring(0, 1).toUpperCase();
        graphics.method_25300(this.minecraft.field_1772, initial, x + ICON_SIZE / 2, y + (ICON_SIZE - 8) / 2, theme.getTextColor());
    }

    /**
     * Left click goes to onClick and to StatExtensionAPI's click listeners, right click to
     * onRightClick. A click on a tile is consumed whatever the button; clicks outside the tiles
     * are left to other widgets.
     */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        StatEntry entry = this.getEntryAt(mouseX, mouseY);
        if (entry == null) {
            return false;
        }

        if (button == 0) {
            this.onClick.accept(entry);
            StatExtensionAPI.fireStatClickEvent(entry);
        } else if (button == 1) {
            this.onRightClick.accept(entry);
        }
        return true;
    }

    public boolean method_25401(double mouseX, double mouseY, double delta) {
        int max = this.getMaxScroll();
        // A wheel delta of 1 moves the content 20 pixels toward the top. The event is always
        // consumed, even when nothing can scroll.
        this.scrollOffset = Math.max(0, Math.min(max, this.scrollOffset - (int)(delta * SCROLL_STEP)));
        return true;
    }

    /**
     * The tile under the point, or null. Only the visible part of the widget counts, so tiles
     * scrolled out of view cannot be hovered or clicked.
     */
    private StatEntry getEntryAt(double mouseX, double mouseY) {
        if (!this.field_22764 || mouseX < this.method_46426() || mouseX >= this.method_46426() + this.field_22758
                || mouseY < this.method_46427() || mouseY >= this.method_46427() + this.field_22759) {
            return null;
        }

        int tileWidth = this.getTileWidth();
        // Tiles never overlap because of the spacing between them, so the first match is the only
        // one.
        for (int i = 0; i < this.stats.size(); ++i) {
            int tileX = this.getTileX(i);
            int tileY = this.getTileY(i);
            if (mouseX >= tileX && mouseX < tileX + tileWidth && mouseY >= tileY && mouseY < tileY + TILE_HEIGHT) {
                return this.stats.get(i);
            }
        }
        return null;
    }

    private int getColumns() {
        int inner = this.field_22758 - PADDING * 2;
        // A column needs a tile plus one spacing, and the last tile needs no trailing spacing. For
        // example, width 360 gives inner 340 and (340 + 5) / 115 = 3 columns. Narrow widgets still
        // get one column.
        return Math.max(1, (inner + SPACING) / (MIN_TILE_WIDTH + SPACING));
    }

    private int getTileWidth() {
        int columns = this.getColumns();
        // Shares the leftover width among the columns. At width 360 with 3 columns: (360 - 20 -
        // 10) / 3 = 110. The result never goes below 1, even when the widget is narrower than its
        // padding.
        return Math.max(1, (this.field_22758 - PADDING * 2 - SPACING * (columns - 1)) / columns);
    }

    private int getTileX(int index) {
        return this.method_46426() + PADDING + (index % this.getColumns()) * (this.getTileWidth() + SPACING);
    }

    private int getTileY(int index) {
        // Subtracting the offset moves every row up as scrollOffset grows.
        return this.method_46427() + PADDING - this.scrollOffset + (index / this.getColumns()) * (TILE_HEIGHT + SPACING);
    }

    private int getContentHeight() {
        // Ceiling division: 7 stats in 3 columns need 3 rows.
        int rows = (this.stats.size() + this.getColumns() - 1) / this.getColumns();
        // Spacing falls only between rows. For example, 3 rows take 20 + 120 + 10 = 150 pixels,
        // and an empty list takes just the 20 of padding.
        return PADDING * 2 + rows * TILE_HEIGHT + Math.max(0, rows - 1) * SPACING;
    }

    private int getMaxScroll() {
        // Zero when all the content fits, which also hides the scrollbar.
        return Math.max(0, this.getContentHeight() - this.field_22759);
    }

    /**
     * Cuts text that does not fit and ends it with "...".
     */
    private String trimToWidth(class_327 font, String text, int width) {
        if (font.method_1727(text) <= width) {
            return text;
        }
        // The ellipsis width is reserved first. When even that does not fit, the result is just
        // "...".
        return font.method_27523(text, Math.max(0, width - font.method_1727("..."))) + "...";
    }
}
