/*
 * Draws the pinned statistics as a bordered, optionally scaled list on the in-game HUD. render
 * runs per frame and always forwards to StatNotificationManager first. It then stops unless
 * config.enableHUD and the static visible flag are both set, mc.field_1724 is non-null,
 * mc.field_1690.field_1866 is false, and at least one pinned id resolves to a StatEntry.
 * renderStatEntries sizes and places the box from text that ensureLayoutComputed keeps in static
 * fields across frames. invalidateLayoutCache empties that cache so the next frame rebuilds it.
 */
package org.braretec.beautiful_statistics_screen.client.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.braretec.beautiful_statistics_screen.api.StatEntry;
import org.braretec.beautiful_statistics_screen.config.ModConfig;
import org.braretec.beautiful_statistics_screen.core.StatDataManager;
import org.braretec.beautiful_statistics_screen.custom.StatNotificationManager;
import org.braretec.beautiful_statistics_screen.util.StatFormatter;

/**
 * 负责渲染HUD界面的类
 */
public class StatHudRenderer {

    private static final int ENTRY_HEIGHT = 20;  // 行高，需容纳图标
    private static final int ENTRY_SPACING = 2;
    private static final int PADDING = 5;
    private static final int ICON_SIZE = 16;

    // 将 visible 设置为 true 使 HUD 默认可见，然后使用 toggleVisibility 来切换
    private static boolean visible = true;  // 默认可见

    // 缓存 HUD 布局（宽高与文本），只有在数据变化或配置变化时重建
    private static final long LAYOUT_CACHE_WINDOW_MS = 250; // 周期刷新窗口
    /**
     * Cache state is read and written only by ensureLayoutComputed and invalidateLayoutCache.
     * cachedTexts starts empty, so the first frame always rebuilds.
     */
    private static long lastLayoutBuildMs = 0L;
    private static long lastValuesSignature = 0L;
    private static double lastScale = -1;
    private static int cachedMaxTextWidth = 0;
    private static int cachedEntryCount = 0;
    private static final List<String> cachedTexts = new ArrayList<>();

    /**
     * 渲染固定统计条目到HUD
     */
    public static void render(class_332 graphics, float partialTick) {
        // Goal banners are drawn even when the pinned-stat HUD is off or empty.
        StatNotificationManager.render(graphics);
        ModConfig.Client config = ModConfig.getClient();
        if (!config.enableHUD || !visible) return;

        class_310 mc = class_310.method_1551();

        // 不在游戏中或F3菜单打开时不显示
        if (mc.field_1724 == null || mc.field_1690.field_1866) return;

        // 获取要显示的固定统计条目
        List<class_2960> pinnedStats = ModConfig.getPinnedStats();
        if (pinnedStats.isEmpty()) return;

        // 获取对应的统计条目
        List<StatEntry> entries = new ArrayList<>();
        // Ids whose StatDataManager lookup returns null are dropped. The HUD can therefore show
        // fewer rows than there are pinned ids, while keeping the pinned order.
        for (class_2960 statId : pinnedStats) {
            StatEntry entry = StatDataManager.getStatEntry(statId);
            if (entry != null) {
                entries.add(entry);
            }
        }

        if (entries.isEmpty()) return;

        // 渲染统计条目
        renderStatEntries(graphics, mc, entries, config);
    }

    /**
     * 渲染多个统计条目
     */
    private static void renderStatEntries(class_332 graphics, class_310 mc, List<StatEntry> entries, ModConfig.Client config) {
        int windowWidth = mc.method_22683().method_4486();
        int windowHeight = mc.method_22683().method_4502();

        // 使用缓存的布局信息，降低每帧的重复文本测量成本
        ensureLayoutComputed(mc, entries, config);

        // 计算HUD的最大宽度（基于缓存）
        int hudWidth = cachedMaxTextWidth + PADDING * 2;

        if (config.hudShowIcons) {
            hudWidth += ICON_SIZE + PADDING;
        }

        // Icon space is reserved whenever icons are enabled, even for entries with no icon
        // renderer. Example: three entries, widest text 100, icons on: width 100+10+16+5 = 131,
        // height 3*22-2+10 = 74.
        int hudHeight = entries.size() * (ENTRY_HEIGHT + ENTRY_SPACING) - ENTRY_SPACING + PADDING * 2;

        // 应用缩放
        double scale = config.hudScale;
        // Compound assignment narrows back to int, so fractions are cut off. At scale 1.5 the
        // example becomes 196 by 111.
        hudWidth *= scale;
        hudHeight *= scale;

        // 计算位置
        int x = calculateX(windowWidth, hudWidth, config);
        int y = calculateY(windowHeight, hudHeight, config);

        // 开始渲染
        graphics.method_51448().method_22903();
        // x and y come from the scaled size. Everything drawn afterwards starts at (0,0), which is
        // why the background and border divide hudWidth and hudHeight by scale again.
        graphics.method_51448().method_46416(x, y, 0);
        graphics.method_51448().method_22905((float) scale, (float) scale, 1.0f);

        // 绘制背景
        graphics.method_25294(0, 0, (int)(hudWidth / scale), (int)(hudHeight / scale), 0xC0000000);

        // 绘制边框
        drawBorder(graphics, 0, 0, (int)(hudWidth / scale), (int)(hudHeight / scale));

        // 绘制条目
        int entryY = PADDING;
        // After ensureLayoutComputed the cache normally holds one string per entry. If it is
        // shorter, the text is built on the spot instead of indexing past its end.
        for (int i = 0; i < entries.size(); i++) {
            StatEntry entry = entries.get(i);
            // 使用缓存文本（如果存在）
            String text = i < cachedTexts.size() ? cachedTexts.get(i) : buildEntryText(entry);
            renderEntry(graphics, mc, entry, PADDING, entryY, config, text);
            entryY += ENTRY_HEIGHT + ENTRY_SPACING;
        }

        graphics.method_51448().method_22909();
    }

    private static void renderEntry(class_332 graphics, class_310 mc, StatEntry entry,
                                    int x, int y, ModConfig.Client config, String precomputedText) {
        int currentX = x;

        // 渲染图标
        if (config.hudShowIcons && entry.getIconRenderer() != null) {
            // The text moves right only when this entry actually drew an icon. Entries without an
            // icon renderer start their text at PADDING.
            entry.getIconRenderer().render(graphics, currentX, y, ICON_SIZE);
            currentX += ICON_SIZE + PADDING;
        }

        // 渲染文本
        graphics.method_25303(mc.field_1772, precomputedText, currentX, y + (ENTRY_HEIGHT - mc.field_1772.field_2000) / 2, 0xFFFFFF);
    }

    private static String buildEntryText(StatEntry entry) {
        String valueStr = StatFormatter.formatStatValue(entry.getStatId(), entry.getValue());
        return entry.getDisplayName().getString() + ": " + valueStr;
    }

    /**
     * 计算简单签名，用于检测统计值/条目是否变化
     */
    private static long computeSignature(List<StatEntry> entries) {
        // Mixes each entry's id-string hash and value hash in FNV-1a style, so the order, the ids
        // and the values all change the result. Equal signatures skip the value-based rebuild.
        long sig = 1469598103934665603L; // FNV offset basis
        for (StatEntry e : entries) {
            sig ^= e.getStatId().toString().hashCode();
            sig *= 1099511628211L; // FNV prime
            sig ^= Long.hashCode(e.getValue());
            sig *= 1099511628211L;
        }
        return sig;
    }

    /**
     * 确保布局缓存已计算（数量、最大宽度、文本）
     */
    private static void ensureLayoutComputed(class_310 mc, List<StatEntry> entries, ModConfig.Client config) {
        long now = System.currentTimeMillis();
        long sig = computeSignature(entries);
        boolean listChanged = entries.size() != cachedEntryCount;
        boolean scaleChanged = config.hudScale != lastScale;
        boolean expired = (now - lastLayoutBuildMs) > LAYOUT_CACHE_WINDOW_MS;

        // An empty cache, a different entry count or a scale change rebuild at once. A change in
        // ids or values alone waits until more than 250 ms have passed since the last rebuild.
        // Example: a value changing 100 ms after a rebuild shows up only on the first frame after
        // 250 ms whose signature differs from the stored one.
        if (cachedTexts.isEmpty() || listChanged || scaleChanged || (expired && sig != lastValuesSignature)) {
            // 重建缓存
            cachedTexts.clear();
            int maxWidth = 0;
            for (StatEntry entry : entries) {
                String text = buildEntryText(entry);
                cachedTexts.add(text);
                int w = mc.field_1772.method_1727(text);
                if (w > maxWidth) maxWidth = w;
            }
            cachedMaxTextWidth = maxWidth;
            cachedEntryCount = entries.size();
            lastValuesSignature = sig;
            lastScale = config.hudScale;
            lastLayoutBuildMs = now;
        }
    }

    /**
     * Draws four one-unit strips along the inside edges, so the border stays within width by
     * height and the corners are painted twice.
     */
    private static void drawBorder(class_332 graphics, int x, int y, int width, int height) {
        int color = 0xFF00FFFF;
        // 上边框
        graphics.method_25294(x, y, x + width, y + 1, color);
        // 下边框
        graphics.method_25294(x, y + height - 1, x + width, y + height, color);
        // 左边框
        graphics.method_25294(x, y, x + 1, y + height, color);
        // 右边框
        graphics.method_25294(x + width - 1, y, x + width, y + height, color);
    }

    /**
     * Left positions use the offset from the left edge, and right positions mirror it from the
     * right edge. Any other position centres horizontally. For example, window 480, HUD 196 and
     * offset 5 give 5, 279 or 142.
     */
    private static int calculateX(int windowWidth, int hudWidth, ModConfig.Client config) {
        return switch (config.hudPosition) {
            case TOP_LEFT, CENTER_LEFT, BOTTOM_LEFT -> config.hudOffsetX;
            case TOP_RIGHT, CENTER_RIGHT, BOTTOM_RIGHT -> windowWidth - hudWidth - config.hudOffsetX;
            default -> (windowWidth - hudWidth) / 2;
        };
    }

    /**
     * The two TOP cases and any unlisted position take hudOffsetY from the top. The CENTER cases
     * centre vertically and ignore the offset, and the BOTTOM cases mirror it from the bottom.
     */
    private static int calculateY(int windowHeight, int hudHeight, ModConfig.Client config) {
        return switch (config.hudPosition) {
            case TOP_LEFT, TOP_RIGHT -> config.hudOffsetY;
            case CENTER_LEFT, CENTER_RIGHT -> (windowHeight - hudHeight) / 2;
            case BOTTOM_LEFT, BOTTOM_RIGHT -> windowHeight - hudHeight - config.hudOffsetY;
            default -> config.hudOffsetY;
        };
    }

    /**
     * 切换HUD可见性
     */
    public static void toggleVisibility() {
        visible = !visible;
    }

    /**
     * 设置HUD可见性
     */
    public static void setVisible(boolean visible) {
        StatHudRenderer.visible = visible;
    }

    /**
     * 获取HUD可见性
     */
    public static boolean isVisible() {
        return visible;
    }

    /** 强制使布局缓存失效 */
    public static void invalidateLayoutCache() {
        // Clearing cachedTexts is enough to force the next rebuild, so lastScale is left as it is.
        cachedTexts.clear();
        cachedEntryCount = 0;
        cachedMaxTextWidth = 0;
        lastValuesSignature = 0L;
        lastLayoutBuildMs = 0L;
    }
}
