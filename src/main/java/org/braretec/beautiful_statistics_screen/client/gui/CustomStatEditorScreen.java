/*
 * Edits one CustomStatDefinition through a scrollable form of text fields and cycling buttons,
 * opens sub-screens for conditions, icons, preview and import/export, and hands the result to
 * CustomStatManager on save. method_25426 places every widget at absolute positions shifted by
 * scrollOffset, and method_25394 draws the matching labels at the same shifted rows, so the two
 * row orders must stay aligned. Field values live only in the widgets until saveStat copies them
 * into stat, and each rebuild re-reads them through formStat and the raw targets text. Condition
 * data instead goes into stat directly from the sub-screen callbacks. Cancel and close return to
 * parent without writing the fields.
 */
package org.braretec.beautiful_statistics_screen.client.gui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5676;

import org.braretec.beautiful_statistics_screen.custom.CustomStatDefinition;
import org.braretec.beautiful_statistics_screen.custom.CustomStatManager;
import org.braretec.beautiful_statistics_screen.custom.conditions.ConditionGroup;
import org.braretec.beautiful_statistics_screen.custom.conditions.ConditionalBlock;
import org.braretec.beautiful_statistics_screen.custom.conditions.StatCondition;

/**
 * Screen for creating or editing a custom statistic
 */
public class CustomStatEditorScreen extends class_437 {
    
    /**
     * Screen shown again by save, cancel and close.
     */
    private final class_437 parent;
    /**
     * Never null after construction, because the constructor substitutes a fresh definition.
     * saveStat and the condition callbacks write into this object.
     */
    private final CustomStatDefinition stat;
    /**
     * True only when the constructor received null, meaning a brand-new definition is being
     * edited.
     */
    private final boolean isNew;
    
    // Input fields
    private class_342 nameField;
    private class_342 descriptionField;
    private class_342 iconField;
    private class_342 categoryField;
    private class_342 targetsField;
    
    // Dropdowns
    private class_5676<CustomStatDefinition.TrackingType> trackingTypeButton;
    private class_5676<CustomStatDefinition.AggregationType> aggregationTypeButton;
    private class_5676<CustomStatDefinition.FormatType> formatTypeButton;
    
    // Buttons
    private class_4185 saveButton;
    private class_4185 cancelButton;
    private class_4185 addConditionButton;
    private class_4185 previewButton;

    
    // Scroll state
    private int scrollOffset = 0;
    /**
     * Used only to bound scrolling: with a screen height of 300 the visible height is 220, so
     * scrolling stops at 550 - 220 = 330 pixels.
     */
    private static final int CONTENT_HEIGHT = 550; // Total content height (approximate)
    private static final int SCROLL_SPEED = 10; // Pixels per wheel click
    
    // Error notification
    private String errorMessage = null;
    /**
     * Millisecond timestamp from System.currentTimeMillis. Together with ERROR_DISPLAY_DURATION,
     * it tells method_25394 whether errorMessage is still shown.
     */
    private long errorMessageTime = 0;
    private static final long ERROR_DISPLAY_DURATION = 3000; // 3 seconds
    
    /**
     * A null stat starts a new definition with isNew set. Otherwise the given definition is edited
     * in place once saved.
     */
    public CustomStatEditorScreen(class_437 parent, CustomStatDefinition stat) {
        super(class_2561.method_43471("screen.beautiful_statistics_screen.custom_stat_editor"));
        this.parent = parent;
        this.isNew = (stat == null);
        this.stat = stat != null ? stat : new CustomStatDefinition();
    }
    
    @Override
    protected void method_25426() {
        // Labels start 150 px left of centre and fields 10 px right of it. For a width of 400 this
        // gives leftX 50 and rightX 210, so fields span 210 to 350. method_25394 uses the same
        // numbers.
        int leftX = field_22789 / 2 - 150;
        int rightX = field_22789 / 2 + 10;
        int labelWidth = 140;
        int fieldWidth = 140;
        // Rows start at y 40 and step by 30, all moved up by scrollOffset. Name, description,
        // category, icon, tracking type, targets, aggregation and format land at 40 through 250
        // when scrollOffset is 0.
        int currentY = 40 - scrollOffset;
        int lineHeight = 30;
        // A rebuild (scroll, icon pick, a sub-screen) refills the fields from what they held, since
        // the stat is only written on save.
        CustomStatDefinition form = nameField != null ? formStat() : stat;
        // Targets are kept as raw text because formStat does not carry them. The first build joins
        // the list, so [minecraft:stone, minecraft:dirt] becomes "minecraft:stone,
        // minecraft:dirt".
        String targets = targetsField != null ? targetsField.method_1882() : String.join(", ", stat.getTargets());
        
        // Name field
        nameField = new class_342(
            this.field_22793,
            rightX,
            currentY,
            fieldWidth,
            20,
            class_2561.method_43471("gui.beautiful_statistics_screen.name")
        );
        // Each field gets its own maximum length: 50 for name, 200 for description, 30 for
        // category and 100 for icon.
        nameField.method_1880(50);
        nameField.method_1852(form.getName() != null ? form.getName() : "");
        this.method_37063(nameField);
        currentY += lineHeight;
        
        // Description field
        descriptionField = new class_342(
            this.field_22793,
            rightX,
            currentY,
            fieldWidth,
            20,
            class_2561.method_43471("gui.beautiful_statistics_screen.description")
        );
        descriptionField.method_1880(200);
        descriptionField.method_1852(form.getDescription() != null ? form.getDescription() : "");
        this.method_37063(descriptionField);
        currentY += lineHeight;
        
        // Category field
        categoryField = new class_342(
            this.field_22793,
            rightX,
            currentY,
            fieldWidth,
            20,
            class_2561.method_43471("gui.beautiful_statistics_screen.category")
        );
        categoryField.method_1880(30);
        // A null category shows the translated default category text. saveStat then stores that
        // text as the category unless the user changes it.
        categoryField.method_1852(form.getCategory() != null ? form.getCategory() : class_2561.method_43471("gui.beautiful_statistics_screen.default_category").getString());
        this.method_37063(categoryField);
        currentY += lineHeight;
        
        // Icon field with picker button
        int iconFieldWidth = fieldWidth - 25;
        iconField = new class_342(
            this.field_22793,
            rightX,
            currentY,
            iconFieldWidth,
            20,
            class_2561.method_43471("gui.beautiful_statistics_screen.icon")
        );
        iconField.method_1880(100);
        String iconValue = form.getIcon() != null ? form.getIcon() : "";
        iconField.method_1852(iconValue);
        iconField.method_47404(class_2561.method_43471("gui.beautiful_statistics_screen.icon_hint"));
        this.method_37063(iconField);
        System.out.println("CustomStatEditorScreen.init(): Icon field set to: " + iconValue);
        
        // Icon picker button
        class_4185 iconPickerButton = class_4185.method_46430(
            class_2561.method_43471("gui.beautiful_statistics_screen.ellipsis"),
            button -> openIconPicker()
        ).method_46434(rightX + iconFieldWidth + 5, currentY, 20, 20).method_46431();
        this.method_37063(iconPickerButton);
        currentY += lineHeight;
        
        // Tracking type dropdown
        trackingTypeButton = class_5676.<CustomStatDefinition.TrackingType>method_32606(type -> class_2561.method_43470(type.getDisplayName()))
            .method_32624(CustomStatDefinition.TrackingType.values())
            .method_32619(form.getTrackingType() != null ? form.getTrackingType() : CustomStatDefinition.TrackingType.BLOCK_MINED)
            .method_35723(rightX, currentY, fieldWidth, 20, class_2561.method_43470("Tracking Type"));
        // Each cycling button starts at the form's value, or at a fixed default when that is null:
        // BLOCK_MINED here, then SUM and NUMBER below. Its choices are the enum's values() in
        // declaration order.
        this.method_37063(trackingTypeButton);
        currentY += lineHeight;
        
        // Targets field
        targetsField = new class_342(
            this.field_22793,
            rightX,
            currentY,
            fieldWidth,
            20,
            class_2561.method_43470("Targets")
        );
        // Room for long lists, such as every food item of the Food Eaten template
        targetsField.method_1880(32767);
        // Restores exactly what the user typed, including spacing, rather than a re-parsed list.
        targetsField.method_1852(targets);
        targetsField.method_47404(class_2561.method_43470("minecraft:stone, minecraft:dirt"));
        this.method_37063(targetsField);
        currentY += lineHeight;
        
        // Aggregation type dropdown
        aggregationTypeButton = class_5676.<CustomStatDefinition.AggregationType>method_32606(type -> class_2561.method_43470(type.getDisplayName()))
            .method_32624(CustomStatDefinition.AggregationType.values())
            .method_32619(form.getAggregationType() != null ? form.getAggregationType() : CustomStatDefinition.AggregationType.SUM)
            .method_35723(rightX, currentY, fieldWidth, 20, class_2561.method_43470("Aggregation"));
        this.method_37063(aggregationTypeButton);
        currentY += lineHeight;
        
        // Format type dropdown
        formatTypeButton = class_5676.<CustomStatDefinition.FormatType>method_32606(type -> class_2561.method_43470(type.getDisplayName()))
            .method_32624(CustomStatDefinition.FormatType.values())
            .method_32619(form.getFormatType() != null ? form.getFormatType() : CustomStatDefinition.FormatType.NUMBER)
            .method_35723(rightX, currentY, fieldWidth, 20, class_2561.method_43470("Format"));
        this.method_37063(formatTypeButton);
        // The extra 10 px gap puts the condition buttons at y 290 with no scroll. method_25394
        // adds the same lineHeight + 10 after the format label so the conditions label lines up.
        currentY += lineHeight + 10;
        
        // Condition buttons (Advanced List Editor + Scratch-Style Editor)
        int condButtonWidth = (fieldWidth - 5) / 2;
        
        // Advanced List Editor button
        addConditionButton = class_4185.method_46430(
            class_2561.method_43471("gui.beautiful_statistics_screen.conditions"),
            button -> addCondition()
        ).method_46434(rightX, currentY, condButtonWidth, 20).method_46431();
        // (140 - 5) / 2 is 67 by integer division. The second button starts at rightX + 72 and
        // ends at rightX + 139.
        this.method_37063(addConditionButton);
        
        // Scratch-Style Editor button
        class_4185 scratchButton = class_4185.method_46430(
            class_2561.method_43471("gui.beautiful_statistics_screen.scratch_blocks"),
            button -> openScratchEditor()
        ).method_46434(rightX + condButtonWidth + 5, currentY, condButtonWidth, 20).method_46431();
        this.method_37063(scratchButton);
        currentY += lineHeight;
        
        // Bottom buttons
        int buttonY = field_22790 - 40;
        int buttonWidth = 100;
        
        saveButton = class_4185.method_46430(
            class_2561.method_43471("gui.beautiful_statistics_screen.save"),
            button -> saveStat()
        ).method_46434(field_22789 / 2 - buttonWidth - 5, buttonY, buttonWidth, 20).method_46431();
        this.method_37063(saveButton);
        
        cancelButton = class_4185.method_46430(
            class_2561.method_43471("gui.beautiful_statistics_screen.cancel"),
            button -> cancel()
        ).method_46434(field_22789 / 2 + 5, buttonY, buttonWidth, 20).method_46431();
        this.method_37063(cancelButton);
        
        // Import/Export button
        class_4185 exportButton = class_4185.method_46430(
            class_2561.method_43471("gui.beautiful_statistics_screen.import_export"),
            button -> exportStat()
        ).method_46434(field_22789 - 220, 10, 100, 20).method_46431();
        // Import/export and preview sit at the top right, at width - 220 and width - 110, each 100
        // wide with a 10 px gap between them. Neither scrolls.
        this.method_37063(exportButton);
        
        // Preview button
        previewButton = class_4185.method_46430(
            class_2561.method_43471("gui.beautiful_statistics_screen.preview"),
            button -> previewStat()
        ).method_46434(field_22789 - 110, 10, 100, 20).method_46431();
        this.method_37063(previewButton);
    }
    
    /**
     * Ensures a non-null group exists before the editor opens, so ConditionEditorScreen always
     * receives an object to edit.
     */
    private void addCondition() {
        if (stat.getConditionGroup() == null) {
            stat.setConditionGroup(new ConditionGroup());
        }
        
        // The callback stores the returned group on stat directly, so conditions do not wait for
        // saveStat the way field values do.
        this.field_22787.method_1507(new ConditionEditorScreen(
            this,
            stat.getConditionGroup(),
            group -> {
                stat.setConditionGroup(group);
            }
        ));
    }
    
    /**
     * Chooses the block to edit in order: the stat's existing conditional block, then one
     * converted from its condition group, then an empty block.
     */
    private void openScratchEditor() {
        // Get existing ConditionalBlock or create a new one
        ConditionalBlock block = stat.getConditionalBlock();
        if (block == null) {
            // Try to convert from old ConditionGroup
            if (stat.getConditionGroup() != null) {
                // The converted block is only handed to the editor. stat keeps no conditional
                // block until the callback supplies a result.
                block = ConditionalBlock.fromConditionGroup(
                    stat.getConditionGroup()
                );
            } else {
                block = new ConditionalBlock();
            }
        }
        
        // Open the new V2 scratch editor
        this.field_22787.method_1507(new ScratchBlockEditorScreenV2(
            this,
            block,
            resultBlock -> {
                // Save the conditional block to the stat
                stat.setConditionalBlock(resultBlock);
            }
        ));
    }
    
    /**
     * Copies every widget into stat, stores it through CustomStatManager, and returns to parent.
     */
    private void saveStat() {
        // Validate and save data
        String name = nameField.method_1882().trim();
        // With a blank name nothing is written and the screen stays open, showing a three-second
        // error.
        if (name.isEmpty()) {
            showError("Stat name cannot be empty!");
            return;
        }
        
        stat.setName(name);
        stat.setDescription(descriptionField.method_1882().trim());
        stat.setIcon(iconField.method_1882().trim());
        stat.setCategory(categoryField.method_1882().trim());
        // method_32603 gives the value each cycling button currently shows.
        stat.setTrackingType(trackingTypeButton.method_32603());
        stat.setAggregationType(aggregationTypeButton.method_32603());
        stat.setFormatType(formatTypeButton.method_32603());
        
        // Parse targets
        String targetsStr = targetsField.method_1882().trim();
        // The pattern also swallows spaces around commas, so "a , b" gives [a, b]. Java's split
        // drops trailing empty pieces, so "a, b," gives [a, b]. Blank text leaves the stat's
        // existing targets untouched.
        if (!targetsStr.isEmpty()) {
            List<String> targets = new ArrayList<>(Arrays.asList(targetsStr.split("\\s*,\\s*")));
            stat.setTargets(targets);
        }
        
        // Save via CustomStatManager
        if (isNew) {
            CustomStatManager.updateCustomStat(stat);
        } else {
            CustomStatManager.updateCustomStat(stat);
        }
        
        // Return to parent
        this.field_22787.method_1507(parent);
    }
    
    /**
     * Leaves without writing any field, though condition changes already made through the
     * sub-screen callbacks remain on stat.
     */
    private void cancel() {
        this.field_22787.method_1507(parent);
    }
    
    private void exportStat() {
        // Passes stat itself rather than formStat, so field text not yet saved is not part of what
        // the screen receives.
        this.field_22787.method_1507(new StatImportExportScreen(this, stat));
    }
    
    /**
     * Uses formStat, so the preview reflects current field edits without saving them.
     */
    private void previewStat() {
        this.field_22787.method_1507(new StatPreviewScreen(this, formStat()));
    }
    
    /**
     * Builds a new definition on each call from the live widgets, copying text untrimmed. It does
     * not set targets, which is why method_25426 keeps the targets text separately.
     */
    private CustomStatDefinition formStat() {
        // Create a temporary stat for preview and for init's rebuilds
        CustomStatDefinition previewStat = new CustomStatDefinition();
        
        // Copy current field values
        previewStat.setName(nameField.method_1882());
        previewStat.setDescription(descriptionField.method_1882());
        previewStat.setIcon(iconField.method_1882());
        previewStat.setCategory(categoryField.method_1882());
        previewStat.setTrackingType(trackingTypeButton.method_32603());
        previewStat.setAggregationType(aggregationTypeButton.method_32603());
        previewStat.setFormatType(formatTypeButton.method_32603());
        // and the stat's conditions, which the preview counts
        previewStat.setConditionGroup(stat.getConditionGroup());
        return previewStat;
    }
    
    /**
     * The picker gets the current icon text as its starting value and onIconSelected as the
     * callback for the chosen icon.
     */
    private void openIconPicker() {
        // Open icon picker screen
        this.field_22787.method_1507(new IconPickerScreen(
            this,
            iconField.method_1882(),
            this::onIconSelected
        ));
    }
    
    private void onIconSelected(String icon) {
        System.out.println("CustomStatEditorScreen: onIconSelected called with: " + icon);
        // The field is read back when init rebuilds the form
        if (iconField != null) {
            iconField.method_1852(icon);
            System.out.println("CustomStatEditorScreen: Set iconField to: " + icon);
        }
    }
    
    /**
     * Draws the background and title, then the labels and condition summary inside a clipped band,
     * then the widgets, tooltip and error box on top.
     */
    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Render background
        this.method_25420(graphics);
        
        // Render title
        graphics.method_27534(this.field_22793, this.field_22785, field_22789 / 2, 15, 0xFFFFFF);
        
        // Enable scissoring for scrollable content area
        int contentTop = 30;
        // Labels and the condition summary are clipped to the band from y 30 to height - 50, so
        // scrolled rows vanish under the title and bottom buttons.
        int contentBottom = field_22790 - 50;
        graphics.method_44379(0, contentTop, field_22789, contentBottom);
        
        // Render labels with scroll offset (left side of field)
        int leftX = field_22789 / 2 - 150;
        int rightX = field_22789 / 2 + 10;
        // This row sequence must match method_25426, or labels drift away from their fields.
        int currentY = 40 - scrollOffset;
        int lineHeight = 30;
        
        graphics.method_25303(this.field_22793, class_2561.method_43471("gui.beautiful_statistics_screen.name").getString(), leftX, currentY + 6, 0xFFFFFF);
        currentY += lineHeight;
        
        graphics.method_25303(this.field_22793, class_2561.method_43471("gui.beautiful_statistics_screen.description").getString(), leftX, currentY + 6, 0xFFFFFF);
        currentY += lineHeight;
        
        graphics.method_25303(this.field_22793, class_2561.method_43471("gui.beautiful_statistics_screen.category").getString(), leftX, currentY + 6, 0xFFFFFF);
        currentY += lineHeight;
        
        graphics.method_25303(this.field_22793, class_2561.method_43471("gui.beautiful_statistics_screen.icon").getString(), leftX, currentY + 6, 0xFFFFFF);
        currentY += lineHeight;
        
        graphics.method_25303(this.field_22793, class_2561.method_43471("gui.beautiful_statistics_screen.tracking_type").getString(), leftX, currentY + 6, 0xFFFFFF);
        currentY += lineHeight;
        
        graphics.method_25303(this.field_22793, class_2561.method_43471("gui.beautiful_statistics_screen.targets").getString(), leftX, currentY + 6, 0xFFFFFF);
        currentY += lineHeight;
        
        graphics.method_25303(this.field_22793, class_2561.method_43471("gui.beautiful_statistics_screen.aggregation").getString(), leftX, currentY + 6, 0xFFFFFF);
        currentY += lineHeight;
        
        graphics.method_25303(this.field_22793, class_2561.method_43471("gui.beautiful_statistics_screen.format").getString(), leftX, currentY + 6, 0xFFFFFF);
        currentY += lineHeight + 10;
        
        // Conditions section label
        graphics.method_25303(this.field_22793, class_2561.method_43471("gui.beautiful_statistics_screen.conditions").getString(), leftX, currentY + 6, 0xFFFFFF);
        currentY += lineHeight;
        
        // Display either ConditionalBlock (new) or ConditionGroup (old)
        int conditionY = currentY;  // Track Y position for condition display
        // A conditional block takes precedence: a stat holding both a block and a group shows only
        // the visual summary.
        if (stat.getConditionalBlock() != null) {
            ConditionalBlock block = stat.getConditionalBlock();
            graphics.method_25303(this.field_22793, class_2561.method_43471("gui.beautiful_statistics_screen.visual_mode").getString(), leftX + 10, conditionY, 0xFFAA00);
            conditionY += 12;
            
            // A total of 4 gives 3 shown blocks and picks the plural key, while a total of 2 gives
            // 1 and picks the singular key.
            int totalBlocks = block.getTotalBlockCount() - 1; // Exclude root
            String blockKey = totalBlocks == 1 ? "gui.beautiful_statistics_screen.block_count_singular" : "gui.beautiful_statistics_screen.block_count_plural";
            graphics.method_25303(this.field_22793, class_2561.method_43469(blockKey, totalBlocks).getString(), leftX + 10, conditionY, 0xAAAAAA);
            conditionY += 12;
        } else if (stat.getConditionGroup() != null && !stat.getConditionGroup().isEmpty()) {
            ConditionGroup group = stat.getConditionGroup();
            graphics.method_25303(this.field_22793, "§aMode: List", leftX + 10, conditionY, 0x55FF55);
            conditionY += 12;
            
            graphics.method_25303(this.field_22793, "Logic: " + group.getLogicMode().getDisplayName(), leftX + 10, conditionY, 0x88FF88);
            conditionY += 12;
            
            for (StatCondition condition : group.getConditions()) {
                // Each condition prints as "• [NOT ]type symbol value", for example "• NOT type >=
                // 5" for a negated condition.
                String prefix = condition.isNegated() ? "NOT " : "";
                String condText = prefix + condition.getType().getDisplayName() + " " +
                                condition.getOperator().getSymbol() + " " +
                                condition.getValue();
                graphics.method_25303(this.field_22793, "• " + condText, leftX + 10, conditionY, 0xAAAAAA);
                conditionY += 12;
            }
        } else {
            graphics.method_25303(this.field_22793,
                class_2561.method_43471("gui.beautiful_statistics_screen.no_conditions").getString(),
                leftX + 10, conditionY, 0x888888);
        }
        
        // Show help text for tracking type while its button is focused
        if (trackingTypeButton.method_25370()) {
            // Shows the selected tracking type's description at height - 60, just inside the
            // clipped band that ends at height - 50.
            String helpText = trackingTypeButton.method_32603().getDescription();
            graphics.method_25303(this.field_22793, helpText, leftX, field_22790 - 60, 0x888888);
        }
        
        // Disable scissoring
        graphics.method_44380();
        
        // Render widgets (buttons, editboxes) - these are always visible
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        
        // Render tooltip for targets field
        if (targetsField.method_25405(mouseX, mouseY)) {
            // Built after the widgets are drawn, so the tooltip appears above them whenever the
            // pointer is over the targets field.
            List<class_2561> tooltip = new ArrayList<>();
            tooltip.add(class_2561.method_43471("gui.beautiful_statistics_screen.tooltip.targets"));
            tooltip.add(class_2561.method_43471("gui.beautiful_statistics_screen.tooltip.targets_example"));
            tooltip.add(class_2561.method_43471("gui.beautiful_statistics_screen.tooltip.targets_wildcard"));
            graphics.method_51434(this.field_22793, tooltip, mouseX, mouseY);
        }
        
        // Render error notification if active
        if (errorMessage != null) {
            // A message set at time t shows while less than 3000 ms have passed. The first render
            // after that clears errorMessage.
            long currentTime = System.currentTimeMillis();
            if (currentTime - errorMessageTime < ERROR_DISPLAY_DURATION) {
                int errorX = field_22789 / 2;
                int errorY = field_22790 - 60;
                int textWidth = this.field_22793.method_1727(errorMessage);
                
                // Draw background box
                graphics.method_25294(errorX - textWidth / 2 - 10, errorY - 5, errorX + textWidth / 2 + 10, errorY + 15, 0xDD000000);
                // The filled box and its outline share one rectangle: text width plus 20 wide, and
                // 20 tall starting 5 px above the text.
                graphics.method_49601(errorX - textWidth / 2 - 10, errorY - 5, textWidth + 20, 20, 0xFFFF0000);
                
                // Draw error text
                graphics.method_25300(this.field_22793, "§c" + errorMessage, errorX, errorY, 0xFFFFFF);
            } else {
                errorMessage = null;
            }
        }
    }
    
    /**
     * Restarts the three-second display timer each time, replacing any message already shown.
     */
    private void showError(String message) {
        this.errorMessage = message;
        this.errorMessageTime = System.currentTimeMillis();
    }
    
    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollDelta) {
        // The visible height is the screen height minus 80, and maxScroll is never negative, so
        // short content on a tall screen cannot scroll.
        int visibleHeight = field_22790 - 80;
        int maxScroll = Math.max(0, CONTENT_HEIGHT - visibleHeight);
        
        // One wheel notch up (delta 1) subtracts 10, and one down adds 10. From offset 0 upward
        // the result clamps to 0, and downward it clamps at maxScroll.
        scrollOffset = (int) Math.max(0, Math.min(maxScroll, scrollOffset - scrollDelta * SCROLL_SPEED));
        // Widgets are built at absolute Y positions in init, so a scroll change rebuilds them all
        // through init, which keeps what the fields held.
        this.method_41843();
        return true;
    }
    
    @Override
    public void method_25419() {
        // Closing goes back to parent without copying any field into stat.
        this.field_22787.method_1507(parent);
    }
    
    @Override
    public boolean method_25421() {
        return false;
    }
}
