/*
 * Holds one node of a tree of condition blocks for a graphical editor, and converts between that
 * tree and a flat ConditionGroup. Each block carries a type, an optional StatCondition, an ordered
 * child list, an optional else block and a colour, all written by Gson through their
 * @SerializedName fields. Position, size, drag state and parent are transient, so they are rebuilt
 * by the UI after loading. calculateTotalHeight, getTotalBlockCount and getDepth recurse through
 * children. toConditionGroup flattens the whole subtree into one group, and fromConditionGroup
 * rebuilds a two-level tree from a group.
 */
package org.braretec.beautiful_statistics_screen.custom.conditions;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 条件块数据结构 - 用于图形化编程面板
 * 每个块代表一个逻辑判断（If, And, Or, Else等）
 */
public class ConditionalBlock {
    // 块类型
    public enum BlockType {
        /**
         * Each constant pairs a display label with a hex colour string; every constructor copies
         * that colour into the block's colour field.
         */
        IF("If", "#4A90E2"),           // 蓝色 - 主条件
        AND("And", "#50C878"),          // 绿色 - 与逻辑
        OR("Or", "#FFB347"),            // 橙色 - 或逻辑
        NOT("Not", "#FF6B6B"),          // 红色 - 非逻辑
        ELSE_IF("Else If", "#9B59B6"),  // 紫色 - 否则如果
        ELSE("Else", "#7F8C8D"),        // 灰色 - 否则
        XOR("Xor", "#FF9800"),          // 深橙色 - 异或逻辑
        NAND("Nand", "#795548"),        // 棕色 - 与非逻辑
        NOR("Nor", "#607D8B"),          // 蓝灰色 - 或非逻辑
        IMPLIES("Implies", "#00BCD4");  // 青色 - 蕴含逻辑（A implies B）

        private final String displayName;
        private final String defaultColor;

        BlockType(String displayName, String defaultColor) {
            this.displayName = displayName;
            this.defaultColor = defaultColor;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getDefaultColor() {
            return defaultColor;
        }
    }

    @SerializedName("id")
    private String id;

    @SerializedName("type")
    private BlockType type;

    @SerializedName("condition")
    private StatCondition condition;

    @SerializedName("children")
    private List<ConditionalBlock> children;

    /**
     * The else block is counted by calculateTotalHeight and getTotalBlockCount, but getDepth and
     * toConditionGroup never visit it.
     */
    @SerializedName("elseBlock")
    private ConditionalBlock elseBlock;

    @SerializedName("color")
    private String color;

    // UI相关字段（不序列化）
    private transient int x;
    private transient int y;
    /**
     * These 200 by 60 defaults are what containsPoint and calculateTotalHeight use until a setter
     * changes them.
     */
    private transient int width = 200;
    private transient int height = 60;
    private transient boolean isDragging = false;
    /**
     * addChild does not set this field, so callers must link the parent themselves with setParent.
     */
    private transient ConditionalBlock parent;

    /**
     * 默认构造器
     */
    public ConditionalBlock() {
        this.id = UUID.randomUUID().toString();
        this.type = BlockType.IF;
        this.children = new ArrayList<>();
        this.color = BlockType.IF.getDefaultColor();
    }

    /**
     * 创建指定类型的块
     */
    public ConditionalBlock(BlockType type) {
        this.id = UUID.randomUUID().toString();
        this.type = type;
        this.children = new ArrayList<>();
        this.color = type.getDefaultColor();
    }

    /**
     * 创建带条件的块
     */
    public ConditionalBlock(BlockType type, StatCondition condition) {
        this.id = UUID.randomUUID().toString();
        this.type = type;
        this.condition = condition;
        this.children = new ArrayList<>();
        this.color = type.getDefaultColor();
    }

    // Getters
    public String getId() {
        return id;
    }

    public BlockType getType() {
        return type;
    }

    public StatCondition getCondition() {
        return condition;
    }

    public List<ConditionalBlock> getChildren() {
        return children;
    }

    public ConditionalBlock getElseBlock() {
        return elseBlock;
    }

    public String getColor() {
        return color;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isDragging() {
        return isDragging;
    }

    public ConditionalBlock getParent() {
        return parent;
    }

    // Setters
    public void setType(BlockType type) {
        // The colour is replaced only when it is null or empty, so changing an IF block to OR
        // keeps the IF blue rather than switching to the OR orange.
        this.type = type;
        if (this.color == null || this.color.isEmpty()) {
            this.color = type.getDefaultColor();
        }
    }

    public void setCondition(StatCondition condition) {
        this.condition = condition;
    }

    public void setElseBlock(ConditionalBlock elseBlock) {
        this.elseBlock = elseBlock;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDragging(boolean dragging) {
        this.isDragging = dragging;
    }

    public void setParent(ConditionalBlock parent) {
        this.parent = parent;
    }

    // Child management
    public void addChild(ConditionalBlock child) {
        this.children.add(child);
    }

    public void removeChild(ConditionalBlock child) {
        // ConditionalBlock does not override equals, so this removes the first entry that is the
        // same instance, and does nothing if there is none.
        this.children.remove(child);
    }

    public void removeChild(int index) {
        // An index outside 0..size-1 is ignored silently instead of throwing.
        if (index >= 0 && index < children.size()) {
            this.children.remove(index);
        }
    }

    public boolean hasCondition() {
        return this.condition != null;
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    public boolean hasElse() {
        return elseBlock != null;
    }

    /**
     * 检查鼠标位置是否在此块内
     */
    public boolean containsPoint(int px, int py) {
        // Both edges are inclusive. A block at x=10 with width 200 accepts px from 10 through 210,
        // which is 201 columns.
        return px >= x && px <= x + width && py >= y && py <= y + height;
    }

    /**
     * 计算块及其子块的总高度
     */
    public int calculateTotalHeight() {
        // Each child and the else block add their own total plus 5 pixels of spacing. For a
        // 60-high block with two 60-high leaf children and no else block, the result is 60 + 65 +
        // 65 = 190.
        int total = height;

        if (hasChildren()) {
            for (ConditionalBlock child : children) {
                total += child.calculateTotalHeight() + 5; // 5px default spacing
            }
        }

        if (hasElse()) {
            total += elseBlock.calculateTotalHeight() + 5;
        }

        return total;
    }

    /**
     * 转换为ConditionGroup（用于实际条件评估）
     */
    public ConditionGroup toConditionGroup() {
        ConditionGroup group = new ConditionGroup();

        // 设置逻辑模式
        if (type == BlockType.OR) {
            // Only OR produces OR mode. Every other type, including XOR, NAND, NOR, IMPLIES, NOT
            // and ELSE, yields an AND group.
            group.setLogicMode(LogicMode.OR);
        } else {
            group.setLogicMode(LogicMode.AND);
        }

        // 添加自己的条件
        if (condition != null) {
            // A NOT block adds a negated copy, so the block's own condition is left as it was
            // when the type later changes.
            StatCondition own = condition;
            // The copy always has negated set to true, so a condition that was already negated
            // stays negated rather than flipping back.
            if (type == BlockType.NOT && condition != null) {
                // NOT类型 - 反转条件
                own = new StatCondition(condition.getType(), condition.getOperator(), condition.getValue(), true);
            }
            group.addCondition(own);
        }

        // 添加子块条件
        for (ConditionalBlock child : children) {
            // Only the child group's conditions are copied, so the child's own logic mode and any
            // deeper nesting are merged into this group's mode.
            ConditionGroup childGroup = child.toConditionGroup();
            for (StatCondition childCondition : childGroup.getConditions()) {
                group.addCondition(childCondition);
            }
        }

        return group;
    }

    /**
     * 从ConditionGroup创建块结构
     */
    public static ConditionalBlock fromConditionGroup(ConditionGroup group) {
        if (group == null || group.isEmpty()) {
            // A null or empty group yields an IF block with no condition and no children.
            return new ConditionalBlock(BlockType.IF);
        }

        BlockType type = group.getLogicMode() == LogicMode.OR ? BlockType.OR : BlockType.AND;
        ConditionalBlock block = new ConditionalBlock(type);

        // 转换每个条件为一个IF或NOT子块
        for (StatCondition condition : group.getConditions()) {
            // Each child shares the group's StatCondition instance rather than a copy. A negated
            // condition becomes a NOT child, and toConditionGroup later turns that child back into
            // a negated condition.
            BlockType childType = condition.isNegated() ? BlockType.NOT : BlockType.IF;
            ConditionalBlock childBlock = new ConditionalBlock(childType, condition);
            block.addChild(childBlock);
        }

        return block;
    }

    /**
     * 获取块的深度（用于布局计算）
     */
    public int getDepth() {
        int maxChildDepth = 0;
        for (ConditionalBlock child : children) {
            maxChildDepth = Math.max(maxChildDepth, child.getDepth());
        }
        // A leaf has depth 1, and each level adds one above its deepest child. Else blocks are not
        // counted.
        return 1 + maxChildDepth;
    }

    /**
     * 获取所有块的数量（包括子块）
     */
    public int getTotalBlockCount() {
        // The count starts at 1 for this block, then adds every child subtree and the else
        // subtree.
        int count = 1;
        for (ConditionalBlock child : children) {
            count += child.getTotalBlockCount();
        }
        if (elseBlock != null) {
            count += elseBlock.getTotalBlockCount();
        }
        return count;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Produces text such as "And [2 blocks]", or "If (" followed by the condition's own text
        // and ")".
        sb.append(type.getDisplayName());

        if (condition != null) {
            sb.append(" (").append(condition.toString()).append(")");
        }

        if (hasChildren()) {
            sb.append(" [").append(children.size()).append(" blocks]");
        }

        return sb.toString();
    }
}
