/*
 * Describes a stat preset whose fields map to JSON keys through Gson, and turns it into a new
 * CustomStatDefinition through createStat. createStat builds fresh lists, goals and condition
 * objects from the template's data, so one template can produce many independent stats. The nested
 * BuiltinTemplates factories fill in five presets in code and mark each one builtin. They add
 * targets through the live getter lists and add goals through the field directly. getAllBuiltin
 * gathers new instances of all five in a fixed order.
 */
package org.braretec.beautiful_statistics_screen.custom;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_7923;

import org.braretec.beautiful_statistics_screen.custom.conditions.ComparisonOperator;
import org.braretec.beautiful_statistics_screen.custom.conditions.ConditionGroup;
import org.braretec.beautiful_statistics_screen.custom.conditions.ConditionType;
import org.braretec.beautiful_statistics_screen.custom.conditions.StatCondition;

/**
 * Pre-built stat templates
 */
public class StatTemplate {
	/**
	 * Identifies the template itself, not the stat: createStat does not pass it on, and each
	 * built-in id starts with "builtin_".
	 */
	@SerializedName("id")
	private String id;

	@SerializedName("name")
	private String name;

	@SerializedName("description")
	private String description;

	@SerializedName("category")
	private String category;

	@SerializedName("icon")
	private String icon;

	@SerializedName("trackingType")
	private CustomStatDefinition.TrackingType trackingType;

	/**
	 * Because the class has a no-argument constructor, Gson runs these initializers. A JSON object
	 * without this key, the tags key or the goals key therefore still leaves an empty list for
	 * createStat to copy.
	 */
	@SerializedName("defaultTargets")
	private List<String> defaultTargets = new ArrayList<>();

	/**
	 * Starts as an empty group; the deep mining and Nether presets each add one condition to it.
	 */
	@SerializedName("defaultConditionGroup")
	private ConditionGroup defaultConditionGroup = new ConditionGroup();

	@SerializedName("aggregationType")
	private CustomStatDefinition.AggregationType aggregationType;

	@SerializedName("formatType")
	private CustomStatDefinition.FormatType formatType;

	@SerializedName("defaultGoals")
	private List<StatGoal> defaultGoals = new ArrayList<>();

	@SerializedName("tags")
	private List<String> tags = new ArrayList<>();

	@SerializedName("color")
	private String color;

	/**
	 * Only the BuiltinTemplates factories set this to true, and createStat does not carry it to
	 * the stat.
	 */
	@SerializedName("builtin")
	private boolean builtin = false;

	// Default constructor for Gson
	public StatTemplate() {
	}

	/**
	 * Builds a new CustomStatDefinition from this template. The template's id and builtin flag are
	 * not carried over, and the lists, goals and condition group are copied, not shared.
	 */
	public CustomStatDefinition createStat() {
		CustomStatDefinition stat = new CustomStatDefinition();
		stat.setName(this.name);
		stat.setDescription(this.description);
		stat.setCategory(this.category);
		stat.setIcon(this.icon);
		stat.setTrackingType(this.trackingType);
		// Copies into a new list, so adding or removing targets on the stat leaves this template's
		// list untouched.
		stat.setTargets(new ArrayList<>(this.defaultTargets));
		if (this.defaultConditionGroup != null) {
			// The condition group is copied with its conditions, since the condition editor edits
			// them in place: the stat never shares them with this template. A null group from Gson
			// leaves the stat's own default in place.
			ConditionGroup group = new ConditionGroup();
			// The copy keeps the template's logic mode; otherwise it would keep whatever a new
			// ConditionGroup starts with.
			group.setLogicMode(this.defaultConditionGroup.getLogicMode());
			for (StatCondition condition : this.defaultConditionGroup.getConditions()) {
				// Only the type, operator, value and negated flag are carried into the new
				// condition.
				group.addCondition(new StatCondition(condition.getType(), condition.getOperator(), condition.getValue(), condition.isNegated()));
			}
			stat.setConditionGroup(group);
		}
		// Aggregation type, format type and color are passed as they are, so a JSON template
		// lacking them hands null to the setters.
		stat.setAggregationType(this.aggregationType);
		stat.setFormatType(this.formatType);
		stat.setColor(this.color);
		stat.setTags(new ArrayList<>(this.tags));

		// Copy goals
		for (StatGoal goal : this.defaultGoals) {
			// Rebuilds each goal from its name, target value, description and reward message;
			// nothing else of the template's goal reaches the stat.
			StatGoal newGoal = new StatGoal(goal.getName(), goal.getTargetValue());
			newGoal.setDescription(goal.getDescription());
			newGoal.setRewardMessage(goal.getRewardMessage());
			stat.addGoal(newGoal);
		}

		// The stat is only built here; the caller decides where it is stored.
		return stat;
	}

	// Getters and Setters
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public CustomStatDefinition.TrackingType getTrackingType() {
		return trackingType;
	}

	public void setTrackingType(CustomStatDefinition.TrackingType trackingType) {
		this.trackingType = trackingType;
	}

	/**
	 * Returns the live list, not a copy, so the factories below add targets through it.
	 */
	public List<String> getDefaultTargets() {
		return defaultTargets;
	}

	/**
	 * Stores the given list itself without copying it; createStat expects it to be non-null when
	 * it copies the targets.
	 */
	public void setDefaultTargets(List<String> targets) {
		this.defaultTargets = targets;
	}

	public CustomStatDefinition.AggregationType getAggregationType() {
		return aggregationType;
	}

	public void setAggregationType(CustomStatDefinition.AggregationType aggregationType) {
		this.aggregationType = aggregationType;
	}

	public CustomStatDefinition.FormatType getFormatType() {
		return formatType;
	}

	public void setFormatType(CustomStatDefinition.FormatType formatType) {
		this.formatType = formatType;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	/**
	 * Returns the live list as well; createStat copies it into the stat's tags.
	 */
	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public boolean isBuiltin() {
		return builtin;
	}

	public void setBuiltin(boolean builtin) {
		this.builtin = builtin;
	}

	/**
	 * Built-in pre-made templates
	 */
	public static class BuiltinTemplates {
		/**
		 * Each factory builds a new template on every call, so callers may change the result
		 * without affecting later calls.
		 */
		public static StatTemplate diamondMining() {
			StatTemplate template = new StatTemplate();
			template.setId("builtin_diamond_mining");
			template.setName("Diamond Mining");
			template.setDescription("Track diamonds mined");
			template.setCategory("mining");
			template.setIcon("minecraft:diamond");
			template.setTrackingType(CustomStatDefinition.TrackingType.BLOCK_MINED);
			template.getDefaultTargets().add("minecraft:diamond_ore");
			template.getDefaultTargets().add("minecraft:deepslate_diamond_ore");
			template.setAggregationType(CustomStatDefinition.AggregationType.SUM);
			template.setFormatType(CustomStatDefinition.FormatType.NUMBER);
			// Every preset color is a "#" followed by six hexadecimal digits, passed unchanged to
			// the stat.
			template.setColor("#55FFFF");
			template.setBuiltin(true);

			// Goals go straight into the field, which has no getter; in every preset they are
			// added in ascending order of target value.
			template.defaultGoals.add(new StatGoal("First Diamond!", 1L));
			template.defaultGoals.add(new StatGoal("Stack of Diamonds", 64L));
			template.defaultGoals.add(new StatGoal("Diamond Hoarder", 256L));

			return template;
		}

		public static StatTemplate mobHunter() {
			StatTemplate template = new StatTemplate();
			template.setId("builtin_mob_hunter");
			template.setName("Mob Hunter");
			template.setDescription("Track hostile mobs killed");
			template.setCategory("combat");
			template.setIcon("minecraft:iron_sword");
			template.setTrackingType(CustomStatDefinition.TrackingType.ENTITY_KILLED);
			// Only these four entity ids are default targets; no other mob is listed.
			template.getDefaultTargets().add("minecraft:zombie");
			template.getDefaultTargets().add("minecraft:skeleton");
			template.getDefaultTargets().add("minecraft:creeper");
			template.getDefaultTargets().add("minecraft:spider");
			template.setAggregationType(CustomStatDefinition.AggregationType.SUM);
			template.setFormatType(CustomStatDefinition.FormatType.NUMBER);
			template.setColor("#FF5555");
			template.setBuiltin(true);

			template.defaultGoals.add(new StatGoal("Monster Slayer", 100L));
			template.defaultGoals.add(new StatGoal("Mob Vanquisher", 500L));
			template.defaultGoals.add(new StatGoal("Legendary Hunter", 1000L));

			return template;
		}

		public static StatTemplate foodConsumption() {
			StatTemplate template = new StatTemplate();
			template.setId("builtin_food_consumption");
			template.setName("Food Eaten");
			template.setDescription("Track food items consumed");
			template.setCategory("survival");
			template.setIcon("minecraft:bread");
			template.setTrackingType(CustomStatDefinition.TrackingType.ITEM_USED);
			// Every item with food properties is a target, so the use of any other item is not counted
			for (class_1792 item : class_7923.field_41178) {
				// Only entries for which method_19264 returns non-null are added, each under the
				// string form of its method_10221 id. The list is built when this factory runs, so
				// it reflects the contents of class_7923.field_41178 at that moment.
				if (item.method_19264() != null) {
					template.getDefaultTargets().add(class_7923.field_41178.method_10221(item).toString());
				}
			}
			template.setAggregationType(CustomStatDefinition.AggregationType.SUM);
			template.setFormatType(CustomStatDefinition.FormatType.NUMBER);
			template.setColor("#FFAA00");
			template.setBuiltin(true);

			template.defaultGoals.add(new StatGoal("First Meal", 1L));
			template.defaultGoals.add(new StatGoal("Well Fed", 100L));
			template.defaultGoals.add(new StatGoal("Glutton", 1000L));

			return template;
		}

		public static StatTemplate deepMining() {
			StatTemplate template = new StatTemplate();
			template.setId("builtin_deep_mining");
			template.setName("Deep Mining");
			template.setDescription("Track blocks mined deep underground");
			template.setCategory("mining");
			template.setIcon("minecraft:deepslate");
			template.setTrackingType(CustomStatDefinition.TrackingType.BLOCK_MINED);
			// The single "*" target is narrowed only by the Y_LEVEL condition added below.
			template.getDefaultTargets().add("*");
			template.setAggregationType(CustomStatDefinition.AggregationType.SUM);
			template.setFormatType(CustomStatDefinition.FormatType.NUMBER);
			template.setColor("#333333");
			template.setBuiltin(true);

			// Add condition for Y < 0
			StatCondition yCondition = new StatCondition(ConditionType.Y_LEVEL, ComparisonOperator.LESS_THAN, "0");
			template.defaultConditionGroup.addCondition(yCondition);

			template.defaultGoals.add(new StatGoal("Underground Explorer", 1000L));
			template.defaultGoals.add(new StatGoal("Deep Delver", 5000L));
			template.defaultGoals.add(new StatGoal("Master Miner", 10000L));

			return template;
		}

		public static StatTemplate netherExploration() {
			StatTemplate template = new StatTemplate();
			template.setId("builtin_nether_time");
			template.setName("Nether Explorer");
			template.setDescription("Track time spent in the Nether");
			template.setCategory("exploration");
			template.setIcon("minecraft:netherrack");
			template.setTrackingType(CustomStatDefinition.TrackingType.TIME_ELAPSED);
			template.getDefaultTargets().add("*");
			template.setAggregationType(CustomStatDefinition.AggregationType.SUM);
			template.setFormatType(CustomStatDefinition.FormatType.TIME);
			template.setColor("#AA0000");
			template.setBuiltin(true);

			// Add condition for Nether dimension
			StatCondition dimCondition = new StatCondition(ConditionType.DIMENSION, ComparisonOperator.EQUALS,
					"minecraft:the_nether");
			// The dimension is matched with EQUALS against the full namespaced id.
			template.defaultConditionGroup.addCondition(dimCondition);

			template.defaultGoals.add(new StatGoal("Nether Visitor", 1200L)); // 1 minute
			template.defaultGoals.add(new StatGoal("Nether Dweller", 72000L)); // 1 hour
			template.defaultGoals.add(new StatGoal("Nether Expert", 360000L)); // 5 hours

			return template;
		}

		/**
		 * Calls every factory anew, so each call returns new template objects, and the food preset
		 * walks class_7923.field_41178 again each time.
		 */
		public static List<StatTemplate> getAllBuiltin() {
			List<StatTemplate> templates = new ArrayList<>();
			templates.add(diamondMining());
			templates.add(mobHunter());
			templates.add(foodConsumption());
			templates.add(deepMining());
			templates.add(netherExploration());
			return templates;
		}
	}
}
