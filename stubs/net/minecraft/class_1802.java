// Stand-in for Items (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): the built-in items under vanilla ids, with the blocks they place.
package net.minecraft;

public class class_1802 {
    public static final class_1792 field_8162 = block("air");

    static {
        // Registers only this handful of blocks and, below, of items, foods and spawn eggs, while
        // Minecraft's Items holds every vanilla item, so any other vanilla id is not registered in
        // this stub.
        for (String id : new String[] {"stone", "grass_block", "dirt", "cobblestone", "oak_planks", "sand", "gravel",
                "gold_ore", "iron_ore", "coal_ore", "diamond_ore", "oak_log", "birch_log", "glass", "white_wool",
                "obsidian", "torch"}) {
            block(id);
        }
        class_7923.register(class_7923.field_41175, "water", new class_2248());
        class_7923.register(class_7923.field_41175, "lava", new class_2248());
    }

    public static final class_1792 field_8077 = block("barrier");
    public static final class_1792 field_8121 = block("ladder");
    public static final class_1792 field_8106 = block("chest");
    public static final class_1792 field_8247 = block("trapped_chest");
    public static final class_1792 field_8466 = block("ender_chest");
    public static final class_1792 field_8545 = block("shulker_box");
    public static final class_1792 field_16307 = block("barrel");
    public static final class_1792 field_8465 = block("crafting_table");
    public static final class_1792 field_8732 = block("furnace");
    public static final class_1792 field_16306 = block("blast_furnace");
    public static final class_1792 field_16309 = block("smoker");
    public static final class_1792 field_17346 = block("campfire");
    public static final class_1792 field_16313 = block("cartography_table");
    public static final class_1792 field_16308 = block("smithing_table");
    public static final class_1792 field_16311 = block("grindstone");
    public static final class_1792 field_16305 = block("stonecutter");
    public static final class_1792 field_8772 = block("loom");
    public static final class_1792 field_16312 = block("lectern");
    public static final class_1792 field_16315 = block("bell");
    public static final class_1792 field_8782 = block("anvil");
    public static final class_1792 field_8657 = block("enchanting_table");
    public static final class_1792 field_8740 = block("brewing_stand");
    public static final class_1792 field_8638 = block("cauldron");
    public static final class_1792 field_8668 = block("beacon");
    public static final class_1792 field_8643 = block("note_block");
    public static final class_1792 field_8239 = block("hopper");
    public static final class_1792 field_8357 = block("dispenser");
    public static final class_1792 field_8878 = block("dropper");
    public static final class_1792 field_22420 = block("target");
    public static final class_1792 field_27051 = block("lightning_rod");
    public static final class_1792 field_8074 = block("flower_pot");
    public static final class_1792 field_8789 = block("red_bed");
    public static final class_1792 field_8539 = block("white_banner");
    public static final class_1792 field_17534 = block("cake");
    public static final class_1792 field_8398 = block("skeleton_skull");
    public static final class_1792 field_8575 = block("player_head");
    public static final class_1792 field_8712 = block("dragon_head");

    static {
        for (String id : new String[] {"coal", "diamond", "iron_ingot", "gold_ingot", "stick", "string", "bone",
                "gunpowder", "ender_pearl", "leather", "arrow", "bow", "bucket", "wooden_sword", "stone_sword",
                "netherite_sword", "wooden_pickaxe", "stone_pickaxe", "iron_pickaxe", "diamond_pickaxe", "iron_axe",
                "diamond_axe", "iron_shovel", "diamond_shovel", "iron_hoe"}) {
            item(id);
        }
    }

    public static final class_1792 field_8371 = item("iron_sword");
    public static final class_1792 field_8802 = item("diamond_sword");
    public static final class_1792 field_8255 = item("shield");
    public static final class_1792 field_8378 = item("fishing_rod");
    public static final class_1792 field_8184 = item("carrot_on_a_stick");
    public static final class_1792 field_23254 = item("warped_fungus_on_a_stick");
    public static final class_1792 field_8090 = item("turtle_helmet");
    public static final class_1792 field_8370 = item("leather_boots");
    public static final class_1792 field_8660 = item("iron_boots");
    public static final class_1792 field_8753 = item("golden_boots");
    public static final class_1792 field_22028 = item("netherite_chestplate");
    public static final class_1792 field_8833 = item("elytra");
    public static final class_1792 field_8175 = item("saddle");
    public static final class_1792 field_8045 = item("minecart");
    public static final class_1792 field_8533 = item("oak_boat");
    public static final class_1792 field_8705 = item("water_bucket");
    public static final class_1792 field_8557 = item("clock");
    public static final class_1792 field_8407 = item("paper");
    public static final class_1792 field_8153 = item("feather");
    public static final class_1792 field_8073 = item("rabbit_foot");
    public static final class_1792 field_8861 = item("wheat");
    public static final class_1792 field_8687 = item("emerald");
    public static final class_1792 field_8137 = item("nether_star");
    public static final class_1792 field_8301 = item("end_crystal");
    public static final class_1792 field_8288 = item("totem_of_undying");
    public static final class_1792 field_8075 = item("music_disc_cat");
    public static final class_1792 field_8463 = food("golden_apple", 4, 1.2f);

    static {
        food("apple", 4, 0.3f);
        food("bread", 5, 0.6f);
        food("beef", 3, 0.3f);
        food("cooked_beef", 8, 0.8f);
        food("porkchop", 3, 0.3f);
        food("cooked_porkchop", 8, 0.8f);
        food("chicken", 2, 0.3f);
        food("cooked_chicken", 6, 0.6f);
        food("cod", 2, 0.1f);
        food("cooked_cod", 5, 0.6f);
        food("carrot", 3, 0.6f);
        food("potato", 1, 0.3f);
        food("baked_potato", 5, 0.6f);
        food("golden_carrot", 6, 1.2f);
        food("cookie", 2, 0.1f);
        food("melon_slice", 2, 0.3f);
        food("rotten_flesh", 4, 0.1f);
        food("spider_eye", 2, 0.8f);
        // Only these fourteen spawn eggs exist here, each naming its mob id, whereas Minecraft
        // registers a spawn egg for each of its spawnable mobs.
        for (String mob : new String[] {"blaze", "chicken", "cow", "creeper", "enderman", "horse", "pig", "sheep",
                "skeleton", "spider", "villager", "witch", "wolf", "zombie"}) {
            class_7923.register(class_7923.field_41178, mob + "_spawn_egg", new class_1826(new class_2960(mob)));
        }
        // Tags are filled by hand and hold only the items listed, so logs has just oak and birch
        // logs, planks just oak planks, wool just white wool and beds just the red bed, while
        // Minecraft loads its tags from data packs and those tags take in every colour and wood
        // variant.
        tag("swords", "wooden_sword", "stone_sword", "iron_sword", "diamond_sword", "netherite_sword");
        tag("pickaxes", "wooden_pickaxe", "stone_pickaxe", "iron_pickaxe", "diamond_pickaxe");
        tag("axes", "iron_axe", "diamond_axe");
        tag("shovels", "iron_shovel", "diamond_shovel");
        tag("hoes", "iron_hoe");
        tag("tools", "wooden_sword", "stone_sword", "iron_sword", "diamond_sword", "netherite_sword", "wooden_pickaxe",
            "stone_pickaxe", "iron_pickaxe", "diamond_pickaxe", "iron_axe", "diamond_axe", "iron_shovel", "diamond_shovel",
            "iron_hoe");
        tag("logs", "oak_log", "birch_log");
        tag("logs_that_burn", "oak_log", "birch_log");
        tag("planks", "oak_planks");
        tag("wool", "white_wool");
        tag("sand", "sand");
        tag("coals", "coal");
        tag("arrows", "arrow");
        tag("beds", "red_bed");
        tag("banners", "white_banner");
        tag("boats", "oak_boat");
        tag("fishes", "cod", "cooked_cod");
        tag("music_discs", "music_disc_cat");
        tag("anvil", "anvil");
    }

    private static class_1792 item(String id) {
        return class_7923.register(class_7923.field_41178, id, new class_1792(null, null));
    }

    private static class_1792 food(String id, int nutrition, float saturation) {
        return class_7923.register(class_7923.field_41178, id, new class_1792(new class_4174(nutrition, saturation), null));
    }

    private static class_1792 block(String id) {
        class_2248 block = class_7923.register(class_7923.field_41175, id, new class_2248());
        block.item = class_7923.register(class_7923.field_41178, id, new class_1792(null, block));
        return block.item;
    }

    private static void tag(String tag, String... items) {
        for (String item : items) {
            class_7923.field_41178.method_10223(new class_2960(item)).tags.add(new class_2960(tag));
        }
    }
}
