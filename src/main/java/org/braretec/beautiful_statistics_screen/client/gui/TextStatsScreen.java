/*
 * Lists the StatDataManager stats whose id path starts with "custom/", with search, a zero-value
 * filter and a sort order. Each method_25426 refreshes the manager, keeps those stats in
 * allCustomStats and lays out a control row, a Done button and a TextStatListWidget. Changes to
 * the search text, the zero toggle or the sort mode all go through updateList, which filters and
 * sorts allCustomStats and passes the result to the widget. Clicking an entry toggles its pin in
 * ModConfig. A right click, or the Chart button with a row selected, opens AdvancedChartScreen for
 * that stat.
 */
package org.braretec.beautiful_statistics_screen.client.gui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.braretec.beautiful_statistics_screen.api.StatEntry;
import org.braretec.beautiful_statistics_screen.client.gui.widgets.TextStatListWidget;
import org.braretec.beautiful_statistics_screen.config.ModConfig;
import org.braretec.beautiful_statistics_screen.core.StatDataManager;

public class TextStatsScreen extends class_437 {
    private static final int PADDING = 10;

    private final class_437 parent;
    private TextStatListWidget listWidget;
    private class_342 searchBox;

    private class_4185 hideZeroButton;
    private class_4185 sortButton;

    /**
     * True at start, so stats whose value is zero are hidden until the toggle is pressed.
     */
    private boolean hideZero = true;
    private SortMode sortMode = SortMode.NAME_ASC;
    private List<StatEntry> allCustomStats = new ArrayList<>();

    private enum SortMode {
        NAME_ASC, NAME_DESC, VALUE_ASC, VALUE_DESC;
        /**
         * Cycles in declaration order and wraps: from VALUE_DESC, (3 + 1) % 4 = 0 gives NAME_ASC.
         */
        public SortMode next() { return values()[(ordinal() + 1) % values().length]; }
    }

    public TextStatsScreen(class_437 parent) {
        super(class_2561.method_43471("screen.beautiful_statistics_screen.text_stats"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Refreshed before reading so the kept list reflects current data. Only stats whose id
        // path, taken from method_12832, starts with "custom/" are kept.
        StatDataManager.refresh();
        allCustomStats = StatDataManager.getAllStats().stream()
                .filter(e -> e.getStatId().method_12832().startsWith("custom/"))
                .collect(Collectors.toCollection(ArrayList::new));

        int topY = 28;
        int leftX = PADDING;
        int h = 20;
        int gap = 5;

        int available = this.field_22789 - (PADDING * 2);
        int controlsWidth = 80;
        int controlsGap = gap;
        // Room is reserved for three 80-wide controls and four gaps. On a 854-wide screen, 834 -
        // 240 - 20 = 574; on a 427-wide screen the result would be 147, so the 200 minimum
        // applies.
        int searchWidth = Math.max(200, available - (controlsWidth * 3) - (controlsGap * 4));

        // Search
        searchBox = new class_342(this.field_22793, leftX, topY, searchWidth, h, class_2561.method_43470("Search"));
        // The responder calls updateList, which reads listWidget; that field is only assigned
        // further down, and the first explicit fill happens at the end of this method.
        searchBox.method_1863(s -> updateList());
        searchBox.method_47404(class_2561.method_43470("Search stats..."));
        method_37063(searchBox);

        int currentX = leftX + searchWidth + controlsGap;

        // Hide zero toggle
        hideZeroButton = class_4185.method_46430(labelForHide(), btn -> {
            hideZero = !hideZero;
            // The label is rebuilt after the flip so it shows the new state.
            hideZeroButton.method_25355(labelForHide());
            updateList();
        }).method_46434(currentX, topY, controlsWidth, h).method_46431();
        method_37063(hideZeroButton);
        currentX += controlsWidth + controlsGap;

        // Sort mode cycle
        sortButton = class_4185.method_46430(labelForSort(), btn -> {
            sortMode = sortMode.next();
            sortButton.method_25355(labelForSort());
            updateList();
        }).method_46434(currentX, topY, controlsWidth, h).method_46431();
        method_37063(sortButton);
        currentX += controlsWidth + controlsGap;

        // Chart button
        class_4185 chartBtn = class_4185.method_46430(class_2561.method_43470("Chart"), btn -> {
            // With no row selected, the Chart button does nothing.
            if (listWidget.getSelected() != null) {
                StatEntry e = listWidget.getSelected();
                this.field_22787.method_1507(new AdvancedChartScreen(this, e.getStatId(), e.getDisplayName()));
            }
        }).method_46434(currentX, topY, controlsWidth, h).method_46431();
        method_37063(chartBtn);

        // Done
        class_4185 done = class_4185.method_46430(class_2561.method_43471("gui.done"), b -> method_25419())
                .method_46434((this.field_22789 - 200) / 2, this.field_22790 - 28, 200, 20).method_46431();
        method_37063(done);

        // List
        int listTop = topY + h + gap;
        // listTop is 28 + 20 + 5 = 53, so on a 240-tall screen the list is 147 high and ends at
        // 200, above the Done button at 212.
        listWidget = new TextStatListWidget(
                this.field_22787,
                PADDING,
                listTop,
                this.field_22789 - (PADDING * 2),
                this.field_22790 - listTop - 40,
                this::onEntryClick,
                this::onEntryRightClick
        );
        method_37063(listWidget);

        // The first fill runs only once every widget exists.
        updateList();
    }

    private class_2561 labelForHide() {
        return class_2561.method_43470(hideZero ? "Hide Zero" : "Show Zero");
    }

    private class_2561 labelForSort() {
        return class_2561.method_43470(switch (sortMode) {
            case NAME_ASC -> "Name \u25b2";
            case NAME_DESC -> "Name \u25bc";
            case VALUE_ASC -> "Value \u25b2";
            case VALUE_DESC -> "Value \u25bc";
        });
    }

    private void updateList() {
        // A null text is treated as empty, and an empty query lets every stat through. Matching is
        // on getSearchableName, or on the full id string lowercased with Locale.ROOT so results do
        // not depend on the system locale.
        String q = searchBox.method_1882() == null ? "" : searchBox.method_1882().toLowerCase(Locale.ROOT);
        List<StatEntry> filtered = allCustomStats.stream()
                .filter(e -> q.isEmpty() || e.getSearchableName().contains(q) || e.getStatId().toString().toLowerCase(Locale.ROOT).contains(q))
                .filter(e -> !hideZero || !e.isZero())
                .collect(Collectors.toCollection(ArrayList::new));

        Comparator<StatEntry> cmp = switch (sortMode) {
            // Names are compared as plain Strings, which is case-sensitive: "Zebra" sorts before
            // "apple".
            case NAME_ASC -> Comparator.comparing(a -> a.getDisplayName().getString());
            case NAME_DESC -> Comparator.comparing((StatEntry a) -> a.getDisplayName().getString()).reversed();
            // Values are compared as longs, so VALUE_DESC puts the largest count first.
            case VALUE_ASC -> Comparator.comparingLong(StatEntry::getValue);
            case VALUE_DESC -> Comparator.comparingLong(StatEntry::getValue).reversed();
        };
        filtered.sort(cmp);
        listWidget.setStats(filtered);
    }

    /**
     * Each click flips the pin, so clicking the same row twice leaves it as it was.
     */
    private void onEntryClick(StatEntry entry) {
        if (ModConfig.isPinned(entry.getStatId())) {
            ModConfig.removePinnedStat(entry.getStatId());
        } else {
            ModConfig.addPinnedStat(entry.getStatId());
        }
    }

    private void onEntryRightClick(StatEntry entry) {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(new AdvancedChartScreen(this, entry.getStatId(), entry.getDisplayName()));
        }
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // The title is drawn before super here, so widgets render on top of it.
        this.method_25420(graphics);
        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 8, 0xFFFFFF);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void method_25419() {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this.parent);
        }
    }
}
