/*
 * Edits a tree of conditional blocks on a canvas and hands the edited root to a save callback. The
 * setup method builds palette, branch and action buttons, then calls layoutBlocks, which walks the
 * tree from rootBlock and writes each block's position and size into the block, filling the flat
 * allBlocks list. Drawing and mouse handling work only on allBlocks, so every change to the tree
 * is followed by layoutBlocks and by passing the root to the debugger panel again. A drag begins
 * on a press over a block or from a palette button, picks a target while moving, and changes the
 * tree only on release. ConditionDetailScreen is opened to edit a block's StatCondition and
 * returns here.
 */
package org.braretec.beautiful_statistics_screen.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.braretec.beautiful_statistics_screen.custom.conditions.ConditionGroup;
import org.braretec.beautiful_statistics_screen.custom.conditions.ConditionalBlock;
import org.braretec.beautiful_statistics_screen.custom.conditions.StatCondition;

public class ScratchBlockEditorScreenV2 extends class_437 {

    private final class_437 parent;
    /**
     * Never null after construction; a new empty block is used when none is passed in. The root
     * itself is never placed in allBlocks, so it cannot be clicked, selected or deleted.
     */
    private final ConditionalBlock rootBlock;
    /**
     * Receives rootBlock when Done is pressed; leaving by method_25419 returns to the parent
     * without calling it.
     */
    private final Consumer<ConditionalBlock> onSave;

    /**
     * Non-null from press or palette creation until release; while set, hover highlighting is
     * suppressed and drag and release events are consumed here.
     */
    private ConditionalBlock draggedBlock;
    /**
     * After a press on a block these hold the pointer's offset from the block's top-left corner,
     * so the block moves with the pointer without jumping.
     */
    private int dragStartX, dragStartY;
    /**
     * Recomputed on every drag event as the first other block under the pointer, or null over
     * empty canvas.
     */
    private ConditionalBlock dragTarget;
    private DropType dragDropType = DropType.NONE;
    private ConditionalBlock selectedBlock;

    private ConditionDebuggerPanel debugger;
    private class_4185 toggleDebuggerButton;

    private enum DropType { NONE, NEST_INSIDE, INSERT_BEFORE, INSERT_AFTER }

    /**
     * Blocks in layout order, rebuilt by layoutBlocks; used both for drawing and for hit testing,
     * so a block missing from it can be neither seen nor clicked.
     */
    private final List<ConditionalBlock> allBlocks = new ArrayList<>();

    /**
     * Top of the first block row and of the debugger panel.
     */
    private static final int CANVAS_START_Y = 110;
    /**
     * Subtracted with CANVAS_START_Y from field_22790 to get the debugger height; with field_22790
     * at 300 that is 300 - 110 - 50 = 140.
     */
    private static final int PALETTE_HEIGHT = 50;
    private static final int DEBUGGER_WIDTH = 250;

    public ScratchBlockEditorScreenV2(class_437 parent, ConditionalBlock rootBlock, Consumer<ConditionalBlock> onSave) {
        super(class_2561.method_43471("screen.beautiful_statistics_screen.scratch_editor"));
        this.parent = parent;
        this.rootBlock = rootBlock != null ? rootBlock : new ConditionalBlock();
        this.onSave = onSave;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Places the panel 10 from the right edge; with field_22789 at 400, x = 400 - 250 - 10 =
        // 140.
        int debuggerX = this.field_22789 - DEBUGGER_WIDTH - 10;
        int debuggerY = CANVAS_START_Y;
        int debuggerHeight = this.field_22790 - CANVAS_START_Y - PALETTE_HEIGHT;
        this.debugger = new ConditionDebuggerPanel(this.field_22787, debuggerX, debuggerY, DEBUGGER_WIDTH, debuggerHeight);
        // The panel is built before any block button so that layoutBlocks, which reads its
        // visibility, can run at the end of this method.
        this.debugger.setRootBlock(this.rootBlock);

        this.toggleDebuggerButton = class_4185.method_46430(
                class_2561.method_43471("gui.beautiful_statistics_screen.scratch.debugger"),
                btn -> {
                    // Layout runs again because the canvas width depends on whether the panel is
                    // shown.
                    this.debugger.setVisible(!this.debugger.isVisible());
                    layoutBlocks();
                })
                .method_46434(this.field_22789 - 30, 10, 20, 20)
                .method_46431();
        this.method_37063(this.toggleDebuggerButton);

        // Palette buttons sit in two rows at y 50 and 75, each 70 wide with a gap of 5, so column
        // k starts at 20 + 75k: 20, 95, 170, 245, and 320 for the branch buttons.
        int paletteY = 50;
        int buttonWidth = 70;
        int spacing = 5;
        int startX = 20;

        // Each palette button passes the point below the centre of its lower edge as the spot
        // where the new block appears.
        class_4185 addIfButton = class_4185.method_46430(
                class_2561.method_43471("gui.beautiful_statistics_screen.scratch.add_if"),
                btn -> createBlockFromPalette(ConditionalBlock.BlockType.IF,
                        btn.method_46426() + btn.method_25368() / 2, btn.method_46427() + btn.method_25364()))
                .method_46434(startX, paletteY, buttonWidth, 20)
                .method_46431();
        this.method_37063(addIfButton);

        class_4185 addAndButton = class_4185.method_46430(
                class_2561.method_43471("gui.beautiful_statistics_screen.scratch.add_and"),
                btn -> createBlockFromPalette(ConditionalBlock.BlockType.AND,
                        btn.method_46426() + btn.method_25368() / 2, btn.method_46427() + btn.method_25364()))
                .method_46434(startX + buttonWidth + spacing, paletteY, buttonWidth, 20)
                .method_46431();
        this.method_37063(addAndButton);

        class_4185 addOrButton = class_4185.method_46430(
                class_2561.method_43471("gui.beautiful_statistics_screen.scratch.add_or"),
                btn -> createBlockFromPalette(ConditionalBlock.BlockType.OR,
                        btn.method_46426() + btn.method_25368() / 2, btn.method_46427() + btn.method_25364()))
                .method_46434(startX + (buttonWidth + spacing) * 2, paletteY, buttonWidth, 20)
                .method_46431();
        this.method_37063(addOrButton);

        class_4185 addNotButton = class_4185.method_46430(
                class_2561.method_43471("gui.beautiful_statistics_screen.scratch.add_not"),
                btn -> createBlockFromPalette(ConditionalBlock.BlockType.NOT,
                        btn.method_46426() + btn.method_25368() / 2, btn.method_46427() + btn.method_25364()))
                .method_46434(startX + (buttonWidth + spacing) * 3, paletteY, buttonWidth, 20)
                .method_46431();
        this.method_37063(addNotButton);

        int paletteY2 = 75;

        class_4185 addXorButton = class_4185.method_46430(
                class_2561.method_43471("gui.beautiful_statistics_screen.scratch.add_xor"),
                btn -> createBlockFromPalette(ConditionalBlock.BlockType.XOR,
                        btn.method_46426() + btn.method_25368() / 2, btn.method_46427() + btn.method_25364()))
                .method_46434(startX, paletteY2, buttonWidth, 20)
                .method_46431();
        this.method_37063(addXorButton);

        class_4185 addNandButton = class_4185.method_46430(
                class_2561.method_43471("gui.beautiful_statistics_screen.scratch.add_nand"),
                btn -> createBlockFromPalette(ConditionalBlock.BlockType.NAND,
                        btn.method_46426() + btn.method_25368() / 2, btn.method_46427() + btn.method_25364()))
                .method_46434(startX + buttonWidth + spacing, paletteY2, buttonWidth, 20)
                .method_46431();
        this.method_37063(addNandButton);

        class_4185 addNorButton = class_4185.method_46430(
                class_2561.method_43471("gui.beautiful_statistics_screen.scratch.add_nor"),
                btn -> createBlockFromPalette(ConditionalBlock.BlockType.NOR,
                        btn.method_46426() + btn.method_25368() / 2, btn.method_46427() + btn.method_25364()))
                .method_46434(startX + (buttonWidth + spacing) * 2, paletteY2, buttonWidth, 20)
                .method_46431();
        this.method_37063(addNorButton);

        class_4185 addImpliesButton = class_4185.method_46430(
                class_2561.method_43471("gui.beautiful_statistics_screen.scratch.add_implies"),
                btn -> createBlockFromPalette(ConditionalBlock.BlockType.IMPLIES,
                        btn.method_46426() + btn.method_25368() / 2, btn.method_46427() + btn.method_25364()))
                .method_46434(startX + (buttonWidth + spacing) * 3, paletteY2, buttonWidth, 20)
                .method_46431();
        this.method_37063(addImpliesButton);

        // Else-If and Else are not dragged in; they act on the selected If and take the fifth
        // column of the two rows.
        class_4185 addElseIfButton = class_4185.method_46430(
                class_2561.method_43471("gui.beautiful_statistics_screen.scratch.add_else_if"),
                btn -> addElseIf())
                .method_46434(startX + (buttonWidth + spacing) * 4, paletteY, buttonWidth, 20)
                .method_46431();
        this.method_37063(addElseIfButton);

        class_4185 addElseButton = class_4185.method_46430(
                class_2561.method_43471("gui.beautiful_statistics_screen.scratch.add_else"),
                btn -> addElse())
                .method_46434(startX + (buttonWidth + spacing) * 4, paletteY2, buttonWidth, 20)
                .method_46431();
        this.method_37063(addElseButton);

        // Action buttons sit 30 above the bottom, spaced 80 apart around the centre from
        // field_22789 / 2 - 160 to field_22789 / 2 + 80.
        int bottomY = this.field_22790 - 30;
        class_4185 editButton = class_4185.method_46430(
                class_2561.method_43471("gui.beautiful_statistics_screen.edit"),
                btn -> editSelectedBlock())
                .method_46434(this.field_22789 / 2 - 160, bottomY, 70, 20)
                .method_46431();
        this.method_37063(editButton);

        class_4185 deleteButton = class_4185.method_46430(
                class_2561.method_43471("gui.beautiful_statistics_screen.delete"),
                btn -> deleteSelectedBlock())
                .method_46434(this.field_22789 / 2 - 80, bottomY, 70, 20)
                .method_46431();
        this.method_37063(deleteButton);

        class_4185 clearButton = class_4185.method_46430(
                class_2561.method_43471("gui.beautiful_statistics_screen.clear"),
                btn -> clearAll())
                .method_46434(this.field_22789 / 2, bottomY, 70, 20)
                .method_46431();
        this.method_37063(clearButton);

        class_4185 doneButton = class_4185.method_46430(
                class_2561.method_43471("gui.beautiful_statistics_screen.done"),
                btn -> save())
                .method_46434(this.field_22789 / 2 + 80, bottomY, 70, 20)
                .method_46431();
        this.method_37063(doneButton);

        layoutBlocks();
    }

    private void layoutBlocks() {
        allBlocks.clear();
        int canvasX = 20;
        int canvasY = CANVAS_START_Y;
        // With the debugger shown the canvas leaves room for the panel: at field_22789 400 it is
        // 400 - 250 - 50 = 100 wide, and 400 - 40 = 360 when hidden.
        int canvasWidth = this.debugger.isVisible() ? this.field_22789 - DEBUGGER_WIDTH - 50 : this.field_22789 - 40;

        layoutBlockRecursive(rootBlock, canvasX, canvasY, canvasWidth, 0);
    }

    // Stacks children vertically, indenting each nesting level; returns the next free y. An If's
    // Else-If and Else chain follows it at the same depth, after the If's nested children.
    private int layoutBlockRecursive(ConditionalBlock block, int x, int y, int width, int depth) {
        int currentY = y;

        // A copy is iterated so the else branches spliced in below change this walk only, not the
        // block's own child list.
        List<ConditionalBlock> row = new ArrayList<>(block.getChildren());
        for (int i = 0; i < row.size(); i++) {
            ConditionalBlock child = row.get(i);
            child.setX(x + (depth * 30));
            child.setY(currentY);
            // Each level indents 30 and caps width at 200; at canvas width 360 and depth 2 the
            // width is min(200, 300) = 200, and at width 100 and depth 3 it is min(200, 10) = 10.
            child.setWidth(Math.min(200, width - (depth * 30)));
            child.setHeight(60);
            // A spliced-in Else-If or Else also gets the If's parent here, since it is laid out as
            // a sibling.
            child.setParent(block);

            allBlocks.add(child);

            // Every row takes 60 plus a 10 gap, so rows start at 110, 180, 250 and so on.
            currentY += child.getHeight() + 10;

            if (child.hasChildren()) {
                // Nested children are laid out before the else chain, so an If at 110 with one
                // child puts the child at 180 and its Else at 250.
                currentY = layoutBlockRecursive(child, x, currentY, width, depth + 1);
            }
            if (child.hasElse()) {
                // Inserted right after the current block, so it is visited next, and its own else
                // block is in turn inserted after it; If to Else-If to Else becomes three
                // consecutive rows.
                row.add(i + 1, child.getElseBlock());
            }
        }

        return currentY;
    }

    /**
     * The new block is not put into the tree here. It becomes the dragged block, and the release
     * handler adds it under the root when it is dropped on no target. The condition screen is
     * opened at once so the block gets its condition before being placed.
     */
    private void createBlockFromPalette(ConditionalBlock.BlockType type, int x, int y) {
        ConditionalBlock newBlock = new ConditionalBlock(type);
        this.draggedBlock = newBlock;
        this.dragStartX = x - newBlock.getWidth() / 2;
        this.dragStartY = y;
        newBlock.setX(dragStartX);
        newBlock.setY(dragStartY);
        newBlock.setDragging(true);

        this.field_22787.method_1507(new ConditionDetailScreen(this,
            newBlock.getCondition() != null ? newBlock.getCondition() : new StatCondition(),
            condition -> newBlock.setCondition(condition)));
    }

    /**
     * Else blocks are skipped because they carry no condition.
     */
    private void editSelectedBlock() {
        if (selectedBlock != null && selectedBlock.getType() != ConditionalBlock.BlockType.ELSE) {
            StatCondition condition = selectedBlock.getCondition();
            if (condition == null) {
                condition = new StatCondition();
                // Storing a fresh condition before opening the detail screen means the block holds
                // one even if the detail screen closes without calling back.
                selectedBlock.setCondition(condition);
            }
            this.field_22787.method_1507(new ConditionDetailScreen(this, condition,
                updatedCondition -> {
                    // Reads selectedBlock when the callback runs, then refreshes the debugger so
                    // it evaluates the new condition.
                    selectedBlock.setCondition(updatedCondition);
                    this.debugger.setRootBlock(this.rootBlock);
                }));
        }
    }

    private void deleteSelectedBlock() {
        // Removal also takes the block's subtree, since its children stay attached to it.
        if (selectedBlock != null && selectedBlock != rootBlock) {
            removeBlockFromTree(rootBlock, selectedBlock);
            selectedBlock = null;
            layoutBlocks();
            this.debugger.setRootBlock(this.rootBlock);
        }
    }

    private boolean removeBlockFromTree(ConditionalBlock parent, ConditionalBlock toRemove) {
        // The search is depth-first and stops at the first match. Only one occurrence is removed.
        // A removed Else-If hands its own else branch on to the block before it.
        if (parent.getChildren().remove(toRemove)) {
            return true;
        }
        if (parent.getElseBlock() == toRemove) {
            parent.setElseBlock(toRemove.getElseBlock());
            toRemove.setElseBlock(null);
            return true;
        }
        for (ConditionalBlock child : parent.getChildren()) {
            if (removeBlockFromTree(child, toRemove)) {
                return true;
            }
        }
        // Else chains are searched after all children, so a block reached by both paths is found
        // in the children first.
        return parent.hasElse() && removeBlockFromTree(parent.getElseBlock(), toRemove);
    }

    // The If's last Else-If, or the If itself: a new branch goes after it, before any Else.
    private ConditionalBlock lastElseIf(ConditionalBlock block) {
        while (block.hasElse() && block.getElseBlock().getType() == ConditionalBlock.BlockType.ELSE_IF) {
            block = block.getElseBlock();
        }
        return block;
    }

    /**
     * Only an If can gain branches. The new Else-If takes over whatever followed the last Else-If,
     * so If, Else-If A, Else becomes If, A, new, Else.
     */
    private void addElseIf() {
        if (selectedBlock != null && selectedBlock.getType() == ConditionalBlock.BlockType.IF) {
            ConditionalBlock elseIfBlock = new ConditionalBlock(ConditionalBlock.BlockType.ELSE_IF);
            ConditionalBlock last = lastElseIf(selectedBlock);
            elseIfBlock.setElseBlock(last.getElseBlock());
            last.setElseBlock(elseIfBlock);
            layoutBlocks();
            this.debugger.setRootBlock(this.rootBlock);
            this.field_22787.method_1507(new ConditionDetailScreen(this, new StatCondition(),
                condition -> elseIfBlock.setCondition(condition)));
        }
    }

    /**
     * Any block after the last Else-If, including an existing Else, is replaced by the new Else.
     */
    private void addElse() {
        if (selectedBlock != null && selectedBlock.getType() == ConditionalBlock.BlockType.IF) {
            ConditionalBlock elseBlock = new ConditionalBlock(ConditionalBlock.BlockType.ELSE);
            lastElseIf(selectedBlock).setElseBlock(elseBlock);
            layoutBlocks();
            this.debugger.setRootBlock(this.rootBlock);
        }
    }

    /**
     * Only the root's children are cleared; the root block and its own condition stay.
     */
    private void clearAll() {
        rootBlock.getChildren().clear();
        selectedBlock = null;
        layoutBlocks();
        this.debugger.setRootBlock(this.rootBlock);
    }

    /**
     * Hands over the same root object that was edited, then returns to the parent screen.
     */
    private void save() {
        onSave.accept(rootBlock);
        this.field_22787.method_1507(parent);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        this.method_25420(graphics);

        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 15, 0xFFFFFF);

        String instructions = class_2561.method_43471("gui.beautiful_statistics_screen.scratch.instruction").getString();
        graphics.method_25300(this.field_22793, instructions, this.field_22789 / 2, 30, 0x888888);

        int canvasWidth = this.debugger.isVisible() ? this.field_22789 - DEBUGGER_WIDTH - 50 : this.field_22789 - 40;
        // The canvas background runs from y 80, above the first block row at 110, to 40 above the
        // bottom, matching the layout width.
        graphics.method_25294(20, 80, 20 + canvasWidth, this.field_22790 - 40, 0x33000000);

        // Blocks are drawn in layout order, so a later block is drawn over an earlier one that
        // overlaps it.
        for (ConditionalBlock block : allBlocks) {
            boolean isHovered = block.containsPoint(mouseX, mouseY) && draggedBlock == null;
            boolean isSelected = block == selectedBlock;
            boolean isDragging = block == draggedBlock;

            ScratchBlockRenderer.renderBlock(graphics, block, this.field_22793, isHovered, isSelected, isDragging);
        }

        // The dragged block is drawn again after the others so it stays on top of the block
        // beneath it.
        if (draggedBlock != null) {
            ScratchBlockRenderer.renderBlock(graphics, draggedBlock, this.field_22793, false, false, true);

            if (dragTarget != null) {
                // Green highlight for a valid drop target, red otherwise
                int targetColor = dragDropType != DropType.NONE ? 0x8855FF55 : 0x88FF5555;

                graphics.method_25294(
                    dragTarget.getX() - 2,
                    dragTarget.getY() - 2,
                    dragTarget.getX() + dragTarget.getWidth() + 2,
                    dragTarget.getY() + dragTarget.getHeight() + 2,
                    targetColor
                );
            }
        }

        if (this.debugger.isVisible()) {
            this.debugger.render(graphics, this.field_22793, mouseX, mouseY);
        }

        // The count covers allBlocks only, so the root is never counted; 1 gives "1 block" and 0
        // gives "0 blocks".
        int blockCount = allBlocks.size();
        String countText = blockCount + " block" + (blockCount == 1 ? "" : "s");
        graphics.method_25303(this.field_22793, countText, 25, 85, 0xAAAAAA);

        // The parent class's drawing is called last, so the buttons added in setup appear above
        // the canvas.
        super.method_25394(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Buttons get the event first, so a press on a palette or action button never selects a
        // block.
        if (super.method_25402(mouseX, mouseY, button)) {
            return true;
        }

        // The first block in layout order under the pointer wins.
        for (ConditionalBlock block : allBlocks) {
            if (block.containsPoint((int)mouseX, (int)mouseY)) {
                // Button 0 selects the block and starts dragging it; button 1 only selects it.
                if (button == 0) {
                    draggedBlock = block;
                    dragStartX = (int)mouseX - block.getX();
                    dragStartY = (int)mouseY - block.getY();
                    block.setDragging(true);
                    selectedBlock = block;
                    return true;
                } else if (button == 1) {
                    selectedBlock = block;
                    return true;
                }
            }
        }

        // A press anywhere else, or with another button on a block, clears the selection and is
        // still reported as handled.
        selectedBlock = null;
        return true;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (draggedBlock != null) {
            draggedBlock.setX((int)mouseX - dragStartX);
            draggedBlock.setY((int)mouseY - dragStartY);

            dragTarget = null;
            dragDropType = DropType.NONE;

            // Only nesting is decided while dragging; the target is the first other block under
            // the pointer, not the block's own outline.
            for (ConditionalBlock block : allBlocks) {
                if (block == draggedBlock) continue;

                if (block.containsPoint((int)mouseX, (int)mouseY)) {
                    dragTarget = block;

                    // Blocks that cannot take children, and blocks inside the dragged one, stay a
                    // target with type NONE. They are drawn red and ignored when the mouse is
                    // released.
                    if (canNestInside(dragTarget) && !holds(draggedBlock, dragTarget)) {
                        dragDropType = DropType.NEST_INSIDE;
                    }
                    break;
                }
            }
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // On release the dragged block is positioned again by layoutBlocks, so a drop on no valid
        // target returns it to its slot in the tree.
        if (draggedBlock != null) {
            draggedBlock.setDragging(false);

            if (dragTarget != null && dragDropType == DropType.NEST_INSIDE) {
                // The block is detached from its current place, a parent's children or an If's
                // else chain, before it is re-added, so it never appears twice in the tree.
                removeBlockFromTree(rootBlock, draggedBlock);

                dragTarget.addChild(draggedBlock);
                draggedBlock.setParent(dragTarget);
            } else if (dragTarget == null && draggedBlock.getParent() == null && !rootBlock.getChildren().contains(draggedBlock)) {
                rootBlock.addChild(draggedBlock);
            }

            // Clearing all three drag fields here ends the drag; leaving one set would keep
            // drawing a target or consume later drag events.
            draggedBlock = null;
            dragTarget = null;
            dragDropType = DropType.NONE;

            layoutBlocks();
            this.debugger.setRootBlock(this.rootBlock);
            return true;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    /**
     * ELSE_IF and ELSE are the only types that give false here, besides any type not listed.
     */
    private boolean canNestInside(ConditionalBlock block) {
        return block.getType() == ConditionalBlock.BlockType.IF ||
               block.getType() == ConditionalBlock.BlockType.AND ||
               block.getType() == ConditionalBlock.BlockType.OR ||
               block.getType() == ConditionalBlock.BlockType.XOR ||
               block.getType() == ConditionalBlock.BlockType.NAND ||
               block.getType() == ConditionalBlock.BlockType.NOR ||
               block.getType() == ConditionalBlock.BlockType.IMPLIES ||
               block.getType() == ConditionalBlock.BlockType.NOT;
    }

    // Whether the block is among the outer block's children or its Else-If and Else chain, at any
    // depth.
    private boolean holds(ConditionalBlock outer, ConditionalBlock block) {
        // Used to refuse dropping a block into its own subtree, which would detach that subtree
        // from the root.
        for (ConditionalBlock child : outer.getChildren()) {
            if (child == block || holds(child, block)) {
                return true;
            }
        }
        return outer.hasElse() && (outer.getElseBlock() == block || holds(outer.getElseBlock(), block));
    }

    @Override
    public void method_25419() {
        // Returns without calling onSave, but edits already made to rootBlock remain in that
        // object.
        this.field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Converts the group to a block tree for editing and converts the edited root back to a group
     * when Done is pressed.
     */
    public static ScratchBlockEditorScreenV2 fromConditionGroup(class_437 parent, ConditionGroup group,
                                                               Consumer<ConditionGroup> onSave) {
        ConditionalBlock block = ConditionalBlock.fromConditionGroup(group);
        return new ScratchBlockEditorScreenV2(parent, block,
            (resultBlock) -> onSave.accept(resultBlock.toConditionGroup()));
    }
}
