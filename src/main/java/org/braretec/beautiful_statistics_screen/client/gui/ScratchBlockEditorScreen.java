/*
 * Edits a tree of ConditionalBlock nodes in place and hands the root to a callback when Done is
 * pressed. The constructor stores the root, and method_25426 builds a toolbar of five add buttons,
 * a list widget and four bottom buttons. Adding, deleting or clearing changes the tree directly
 * and then calls refreshList, which rebuilds every list row from the root. Clicking a row sets the
 * shared selectedBlock, which decides where new blocks go and which buttons updateButtonStates
 * enables. fromConditionGroup converts a ConditionGroup into a block tree on entry and back again
 * on save.
 */
package org.braretec.beautiful_statistics_screen.client.gui;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_4280;
import net.minecraft.class_437;

import org.jetbrains.annotations.Nullable;
import org.braretec.beautiful_statistics_screen.custom.conditions.ConditionGroup;
import org.braretec.beautiful_statistics_screen.custom.conditions.ConditionalBlock;
import org.braretec.beautiful_statistics_screen.custom.conditions.StatCondition;

public class ScratchBlockEditorScreen extends class_437 {
    
    /**
     * Where method_1507 returns to, both on Done and on method_25419.
     */
    private final class_437 parent;
    /**
     * Never null, because the constructor substitutes an empty block. Every add, delete and clear
     * mutates this same object rather than replacing it.
     */
    private final ConditionalBlock rootBlock;
    private final Consumer<ConditionalBlock> onSave;
    
    private BlockListWidget blockList;
    /**
     * Null means nothing is selected, and new blocks then go under rootBlock. Only a row click
     * sets it; delete and Clear All reset it to null.
     */
    private ConditionalBlock selectedBlock;
    private ConditionalBlock draggedBlock;
    private int dragOffsetX, dragOffsetY;
    private boolean showDebugger = true;
    
    // Buttons
    private class_4185 toggleDebuggerButton;
    private class_4185 addIfButton;
    private class_4185 addAndButton;
    private class_4185 addOrButton;
    private class_4185 addNotButton;
    private class_4185 addElseButton;
    private class_4185 editButton;
    private class_4185 deleteButton;
    private class_4185 doneButton;
    
    private int scrollOffset = 0;
    
    public ScratchBlockEditorScreen(class_437 parent, ConditionalBlock rootBlock, 
                                   Consumer<ConditionalBlock> onSave) {
        super(class_2561.method_43470("Visual Condition Editor"));
        this.parent = parent;
        // Substituting an empty block for null lets every later method use rootBlock without a
        // null check.
        this.rootBlock = rootBlock != null ? rootBlock : new ConditionalBlock();
        this.onSave = onSave;
    }
    
    /**
     * Create editor from existing ConditionGroup
     */
    public static ScratchBlockEditorScreen fromConditionGroup(class_437 parent, ConditionGroup group, 
                                                               Consumer<ConditionGroup> onSave) {
        // The wrapper converts the edited block tree back with toConditionGroup before calling the
        // caller's callback.
        ConditionalBlock block = ConditionalBlock.fromConditionGroup(group);
        return new ScratchBlockEditorScreen(parent, block, 
            resultBlock -> onSave.accept(resultBlock.toConditionGroup()));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        
        int centerX = this.field_22789 / 2;
        int topY = 40;
        
        String info = "Build your conditions like Scratch blocks!";
        
        // Add block buttons (Scratch-style toolbar)
        int buttonY = topY + 20;
        int buttonWidth = 60;
        int spacing = 5;
        // The toolbar is centred: five 60-wide buttons plus four 5-wide gaps make 320, so with a
        // width of 400 (centerX 200) the buttons start at 40, 105, 170, 235 and 300.
        int startX = centerX - (buttonWidth * 5 + spacing * 4) / 2;
        
        addIfButton = class_4185.method_46430(class_2561.method_43470("§9+ If"), 
                btn -> addBlock(ConditionalBlock.BlockType.IF))
                .method_46434(startX, buttonY, buttonWidth, 20)
                .method_46431();
        this.method_37063(addIfButton);
        
        addAndButton = class_4185.method_46430(class_2561.method_43470("§a+ And"), 
                btn -> addBlock(ConditionalBlock.BlockType.AND))
                .method_46434(startX + buttonWidth + spacing, buttonY, buttonWidth, 20)
                .method_46431();
        this.method_37063(addAndButton);
        
        addOrButton = class_4185.method_46430(class_2561.method_43470("§6+ Or"), 
                btn -> addBlock(ConditionalBlock.BlockType.OR))
                .method_46434(startX + (buttonWidth + spacing) * 2, buttonY, buttonWidth, 20)
                .method_46431();
        this.method_37063(addOrButton);
        
        addNotButton = class_4185.method_46430(class_2561.method_43470("§c+ Not"), 
                btn -> addBlock(ConditionalBlock.BlockType.NOT))
                .method_46434(startX + (buttonWidth + spacing) * 3, buttonY, buttonWidth, 20)
                .method_46431();
        this.method_37063(addNotButton);
        
        addElseButton = class_4185.method_46430(class_2561.method_43470("§7+ Else"), 
                btn -> addElseBlock())
                .method_46434(startX + (buttonWidth + spacing) * 4, buttonY, buttonWidth, 20)
                .method_46431();
        this.method_37063(addElseButton);
        
        // Block list widget
        int listTop = buttonY + 35;
        // listTop is 40 + 20 + 35 = 95, so a height of 300 gives a list 145 tall, ending at 240,
        // with the bottom buttons at 270.
        int listHeight = this.field_22790 - listTop - 60;
        
        // Rows are spaced 60 apart while each entry draws a 50-tall block, which leaves a 10-pixel
        // gap between blocks.
        blockList = new BlockListWidget(this.field_22787, this.field_22789 - 40, listHeight, 
                listTop, this.field_22790 - 60, 60);
        blockList.setRootBlock(rootBlock);
        this.method_37063(blockList);
        
        // Bottom buttons
        int bottomY = this.field_22790 - 30;
        int bottomButtonWidth = 70;
        
        // The four bottom buttons sit at centerX-155, -75, +5 and +85, each 70 wide with 10-pixel
        // gaps, so the row is symmetric about the centre.
        editButton = class_4185.method_46430(class_2561.method_43470("Edit"), 
                btn -> editSelectedBlock())
                .method_46434(centerX - bottomButtonWidth * 2 - 15, bottomY, bottomButtonWidth, 20)
                .method_46431();
        this.method_37063(editButton);
        
        deleteButton = class_4185.method_46430(class_2561.method_43470("Delete"), 
                btn -> deleteSelectedBlock())
                .method_46434(centerX - bottomButtonWidth - 5, bottomY, bottomButtonWidth, 20)
                .method_46431();
        this.method_37063(deleteButton);
        
        class_4185 clearButton = class_4185.method_46430(class_2561.method_43470("Clear All"), 
                btn -> clearAll())
                .method_46434(centerX + 5, bottomY, bottomButtonWidth, 20)
                .method_46431();
        this.method_37063(clearButton);
        
        doneButton = class_4185.method_46430(class_2561.method_43470("Done"), 
                btn -> save())
                .method_46434(centerX + bottomButtonWidth + 15, bottomY, bottomButtonWidth, 20)
                .method_46431();
        this.method_37063(doneButton);
        
        // This must run after every button field is assigned, because updateButtonStates
        // dereferences them.
        updateButtonStates();
    }
    
    /**
     * Any selected block receives the new child, whatever its type, including an ELSE. The list is
     * not rebuilt here; the detail editor's callback calls refreshList.
     */
    private void addBlock(ConditionalBlock.BlockType type) {
        ConditionalBlock newBlock = new ConditionalBlock(type);
        
        if (selectedBlock != null) {
            selectedBlock.addChild(newBlock);
        } else {
            rootBlock.addChild(newBlock);
        }
        
        // The types passed here are never ELSE, so the detail editor always opens for the new
        // block.
        openDetailEditor(newBlock);
    }
    
    /**
     * An ELSE can only hang off an IF that has none yet; updateButtonStates then disables the
     * button, so an existing ELSE is not replaced.
     */
    private void addElseBlock() {
        if (selectedBlock != null && selectedBlock.getType() == ConditionalBlock.BlockType.IF) {
            ConditionalBlock elseBlock = new ConditionalBlock(ConditionalBlock.BlockType.ELSE);
            // The ELSE is stored through setElseBlock rather than among the children, and the list
            // shows it through its hasElse branch.
            selectedBlock.setElseBlock(elseBlock);
            refreshList();
            updateButtonStates();
        }
    }
    
    private void editSelectedBlock() {
        if (selectedBlock != null) {
            openDetailEditor(selectedBlock);
        }
    }
    
    /**
     * ELSE blocks get no condition editor. A missing condition is created and attached before the
     * detail screen opens, so the block already holds one even if the callback never runs.
     */
    private void openDetailEditor(ConditionalBlock block) {
        if (block.getType() != ConditionalBlock.BlockType.ELSE) {
            StatCondition condition = block.getCondition();
            if (condition == null) {
                condition = new StatCondition();
                block.setCondition(condition);
            }
            
            this.field_22787.method_1507(new ConditionDetailScreen(this, condition, 
                    updatedCondition -> {
                        block.setCondition(updatedCondition);
                        refreshList();
                    }));
        }
    }
    
    private void deleteSelectedBlock() {
        // Removing a node drops its whole subtree and its ELSE with it. The selection is cleared
        // because the removed node is no longer in the tree.
        if (selectedBlock != null && selectedBlock != rootBlock) {
            removeBlockFromTree(rootBlock, selectedBlock);
            selectedBlock = null;
            refreshList();
            updateButtonStates();
        }
    }
    
    /**
     * The search is depth-first and stops at the first match. It checks this node's children, then
     * each child's subtree, and only then this node's ELSE and its subtree. It returns false when
     * the block is not found anywhere, and the tree is left unchanged in that case.
     */
    private boolean removeBlockFromTree(ConditionalBlock parent, ConditionalBlock toRemove) {
        // List.remove matches children with equals, while the ELSE check below compares by
        // reference.
        if (parent.getChildren().remove(toRemove)) {
            return true;
        }
        
        for (ConditionalBlock child : parent.getChildren()) {
            if (removeBlockFromTree(child, toRemove)) {
                return true;
            }
        }
        
        if (parent.getElseBlock() == toRemove) {
            parent.setElseBlock(null);
            return true;
        }
        
        // hasElse guards the recursion so that a missing ELSE is never descended into.
        return parent.hasElse() && removeBlockFromTree(parent.getElseBlock(), toRemove);
    }
    
    /**
     * The root object itself is kept and only emptied, so onSave later receives the same instance;
     * the root's own condition is not touched.
     */
    private void clearAll() {
        rootBlock.getChildren().clear();
        rootBlock.setElseBlock(null);
        selectedBlock = null;
        refreshList();
        updateButtonStates();
    }
    /**
     * The list holds a flattened snapshot of the tree, so every change to the tree must be
     * followed by this call to become visible.
     */
    private void refreshList() {
        blockList.setRootBlock(rootBlock);
    }
    
    private void save() {
        // The live rootBlock is passed on as it is, not a converted or separate tree.
        onSave.accept(rootBlock);
        this.field_22787.method_1507(parent);
    }
    
    /**
     * The rules mirror the handlers: Edit is off for ELSE because openDetailEditor ignores it,
     * Delete mirrors the root guard, and Else needs an IF that has no ELSE yet.
     */
    private void updateButtonStates() {
        boolean hasSelection = selectedBlock != null;
        editButton.field_22763 = hasSelection && selectedBlock.getType() != ConditionalBlock.BlockType.ELSE;
        deleteButton.field_22763 = hasSelection && selectedBlock != rootBlock;
        addElseButton.field_22763 = hasSelection && selectedBlock.getType() == ConditionalBlock.BlockType.IF && !selectedBlock.hasElse();
    }
    
    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Drawing order is background, then text, then the widgets through super, then tooltips
        // last so they overlay everything.
        this.method_25420(graphics);
        
        // Title
        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 15, 0xFFFFFF);
        
        // Instructions
        String instructions = "§7Click blocks to select • Use buttons to add blocks • Nest blocks for AND/OR logic";
        graphics.method_25300(this.field_22793, instructions, this.field_22789 / 2, 30, 0x888888);
        

        // Block count
        int totalBlocks = rootBlock.getTotalBlockCount() - 1; // Don't count root
        String countText = totalBlocks + " block" + (totalBlocks == 1 ? "" : "s");
        graphics.method_25303(this.field_22793, countText, 20, 80, 0xAAAAAA);
        
        // Selected block info
        if (selectedBlock != null) {
            String selectedInfo = "§eSelected: §f" + selectedBlock.getType().getDisplayName();
            // The text is right-aligned: x is the screen width minus the text width minus a
            // 20-pixel margin.
            graphics.method_25303(this.field_22793, selectedInfo, 
                    this.field_22789 - this.field_22793.method_1727(selectedInfo) - 20, 80, 0xFFFFFF);
            
            if (selectedBlock.hasCondition()) {
                String condPreview = "§7" + selectedBlock.getCondition().toString();
                // The two-character colour prefix counts toward the limit, so longer text is cut
                // to 47 characters plus "...", which is 50 in all and keeps 45 characters of the
                // condition.
                if (condPreview.length() > 50) {
                    condPreview = condPreview.substring(0, 47) + "...";
                }
                int previewX = this.field_22789 - this.field_22793.method_1727(condPreview) - 20;
                graphics.method_25303(this.field_22793, condPreview, previewX, 95, 0xAAAAAA);
            }
        }
        
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        
        // Render tooltips
        if (addIfButton.method_25405(mouseX, mouseY)) {
            graphics.method_51434(this.field_22793, 
                List.of(class_2561.method_43470("§9IF Block"), 
                    class_2561.method_43470("§7Main condition block"),
                    class_2561.method_43470("§7Can have children and ELSE")), 
                mouseX, mouseY);
        } else if (addAndButton.method_25405(mouseX, mouseY)) {
            graphics.method_51434(this.field_22793, 
                List.of(class_2561.method_43470("§aAND Block"), 
                    class_2561.method_43470("§7All conditions must be true")), 
                mouseX, mouseY);
        } else if (addOrButton.method_25405(mouseX, mouseY)) {
            graphics.method_51434(this.field_22793, 
                List.of(class_2561.method_43470("§6OR Block"), 
                    class_2561.method_43470("§7At least one must be true")), 
                mouseX, mouseY);
        } else if (addNotButton.method_25405(mouseX, mouseY)) {
            graphics.method_51434(this.field_22793, 
                List.of(class_2561.method_43470("§cNOT Block"), 
                    class_2561.method_43470("§7Inverts the condition")), 
                mouseX, mouseY);
        } else if (addElseButton.method_25405(mouseX, mouseY)) {
            graphics.method_51434(this.field_22793, 
                List.of(class_2561.method_43470("§7ELSE Block"), 
                    class_2561.method_43470("§7Default when IF is false")), 
                mouseX, mouseY);
        }
    }
    
    @Override
    public void method_25419() {
        // Leaves without calling onSave, unlike Done.
        this.field_22787.method_1507(parent);
    }
    
    @Override
    public boolean method_25421() {
        return false;
    }
    
    /**
     * Block list widget that displays the hierarchical structure
     */
    private class BlockListWidget extends class_4280<BlockListWidget.BlockEntry> {
        
        public BlockListWidget(class_310 minecraft, int width, int height, int y0, int y1, int itemHeight) {
            super(minecraft, width, height, y0, y1, itemHeight);
        }
        
        public void setRootBlock(ConditionalBlock root) {
            // Each refresh runs method_25339 and then walks the tree from depth 0, adding rows
            // through method_25321.
            this.method_25339();
            addBlocksRecursively(root, 0);
        }
        
        /**
         * The root itself is never listed; only its descendants are. Each ELSE is added at the
         * same depth as its IF, after that IF's whole nested subtree, and followed by its own.
         */
        private void addBlocksRecursively(ConditionalBlock block, int depth) {
            // Example: a root child IF A with child AND B and an ELSE E holding NOT C yields the
            // rows A at 0, B at 1, E at 0 and C at 1.
            for (ConditionalBlock child : block.getChildren()) {
                this.method_25321(new BlockEntry(child, depth));
                if (child.hasChildren()) {
                    addBlocksRecursively(child, depth + 1);
                }
                if (child.hasElse()) {
                    this.method_25321(new BlockEntry(child.getElseBlock(), depth));
                    // The ELSE is recursed into without a hasChildren check; an empty child list
                    // simply adds nothing.
                    addBlocksRecursively(child.getElseBlock(), depth + 1);
                }
            }
        }
        
        // The focused element is reported as the selected entry
        @Nullable
        @Override
        public class_364 method_25399() {
            return super.method_25336();
        }
        
        /**
         * One row per block. depth only drives the horizontal indent.
         */
        public class BlockEntry extends class_4280.class_4281<BlockEntry> {
            
            private final ConditionalBlock block;
            private final int depth;
            
            public BlockEntry(ConditionalBlock block, int depth) {
                this.block = block;
                this.depth = depth;
            }
            
            @Override
            public void method_25343(class_332 graphics, int index, int top, int left, int width, int height, 
                              int mouseX, int mouseY, boolean isHovering, float partialTick) {
                
                // Selection is compared by reference, so only the exact clicked node is
                // highlighted.
                boolean selected = block == selectedBlock;
                // At depth 2 the indent is 60, so the block starts at left+80 and is width-100
                // wide, which keeps the 20-pixel right margin at every depth.
                int indent = depth * 30;
                int blockLeft = left + indent + 20;
                int blockWidth = width - indent - 40;
                int blockHeight = 50;
                
                // Parse block color
                int bgColor = parseColor(block.getColor());
                // Selection lightens by 0.3. Hover lightening by 0.2 applies only to rows that are
                // not selected, so the two never stack.
                if (selected) {
                    bgColor = lightenColor(bgColor);
                }
                if (isHovering && !selected) {
                    bgColor = lightenColor(bgColor, 0.2f);
                }
                
                // Draw block background
                graphics.method_25294(blockLeft, top, blockLeft + blockWidth, top + blockHeight, bgColor);
                
                // Draw border
                graphics.method_49601(blockLeft, top, blockWidth, blockHeight, 0xFF000000);
                
                // Draw block type
                String typeText = block.getType().getDisplayName();
                graphics.method_25303(BlockListWidget.this.field_22740.field_1772, 
                        "§l" + typeText, 
                        blockLeft + 10, top + 5, 0xFFFFFF);
                
                // Draw condition preview if exists
                if (block.hasCondition()) {
                    StatCondition condition = block.getCondition();
                    // The text is cut to 37 characters plus "..." once it passes 40, and the
                    // colour prefix is added afterwards so it does not count.
                    String condText = condition.getType().getDisplayName() + " " + 
                                     condition.getOperator().getSymbol() + " " + 
                                     condition.getValue();
                    if (condText.length() > 40) {
                        condText = condText.substring(0, 37) + "...";
                    }
                    graphics.method_25303(BlockListWidget.this.field_22740.field_1772, 
                            "§7" + condText, 
                            blockLeft + 10, top + 20, 0xFFFFFF);
                }
                
                // Show children count
                if (block.hasChildren()) {
                    // Only direct children are counted, not the whole subtree.
                    String childText = "[" + block.getChildren().size() + " nested]";
                    graphics.method_25303(BlockListWidget.this.field_22740.field_1772, 
                            "§e" + childText, 
                            blockLeft + 10, top + 35, 0xFFFFFF);
                }
                
                // Show ELSE indicator
                if (block.hasElse()) {
                    String elseText = "[has else]";
                    // Right-aligned inside the block, 10 pixels in from its right edge.
                    int elseX = blockLeft + blockWidth - BlockListWidget.this.field_22740.field_1772.method_1727(elseText) - 10;
                    graphics.method_25303(BlockListWidget.this.field_22740.field_1772, 
                            "§7" + elseText, 
                            elseX, top + 35, 0xFFFFFF);
                }
            }
            
            @Override
            public class_2561 method_37006() {
                return class_2561.method_43470(block.toString());
            }
            
            @Override
            public boolean method_25402(double mouseX, double mouseY, int button) {
                // Any mouse button selects the row, and returning true reports the click as
                // handled.
                selectedBlock = block;
                updateButtonStates();
                return true;
            }
            
            /**
             * The first character is skipped and the rest is read as hex, with alpha forced to
             * opaque. For example, "#4A90E2" gives 0xFF4A90E2. Null, empty or non-hex input
             * throws, and this falls back to that same colour.
             */
            private int parseColor(String hex) {
                try {
                    return (int)(Long.parseLong(hex.substring(1), 16) | 0xFF000000);
                } catch (Exception e) {
                    return 0xFF4A90E2;
                }
            }
            
            /**
             * Each channel moves the given fraction of the way toward 255. For example, red 0x4A
             * (74) at 0.3 becomes 74 + 181 × 0.3 = 128.3, truncated to 128. Alpha is always set to
             * opaque.
             */
            private int lightenColor(int color, float amount) {
                int r = (color >> 16) & 0xFF;
                int g = (color >> 8) & 0xFF;
                int b = color & 0xFF;
                
                r = Math.min(255, (int)(r + (255 - r) * amount));
                g = Math.min(255, (int)(g + (255 - g) * amount));
                b = Math.min(255, (int)(b + (255 - b) * amount));
                
                return 0xFF000000 | (r << 16) | (g << 8) | b;
            }
            
            private int lightenColor(int color) {
                // Uses 0.3 as the default amount, which is the strength the selection highlight
                // uses.
                return lightenColor(color, 0.3f);
            }
        }
    }
}
