/*
 * Holds one user-defined statistic as a Gson-mapped object: what it tracks, which targets, the
 * conditions, how values are combined and shown, plus its running counter, goals and display
 * options. The no-argument constructor fills defaults and a fresh random id, so fields missing
 * from loaded JSON keep those defaults. Conditions live either in a ConditionGroup or in a
 * ConditionalBlock; each setter clears the other, and getEffectiveConditionGroup picks whichever
 * is in use. Callers raise the counter with increment, then call checkGoals to learn which goals
 * were just reached, and read it back through getFormattedValue, which picks a formatter from
 * formatType.
 */
package org.braretec.beautiful_statistics_screen.custom;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_2960;

import org.braretec.beautiful_statistics_screen.custom.conditions.ConditionGroup;
import org.braretec.beautiful_statistics_screen.custom.conditions.ConditionalBlock;
import org.braretec.beautiful_statistics_screen.util.StatFormatter;

public class CustomStatDefinition {

    /**
     * Random UUID string, set by the constructor and by regenerateId; it also forms the path of
     * getResourceLocation.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("icon")
    private String icon;

    /**
     * The constructor gives no default here, so it stays null until set or loaded.
     */
    @SerializedName("trackingType")
    private TrackingType trackingType;

    /**
     * addTarget keeps entries unique, but setTargets replaces the list as given without that
     * check.
     */
    @SerializedName("targets")
    private List<String> targets;

    /**
     * Through the setters at most one of conditionGroup and conditionalBlock is non-null; a new
     * instance starts with an empty group and no block.
     */
    @SerializedName("conditionGroup")
    private ConditionGroup conditionGroup;

    @SerializedName("conditionalBlock")
    private ConditionalBlock conditionalBlock;

    @SerializedName("aggregationType")
    private AggregationType aggregationType;

    @SerializedName("formatType")
    private FormatType formatType;

    @SerializedName("category")
    private String category;

    /**
     * Raw counter whose unit depends on formatType; for PERCENTAGE it is read as hundredths of a
     * percent.
     */
    @SerializedName("currentValue")
    private long currentValue;

    @SerializedName("enabled")
    private boolean enabled;

    /**
     * Epoch milliseconds from System.currentTimeMillis, as is lastUpdated.
     */
    @SerializedName("createdTime")
    private long createdTime;

    @SerializedName("lastUpdated")
    private long lastUpdated;

    @SerializedName("goals")
    private List<StatGoal> goals;

    /**
     * Colour kept as a text value; the constructor sets "#FFFFFF".
     */
    @SerializedName("color")
    private String color;

    @SerializedName("tags")
    private List<String> tags;

    @SerializedName("pinned")
    private boolean pinned;

    @SerializedName("showInHud")
    private boolean showInHud;

    @SerializedName("notes")
    private String notes;

    /**
     * Each constant carries a display name and a description as fixed text.
     */
    public enum TrackingType {
        BLOCK_MINED("Block Mined", "Track blocks broken"),
        BLOCK_PLACED("Block Placed", "Track blocks placed"),
        ITEM_USED("Item Used", "Track items used"),
        ITEM_CRAFTED("Item Crafted", "Track items crafted"),
        ITEM_PICKED_UP("Item Picked Up", "Track items picked up"),
        ITEM_DROPPED("Item Dropped", "Track items dropped"),
        ENTITY_KILLED("Entity Killed", "Track entities killed"),
        ENTITY_BRED("Entity Bred", "Track entities bred"),
        DAMAGE_DEALT("Damage Dealt", "Track damage dealt"),
        DAMAGE_TAKEN("Damage Taken", "Track damage taken"),
        DISTANCE_TRAVELED("Distance Traveled", "Track distance in specific conditions"),
        TIME_ELAPSED("Time Elapsed", "Track time spent in conditions"),
        CUSTOM_EVENT("Custom Event", "Track custom game events");

        private final String displayName;
        private final String description;

        TrackingType(String displayName, String description) {
            this.displayName = displayName;
            this.description = description;
        }

        public String getDisplayName() { return displayName; }
        public String getDescription() { return description; }
    }

    /**
     * A type, operator and value triple; the value is kept as text for every type, such as "64"
     * for Y_LEVEL or "rain" for WEATHER.
     */
    public static class Condition {
        @SerializedName("type")
        private ConditionType type;

        @SerializedName("value")
        private String value;

        @SerializedName("operator")
        private Operator operator;

        /**
         * exampleValue is sample input text for each type, not a default that is applied.
         */
        public enum ConditionType {
            BIOME("In Biome", "minecraft:plains"),
            DIMENSION("In Dimension", "minecraft:overworld"),
            Y_LEVEL("Y Level", "64"),
            LIGHT_LEVEL("Light Level", "15"),
            WEATHER("Weather", "rain"),
            TIME_OF_DAY("Time of Day", "day"),
            GAME_MODE("Game Mode", "survival"),
            EFFECT("Has Effect", "minecraft:speed"),
            TOOL_TYPE("Tool Type", "minecraft:diamond_pickaxe"),
            ENCHANTMENT("Has Enchantment", "minecraft:fortune");

            private final String displayName;
            private final String exampleValue;

            ConditionType(String displayName, String exampleValue) {
                this.displayName = displayName;
                this.exampleValue = exampleValue;
            }

            public String getDisplayName() { return displayName; }
            public String getExampleValue() { return exampleValue; }
        }

        /**
         * symbol is the text shown for the operator; CONTAINS uses a word rather than a sign.
         */
        public enum Operator {
            EQUALS("="), NOT_EQUALS("≠"), GREATER_THAN(">"), LESS_THAN("<"),
            GREATER_OR_EQUAL("≥"), LESS_OR_EQUAL("≤"), CONTAINS("contains");

            private final String symbol;
            Operator(String symbol) { this.symbol = symbol; }
            public String getSymbol() { return symbol; }
        }

        /**
         * Leaves type, operator and value null until the setters run.
         */
        public Condition() {}

        public Condition(ConditionType type, Operator operator, String value) {
            this.type = type;
            this.operator = operator;
            this.value = value;
        }

        public ConditionType getType() { return type; }
        public Operator getOperator() { return operator; }
        public String getValue() { return value; }

        public void setType(ConditionType type) { this.type = type; }
        public void setOperator(Operator operator) { this.operator = operator; }
        public void setValue(String value) { this.value = value; }
    }

    /**
     * This class stores the chosen aggregation and never applies it itself.
     */
    public enum AggregationType {
        SUM("Sum All", "Add all tracked values together"),
        INDIVIDUAL("Track Each", "Track each target separately"),
        AVERAGE("Average", "Calculate average of all targets"),
        MAX("Maximum", "Track only the highest value"),
        MIN("Minimum", "Track only the lowest value");

        private final String displayName;
        private final String description;

        AggregationType(String displayName, String description) {
            this.displayName = displayName;
            this.description = description;
        }

        public String getDisplayName() { return displayName; }
        public String getDescription() { return description; }
    }

    /**
     * example shows sample output text; getFormattedValue maps each constant to its formatter.
     */
    public enum FormatType {
        NUMBER("Number", "1,234,567"),
        DISTANCE("Distance", "12.3 km"),
        TIME("Time", "1h 23m 45s"),
        PERCENTAGE("Percentage", "78.9%"),
        DAMAGE("Damage", "123.5 HP");

        private final String displayName;
        private final String example;

        FormatType(String displayName, String example) {
            this.displayName = displayName;
            this.example = example;
        }

        public String getDisplayName() { return displayName; }
        public String getExample() { return example; }
    }

    /**
     * Each new instance gets its own UUID and empty lists; the two timestamps come from separate
     * clock reads, so they can differ by a millisecond.
     */
    public CustomStatDefinition() {
        this.id = UUID.randomUUID().toString();
        this.targets = new ArrayList<>();
        this.conditionGroup = new ConditionGroup();
        this.goals = new ArrayList<>();
        this.tags = new ArrayList<>();
        this.enabled = true;
        this.currentValue = 0;
        this.createdTime = System.currentTimeMillis();
        this.lastUpdated = System.currentTimeMillis();
        this.aggregationType = AggregationType.SUM;
        this.formatType = FormatType.NUMBER;
        this.category = "custom";
        this.pinned = false;
        this.showInHud = false;
        this.color = "#FFFFFF";
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public String getIcon() { return icon; }
    public TrackingType getTrackingType() { return trackingType; }
    /**
     * Returns the live list, so changes made by the caller change this definition.
     */
    public java.util.List<String> getTargets() { return targets; }
    public ConditionGroup getConditionGroup() { return conditionGroup; }
    public ConditionalBlock getConditionalBlock() { return conditionalBlock; }

    /**
     * The block wins when present and is converted on every call; otherwise the stored group is
     * returned, which is null after setConditionalBlock(null).
     */
    public ConditionGroup getEffectiveConditionGroup() {
        if (conditionalBlock != null) {
            return conditionalBlock.toConditionGroup();
        }
        return conditionGroup;
    }

    /**
     * True exactly when getEffectiveConditionGroup takes the conversion path.
     */
    public boolean usesAdvancedBlocks() {
        return conditionalBlock != null;
    }
    public AggregationType getAggregationType() { return aggregationType; }
    public FormatType getFormatType() { return formatType; }
    public String getCategory() { return category; }
    public long getCurrentValue() { return currentValue; }
    public boolean isEnabled() { return enabled; }
    public long getCreatedTime() { return createdTime; }
    public long getLastUpdated() { return lastUpdated; }
    public java.util.List<StatGoal> getGoals() { return goals; }
    public String getColor() { return color; }
    public java.util.List<String> getTags() { return tags; }
    public boolean isPinned() { return pinned; }
    public boolean isShowInHud() { return showInHud; }
    public String getNotes() { return notes; }

    public void setName(String name) { this.name = name; }
    public void setDescription(String description) { this.description = description; }
    public void setIcon(String icon) { this.icon = icon; }
    public void setTrackingType(TrackingType trackingType) { this.trackingType = trackingType; }
    public void setTargets(java.util.List<String> targets) { this.targets = targets; }
    /**
     * Clearing the block makes this group the effective one.
     */
    public void setConditionGroup(ConditionGroup conditionGroup) {
        this.conditionGroup = conditionGroup;
        this.conditionalBlock = null;
    }
    /**
     * Clearing the group keeps only one condition form active; passing null leaves neither set.
     */
    public void setConditionalBlock(ConditionalBlock conditionalBlock) {
        this.conditionalBlock = conditionalBlock;
        this.conditionGroup = null;
    }
    public void setAggregationType(AggregationType aggregationType) { this.aggregationType = aggregationType; }
    public void setFormatType(FormatType formatType) { this.formatType = formatType; }
    public void setCategory(String category) { this.category = category; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public void setGoals(java.util.List<StatGoal> goals) { this.goals = goals; }
    public void setColor(String color) { this.color = color; }
    public void setTags(java.util.List<String> tags) { this.tags = tags; }
    public void setPinned(boolean pinned) { this.pinned = pinned; }
    public void setShowInHud(boolean showInHud) { this.showInHud = showInHud; }
    public void setNotes(String notes) { this.notes = notes; }

    /**
     * contains compares with equals, so adding "minecraft:stone" twice keeps one entry.
     */
    public void addTarget(String target) {
        if (!targets.contains(target)) {
            targets.add(target);
        }
    }

    /**
     * Removes the first equal entry; a missing target leaves the list unchanged.
     */
    public void removeTarget(String target) {
        targets.remove(target);
    }

    /**
     * Unlike addTarget, no duplicate check, so the same goal can be added twice.
     */
    public void addGoal(StatGoal goal) {
        goals.add(goal);
    }

    public void removeGoal(StatGoal goal) {
        goals.remove(goal);
    }

    public void addTag(String tag) {
        if (!tags.contains(tag)) {
            tags.add(tag);
        }
    }

    public void removeTag(String tag) {
        tags.remove(tag);
    }

    /**
     * amount is added without a sign or overflow check, so a negative amount lowers the value.
     * Goals are not checked here; callers that must react to a goal call checkGoals afterwards.
     */
    public void increment(long amount) {
        this.currentValue += amount;
        // The timestamp is refreshed even when amount is zero.
        this.lastUpdated = System.currentTimeMillis();
    }

    /**
     * Each goal decides through checkAndMarkAchieved with the current value; only goals for which
     * it returns true are collected, so an empty list means none were reported on this call.
     */
    public java.util.List<StatGoal> checkGoals() {
        java.util.List<StatGoal> newlyAchieved = new ArrayList<>();
        for (StatGoal goal : goals) {
            if (goal.checkAndMarkAchieved(currentValue)) {
                newlyAchieved.add(goal);
            }
        }
        return newlyAchieved;
    }

    /**
     * Only the counter and timestamp change; goals and their state are left as they are.
     */
    public void reset() {
        this.currentValue = 0;
        this.lastUpdated = System.currentTimeMillis();
    }

    /**
     * A new id also changes the result of getResourceLocation, and createdTime restarts at now.
     */
    public void regenerateId() {
        this.id = UUID.randomUUID().toString();
        this.createdTime = System.currentTimeMillis();
        this.lastUpdated = System.currentTimeMillis();
    }

    /**
     * Falls back to "Unnamed Stat" when name is null before passing it to class_2561.method_43470.
     */
    public class_2561 getDisplayName() {
        return class_2561.method_43470(name != null ? name : "Unnamed Stat");
    }

    /**
     * A null description becomes an empty string rather than null.
     */
    public class_2561 getDescriptionComponent() {
        return class_2561.method_43470(description != null ? description : "");
    }

    public String getFormattedValue() {
        // formatType must be non-null here, since a switch on a null enum throws
        // NullPointerException.
        switch (formatType) {
            case DISTANCE:
                return StatFormatter.formatDistance(currentValue);
            case TIME:
                return StatFormatter.formatTime(currentValue);
            case PERCENTAGE:
                // Treats the counter as hundredths, so 7890 becomes "78.90%".
                return String.format("%.2f%%", currentValue / 100.0);
            case DAMAGE:
                return StatFormatter.formatDamage(currentValue);
            case NUMBER:
            // NUMBER and any other case share the full-value formatter.
            default:
                return StatFormatter.formatValueFull(currentValue);
        }
    }

    /**
     * The path is "custom/" followed by the UUID, whose lowercase hex digits and hyphens are valid
     * path characters.
     */
    public class_2960 getResourceLocation() {
        return new class_2960(
            "beautiful_statistics_screen",
            "custom/" + id
        );
    }

    @Override
    public String toString() {
        // Lists only the target count, not the targets themselves; targets must be non-null here.
        return "CustomStat{" +
            "name='" + name + '\'' +
            ", trackingType=" + trackingType +
            ", targets=" + targets.size() +
            ", value=" + currentValue +
            '}';
    }
}
