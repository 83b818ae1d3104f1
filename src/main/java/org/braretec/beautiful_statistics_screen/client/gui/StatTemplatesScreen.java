/*
 * Lets the user pick one template from CustomStatManager and create a stat from it. method_25426
 * copies the templates, fills a TemplateListWidget with one entry per template, and adds a use
 * button that starts disabled and a back button. Clicking an entry calls setSelectedIndex, which
 * enables the use button only while the index falls inside that copy. The use button then calls
 * CustomStatManager.createFromTemplate with the chosen template's id and passes parent to
 * method_1507. selectedIndex is the state shared between the screen, its buttons and every entry's
 * drawing.
 */
package org.braretec.beautiful_statistics_screen.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_4280;
import net.minecraft.class_437;

import org.jetbrains.annotations.Nullable;
import org.braretec.beautiful_statistics_screen.custom.CustomStatManager;
import org.braretec.beautiful_statistics_screen.custom.StatTemplate;

public class StatTemplatesScreen extends class_437 {
    private final class_437 parent;
    private TemplateListWidget templateList;
    private class_4185 createFromTemplateButton;
    private class_4185 backButton;
    /**
     * -1 means nothing is selected; any value outside 0 to templates.size() - 1 keeps the use
     * button disabled and makes createFromTemplate do nothing.
     */
    private int selectedIndex = -1;
    private List<StatTemplate> templates;

    public StatTemplatesScreen(class_437 parent) {
        super(class_2561.method_43471("screen.beautiful_statistics_screen.templates"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Get all templates
        // The list is copied so entry indices stay fixed for this screen even if the manager's
        // collection changes; selectedIndex and each entry's index both refer to this copy.
        this.templates = new ArrayList<>(CustomStatManager.getAllTemplates());

        // Template list
        this.templateList = new TemplateListWidget(this.field_22787, this.field_22789, this.field_22790 - 96, 32, this.field_22790 - 64, 60);
        // The widget just built spans from 32 down to field_22790 - 64 with height field_22790 -
        // 96; on a 240-tall screen that is 144 pixels, from 32 to 176. Its 60-pixel rows leave
        // room for the four text lines each entry draws at offsets 5, 18, 31 and 44.
        this.templateList.setTemplates(templates);
        this.method_37063(this.templateList);

        // Buttons at bottom
        int buttonY = this.field_22790 - 52;
        int buttonWidth = 120;
        int spacing = 10;
        // Two 120-wide buttons plus a 10 gap make 250; on a 400-wide screen startX is 75, so the
        // use button covers 75 to 195 and the back button 205 to 325.
        int totalWidth = (buttonWidth * 2) + spacing;
        int startX = (this.field_22789 - totalWidth) / 2;

        // Create from template button
        this.createFromTemplateButton = class_4185.method_46430(
                class_2561.method_43471("gui.beautiful_statistics_screen.template.use"),
                button -> createFromTemplate()
        ).method_46434(startX, buttonY, buttonWidth, 20).method_46431();
        // Starts disabled because no entry has been clicked yet; only updateButtonStates turns it
        // back on.
        this.createFromTemplateButton.field_22763 = false;
        this.method_37063(this.createFromTemplateButton);

        // Back button
        this.backButton = class_4185.method_46430(
                class_2561.method_43471("gui.beautiful_statistics_screen.back"),
                button -> this.field_22787.method_1507(this.parent)
        ).method_46434(startX + buttonWidth + spacing, buttonY, buttonWidth, 20).method_46431();
        this.method_37063(this.backButton);
    }

    private void createFromTemplate() {
        // The range check stops templates.get from throwing when selectedIndex is still -1 or lies
        // past the end of the copied list.
        if (this.selectedIndex >= 0 && this.selectedIndex < templates.size()) {
            StatTemplate template = templates.get(this.selectedIndex);
            // The manager is given only the template's id, so it must be able to find the template
            // by that id itself.
            CustomStatManager.createFromTemplate(template.getId());

            // Show success message
            if (this.field_22787.field_1724 != null) {
                // The message is skipped when field_1724 is null, but the stat has already been
                // created by then, and the screen still returns to parent.
                this.field_22787.field_1724.method_43496(
                        class_2561.method_43469("message.beautiful_statistics_screen.template_created", template.getName())
                );
            }

            // Return to previous screen
            this.field_22787.method_1507(this.parent);
        }
    }

    /**
     * Entries call this on click. The index is stored unchecked, and updateButtonStates decides
     * whether it counts as a selection.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        updateButtonStates();
    }

    /**
     * Relies on templates and createFromTemplateButton being set by method_25426; entries that
     * call it only exist after that has run.
     */
    private void updateButtonStates() {
        boolean hasSelection = this.selectedIndex >= 0 && this.selectedIndex < templates.size();
        this.createFromTemplateButton.field_22763 = hasSelection;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The background must come first, or it would paint over the widgets drawn by super.
        this.method_25420(context);
        // Widgets are drawn first, so the title and count appear on top of the list.
        super.method_25394(context, mouseX, mouseY, delta);

        // Title
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 12, 0xFFFFFF);

        // Stats
        String statsText = class_2561.method_43469("gui.beautiful_statistics_screen.templates_count", templates.size()).getString();
        // Drawn 76 above the bottom, over the list's lower left corner (its edge is 64 above the
        // bottom), left of its rows.
        context.method_25303(this.field_22793, statsText, 10, this.field_22790 - 76, 0xAAAAAA);
    }

    @Override
    public void method_25419() {
        // Leaves the same way as the Back button, by passing parent to method_1507.
        this.field_22787.method_1507(this.parent);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * List widget for displaying templates
     */
    private class TemplateListWidget extends class_4280<TemplateListWidget.TemplateEntry> {
        private List<StatTemplate> templates = new ArrayList<>();

        public TemplateListWidget(class_310 client, int width, int height, int y0, int y1, int itemHeight) {
            super(client, width, height, y0, y1, itemHeight);
        }

        /**
         * method_25339 runs first so a repeated call replaces the rows instead of adding to them.
         * Each entry gets its position i, which must match the screen's own templates copy,
         * because selection is compared by that number. The list is kept by reference, not copied.
         */
        public void setTemplates(List<StatTemplate> templates) {
            this.method_25339();
            this.templates = templates;
            for (int i = 0; i < templates.size(); i++) {
                this.method_25321(new TemplateEntry(templates.get(i), i));
            }
        }

        public class TemplateEntry extends class_4280.class_4281<TemplateEntry> {
            private final StatTemplate template;
            private final int index;

            public TemplateEntry(StatTemplate template, int index) {
                this.template = template;
                this.index = index;
            }

            @Override
            public void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight,
                             int mouseX, int mouseY, boolean hovered, float delta) {
                // Selection is matched by position rather than by entry object, so the highlight
                // follows whatever setSelectedIndex last stored.
                boolean selected = StatTemplatesScreen.this.selectedIndex == this.index;

                // Draw background
                if (selected) {
                    // Selection wins over hover: the selected fill uses alpha 0x80, while a
                    // hovered but unselected row gets the fainter 0x40.
                    context.method_25294(x, y, x + entryWidth, y + entryHeight, 0x80FFFFFF);
                } else if (hovered) {
                    context.method_25294(x, y, x + entryWidth, y + entryHeight, 0x40FFFFFF);
                }

                // Draw template name
                String name = template.getName();
                if (template.isBuiltin()) {
                    // The § prefix is a formatting code placed in front of the star and the name,
                    // so built-in templates stand apart from the others.
                    name = "\u00a7e\u2B50 " + name; // Add star for built-in
                }
                context.method_25303(StatTemplatesScreen.this.field_22793, name, x + 5, y + 5, 0xFFFFFF);

                // Draw description if available
                String description = template.getDescription();
                // A missing or empty description only skips this line; the lines below keep their
                // fixed offsets, so a gap is left at y + 18.
                if (description != null && !description.isEmpty()) {
                    context.method_25303(StatTemplatesScreen.this.field_22793, "\u00a77" + description, x + 5, y + 18, 0xAAAAAA);
                }

                // Draw category and tracking type
                String info = "\u00a78" + template.getCategory() + " \u2022 " + template.getTrackingType().getDisplayName();
                context.method_25303(StatTemplatesScreen.this.field_22793, info, x + 5, y + 31, 0x888888);

                // Draw icon (if available)
                String icon = template.getIcon();
                if (icon != null && !icon.isEmpty()) {
                    context.method_25303(StatTemplatesScreen.this.field_22793, "Icon: " + icon, x + 5, y + 44, 0x666666);
                }
            }

            @Override
            public boolean method_25402(double mouseX, double mouseY, int button) {
                // Returning true reports the click as handled after the screen's selection has
                // been updated.
                StatTemplatesScreen.this.setSelectedIndex(this.index);
                return true;
            }

            @Override
            public class_2561 method_37006() {
                // The template's name is also what this entry returns from method_37006, as
                // literal text.
                return class_2561.method_43470(template.getName());
            }
        }

        @Nullable
        public class_364 method_25399() {
            return super.method_25336();
        }
    }
}
