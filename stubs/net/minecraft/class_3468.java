// Stand-in for Stats (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): the stat types and the vanilla custom stats.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_3468 {
    /**
     * Stat types are kept in this local map keyed by id, whereas the game registers them in its
     * stat type registry.
     */
    static final Map<class_2960, class_3448<?>> TYPES = new LinkedHashMap<>();

    public static final class_3448<class_2248> field_15427 = type("mined", class_7923.field_41175);
    public static final class_3448<class_1792> field_15370 = type("crafted", class_7923.field_41178);
    public static final class_3448<class_1792> field_15372 = type("used", class_7923.field_41178);
    public static final class_3448<class_1792> field_15383 = type("broken", class_7923.field_41178);
    public static final class_3448<class_1792> field_15392 = type("picked_up", class_7923.field_41178);
    public static final class_3448<class_1792> field_15405 = type("dropped", class_7923.field_41178);
    public static final class_3448<class_1299<?>> field_15403 = type("killed", class_7923.field_41177);
    public static final class_3448<class_1299<?>> field_15411 = type("killed_by", class_7923.field_41177);
    public static final class_3448<class_2960> field_15419 = type("custom", class_7923.field_41183);

    static {
        for (String path : new String[] {"leave_game", "play_time", "total_world_time", "time_since_death",
                "time_since_rest", "sneak_time", "walk_one_cm", "crouch_one_cm", "sprint_one_cm", "walk_on_water_one_cm",
                "fall_one_cm", "climb_one_cm", "fly_one_cm", "walk_under_water_one_cm", "minecart_one_cm", "boat_one_cm",
                "pig_one_cm", "horse_one_cm", "aviate_one_cm", "swim_one_cm", "strider_one_cm", "jump", "drop",
                "damage_dealt", "damage_dealt_absorbed", "damage_dealt_resisted", "damage_taken",
                "damage_blocked_by_shield", "damage_absorbed", "damage_resisted", "deaths", "mob_kills", "animals_bred",
                "player_kills", "fish_caught", "talked_to_villager", "traded_with_villager", "eat_cake_slice",
                "fill_cauldron", "use_cauldron", "clean_armor", "clean_banner", "clean_shulker_box",
                "interact_with_brewingstand", "interact_with_beacon", "inspect_dropper", "inspect_hopper",
                "inspect_dispenser", "play_noteblock", "tune_noteblock", "pot_flower", "trigger_trapped_chest",
                "open_enderchest", "enchant_item", "play_record", "interact_with_furnace", "interact_with_crafting_table",
                "open_chest", "sleep_in_bed", "open_shulker_box", "open_barrel", "interact_with_blast_furnace",
                "interact_with_smoker", "interact_with_lectern", "interact_with_campfire",
                "interact_with_cartography_table", "interact_with_loom", "interact_with_stonecutter", "bell_ring",
                "raid_trigger", "raid_win", "interact_with_anvil", "interact_with_grindstone", "target_hit",
                "interact_with_smithing_table"}) {
            class_2960 id = class_7923.register(class_7923.field_41183, path, new class_2960(path));
            // The game gives each custom stat a formatter such as distance or time; this stub
            // creates them with none.
            field_15419.method_14956(id);
        }
    }

    /**
     * Only seven custom ids get fields here, while the game's Stats declares a field for every
     * custom stat.
     */
    public static final class_2960 field_15421 = custom("deaths");
    public static final class_2960 field_15399 = custom("damage_dealt");
    public static final class_2960 field_15388 = custom("damage_taken");
    public static final class_2960 field_15417 = custom("play_time");
    public static final class_2960 field_15428 = custom("jump");
    public static final class_2960 field_15414 = custom("mob_kills");
    public static final class_2960 field_15410 = custom("animals_bred");

    private static <T> class_3448<T> type(String id, class_2378<T> registry) {
        class_3448<T> type = new class_3448<>(new class_2960(id), registry);
        TYPES.put(type.id, type);
        return type;
    }

    private static class_2960 custom(String path) {
        return class_7923.field_41183.method_10223(new class_2960(path));
    }
}
