/*
 * Registers /statistics, with /stats redirecting to it, for viewing and changing vanilla player
 * statistics, gated by the server's requireOpForCommands setting. Stat names typed as strings are
 * turned into stat objects by parseStat, which splits namespace:type/target and looks the target
 * up in the block, item, entity or custom-stat registry. view prints five fixed custom stats,
 * clear resets either three fixed stats or one parsed stat, set and increase write new values, and
 * restore writes the latest StatBackupManager backup onto the executing player. Handlers return
 * the number of players affected, or for restore the number of stats written, and 0 when a stat or
 * backup cannot be found.
 */
package org.braretec.beautiful_statistics_screen.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2186;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3445;
import net.minecraft.class_3468;
import net.minecraft.class_7923;

import org.braretec.beautiful_statistics_screen.Beautiful_statistics_screen;
import org.braretec.beautiful_statistics_screen.backup.StatBackupManager;
import org.braretec.beautiful_statistics_screen.config.ModConfig;

public class StatsCommand {
    
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // /statistics command
        dispatcher.register(class_2170.method_9247("statistics")
            .requires(source -> !ModConfig.getServer().requireOpForCommands || source.method_9259(2))
            .then(class_2170.method_9247("view")
                .then(class_2170.method_9244("targets", class_2186.method_9308())
                    .executes(ctx -> viewStats(ctx, class_2186.method_9312(ctx, "targets")))))
            .then(class_2170.method_9247("clear")
                .then(class_2170.method_9244("targets", class_2186.method_9308())
                    .executes(ctx -> clearStats(ctx, class_2186.method_9312(ctx, "targets"), null))
                    .then(class_2170.method_9244("stat", StringArgumentType.string())
                        .suggests(statSuggestions())
                        .executes(ctx -> clearStats(ctx, class_2186.method_9312(ctx, "targets"), StringArgumentType.getString(ctx, "stat"))))))
            .then(class_2170.method_9247("set")
                .then(class_2170.method_9244("targets", class_2186.method_9308())
                    .then(class_2170.method_9244("stat", StringArgumentType.string())
                        .suggests(statSuggestions())
                        .then(class_2170.method_9244("value", IntegerArgumentType.integer(0))
                            .executes(ctx -> setStat(ctx, 
                                class_2186.method_9312(ctx, "targets"),
                                StringArgumentType.getString(ctx, "stat"),
                                IntegerArgumentType.getInteger(ctx, "value")))))))
            .then(class_2170.method_9247("increase")
                .then(class_2170.method_9244("targets", class_2186.method_9308())
                    .then(class_2170.method_9244("stat", StringArgumentType.string())
                        .suggests(statSuggestions())
                        .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
                            .executes(ctx -> increaseStat(ctx,
                                class_2186.method_9312(ctx, "targets"),
                                StringArgumentType.getString(ctx, "stat"),
                                IntegerArgumentType.getInteger(ctx, "amount")))))))
            .then(class_2170.method_9247("restore")
                .executes(StatsCommand::restoreStats))
        );
        
        // Alias: /stats
        dispatcher.register(class_2170.method_9247("stats")
            .requires(source -> !ModConfig.getServer().requireOpForCommands || source.method_9259(2))
            .redirect(dispatcher.getRoot().getChild("statistics")));
    }
    
    private static SuggestionProvider<class_2168> statSuggestions() {
        return (context, builder) -> {
            // A fixed list in the namespace:type/target form that parseStat reads; nothing here
            // checks the entries against the registries.
            String[] suggestions = {
                "minecraft:custom/jump",
                "minecraft:custom/walk_one_cm",
                "minecraft:custom/run_one_cm",
                "minecraft:custom/damage_dealt",
                "minecraft:custom/damage_taken",
                "minecraft:custom/deaths",
                "minecraft:custom/play_time",
                "minecraft:used/diamond_pickaxe",
                "minecraft:crafted/diamond_sword",
                "minecraft:mined/stone",
                "minecraft:killed/zombie",
                "minecraft:killed_by/creeper"
            };
            
            class_2172.method_9253(suggestions, builder);
            return builder.buildFuture();
        };
    }
    
    private static int viewStats(CommandContext<class_2168> ctx, Collection<class_3222> targets) {
        class_2168 source = ctx.getSource();
        
        for (class_3222 player : targets) {
            source.method_9226(() -> class_2561.method_43470("Statistics for " + player.method_5477().getString() + ":"), false);
            
            // Show some common stats
            showStat(source, player, class_3468.field_15419.method_14956(class_3468.field_15421), "Deaths");
            showStat(source, player, class_3468.field_15419.method_14956(class_3468.field_15399), "Damage Dealt");
            showStat(source, player, class_3468.field_15419.method_14956(class_3468.field_15388), "Damage Taken");
            showStat(source, player, class_3468.field_15419.method_14956(class_3468.field_15417), "Play Time");
            showStat(source, player, class_3468.field_15419.method_14956(class_3468.field_15428), "Jumps");
        }
        
        // Returns the number of players shown, whatever their stat values are.
        return targets.size();
    }
    
    private static void showStat(class_2168 source, class_3222 player, class_3445<?> stat, String name) {
        // The value is read from the player's stat handler at the moment the line is printed.
        int value = player.method_14248().method_15025(stat);
        source.method_9226(() -> class_2561.method_43470("  " + name + ": " + value), false);
    }
    
    private static int clearStats(CommandContext<class_2168> ctx, Collection<class_3222> targets, String statPath) {
        class_2168 source = ctx.getSource();
        
        for (class_3222 player : targets) {
            // With no stat given, only deaths, damage dealt and damage taken are reset for each
            // player.
            if (statPath == null) {
                // Clear deaths and damage stats
                player.method_7266(class_3468.field_15419.method_14956(class_3468.field_15421));
                player.method_7266(class_3468.field_15419.method_14956(class_3468.field_15399));
                player.method_7266(class_3468.field_15419.method_14956(class_3468.field_15388));
                
                if (ModConfig.getServer().logStatChanges) {
                    Beautiful_statistics_screen.LOGGER.info("Cleared all stats for player: " + player.method_5477().getString());
                }
                
                source.method_9226(() -> class_2561.method_43470("Cleared all statistics for " + player.method_5477().getString()), true);
            } else {
                // Clear specific stat
                class_3445<?> stat = parseStat(statPath);
                if (stat != null) {
                    player.method_7266(stat);
                    
                    if (ModConfig.getServer().logStatChanges) {
                        Beautiful_statistics_screen.LOGGER.info("Cleared stat " + statPath + " for player: " + player.method_5477().getString());
                    }
                    
                    source.method_9226(() -> class_2561.method_43470("Cleared statistic " + statPath + " for " + player.method_5477().getString()), true);
                } else {
                    source.method_9213(class_2561.method_43470("Unknown statistic: " + statPath));
                    return 0;
                }
            }
        }
        
        return targets.size();
    }
    
    private static int setStat(CommandContext<class_2168> ctx, Collection<class_3222> targets, String statPath, int value) {
        class_2168 source = ctx.getSource();
        
        // Parsed once before the loop, so an unknown name stops the command before any player is
        // changed.
        class_3445<?> stat = parseStat(statPath);
        if (stat == null) {
            source.method_9213(class_2561.method_43470("Unknown statistic: " + statPath));
            return 0;
        }
        
        for (class_3222 player : targets) {
            // Writes the absolute value, replacing whatever the player had.
            player.method_14248().method_15023(player, stat, value);
            
            if (ModConfig.getServer().logStatChanges) {
                Beautiful_statistics_screen.LOGGER.info("Set stat " + statPath + " to " + value + " for player: " + player.method_5477().getString());
            }
            
            source.method_9226(() -> class_2561.method_43470("Set " + statPath + " to " + value + " for " + player.method_5477().getString()), true);
        }
        
        return targets.size();
    }
    
    private static int increaseStat(CommandContext<class_2168> ctx, Collection<class_3222> targets, String statPath, int amount) {
        class_2168 source = ctx.getSource();
        
        class_3445<?> stat = parseStat(statPath);
        if (stat == null) {
            source.method_9213(class_2561.method_43470("Unknown statistic: " + statPath));
            return 0;
        }
        
        for (class_3222 player : targets) {
            int currentValue = player.method_14248().method_15025(stat);
            // Plain int addition: a current value of Integer.MAX_VALUE - 5 plus an amount of 10
            // wraps around to a large negative number.
            int newValue = currentValue + amount;
            
            player.method_14248().method_15023(player, stat, newValue);
            
            if (ModConfig.getServer().logStatChanges) {
                Beautiful_statistics_screen.LOGGER.info("Increased stat " + statPath + " by " + amount + " for player: " + player.method_5477().getString());
            }
            
            // newValue is declared inside the loop, so it is effectively final and can be captured
            // by the lambda.
            source.method_9226(() -> class_2561.method_43470("Increased " + statPath + " by " + amount + " for " + player.method_5477().getString() + " (new value: " + newValue + ")"), true);
        }
        
        return targets.size();
    }
    
    private static int restoreStats(CommandContext<class_2168> ctx) {
        class_2168 source = ctx.getSource();
        StatBackupManager.StatBackupData backup = StatBackupManager.getLatestBackup();
        // A backup is only restored onto a player executing the command; a non-player source gets
        // the same message as a missing backup.
        if (backup == null || !(source.method_9228() instanceof class_3222 player)) {
            source.method_9213(class_2561.method_43470("No stat backup to restore"));
            return 0;
        }
        
        int restored = 0;
        // Keys are stat path strings passed through parseStat; entries that fail to parse are
        // skipped and not counted.
        for (Map.Entry<String, Long> entry : backup.stats.entrySet()) {
            class_3445<?> stat = parseStat(entry.getKey());
            if (stat != null) {
                // Long values are clamped before the int cast: 3,000,000,000 becomes
                // 2,147,483,647.
                player.method_14248().method_15023(player, stat, (int) Math.min(entry.getValue(), Integer.MAX_VALUE));
                restored++;
            }
        }
        
        // Copied into a new local because restored changes in the loop and the lambda can only
        // capture effectively final variables.
        int count = restored;
        // The timestamp is treated as epoch milliseconds and formatted in the server's default
        // time zone.
        source.method_9226(() -> class_2561.method_43470("Restored " + count + " statistics from the backup of " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(backup.timestamp))), true);
        return count;
    }
    
    /**
     * Parse stat path string into actual stat object
     * @param statPath The stat path (e.g., "minecraft:mined/stone")
     * @return The parsed stat object, or null if invalid
     */
    private static class_3445<?> parseStat(String statPath) {
        try {
            // Example: minecraft:mined/stone has path mined/stone, split with limit 2 into mined
            // and stone; minecraft:custom/a/b would keep a/b together as the target.
            class_2960 id = new class_2960(statPath);
            String[] parts = id.method_12832().split("/", 2);
            
            // A path without a slash, such as minecraft:jump, is treated as a custom stat name.
            if (parts.length < 2) {
                // Might be a custom stat
                return class_3468.field_15419.method_14956(getCustomStat(id.method_12832()));
            }
            
            String type = parts[0];
            String target = parts[1];
            
            // The target keeps the namespace of the whole id, so mymod:mined/ore looks up
            // mymod:ore.
            class_2960 targetId = new class_2960(id.method_12836(), target);
            
            class_3445<?> result = null;
            switch (type) {
                case "custom":
                    result = class_3468.field_15419.method_14956(getCustomStat(target));
                    break;
                case "mined":
                    class_2248 block = class_7923.field_41175.method_10223(targetId);
                    result = class_3468.field_15427.method_14956(block);
                    break;
                case "crafted":
                    class_1792 craftedItem = class_7923.field_41178.method_10223(targetId);
                    result = class_3468.field_15370.method_14956(craftedItem);
                    break;
                case "used":
                    class_1792 usedItem = class_7923.field_41178.method_10223(targetId);
                    result = class_3468.field_15372.method_14956(usedItem);
                    break;
                case "broken":
                    class_1792 brokenItem = class_7923.field_41178.method_10223(targetId);
                    result = class_3468.field_15383.method_14956(brokenItem);
                    break;
                case "picked_up":
                    class_1792 pickedUpItem = class_7923.field_41178.method_10223(targetId);
                    result = class_3468.field_15392.method_14956(pickedUpItem);
                    break;
                case "dropped":
                    class_1792 droppedItem = class_7923.field_41178.method_10223(targetId);
                    result = class_3468.field_15405.method_14956(droppedItem);
                    break;
                case "killed":
                    class_1299<?> killedEntity = class_7923.field_41177.method_10223(targetId);
                    result = class_3468.field_15403.method_14956(killedEntity);
                    break;
                case "killed_by":
                    class_1299<?> killedByEntity = class_7923.field_41177.method_10223(targetId);
                    result = class_3468.field_15411.method_14956(killedByEntity);
                    break;
                // An unrecognised type such as minecraft:foo/bar returns null without any registry
                // lookup.
                default:
                    return null;
            }
            
            return result;
            
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Get custom stat from name
     */
    private static class_2960 getCustomStat(String name) {
        // Lowercasing applies only to the five named cases, so JUMP matches jump; the default
        // branch uses the name unchanged and always under the minecraft namespace, so
        // mymod:custom/foo looks up minecraft:foo.
        return switch (name.toLowerCase()) {
            case "jump" -> class_3468.field_15428;
            case "deaths" -> class_3468.field_15421;
            case "damage_dealt" -> class_3468.field_15399;
            case "damage_taken" -> class_3468.field_15388;
            case "play_time" -> class_3468.field_15417;
            default -> class_7923.field_41183.method_10223(new class_2960("minecraft", name));
        };
    }
}
