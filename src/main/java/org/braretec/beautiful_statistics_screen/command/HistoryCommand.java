/*
 * Registers a /statshistory command tree whose subcommands report on and clear the history data
 * kept by HistoryManager. info summarises tracked stat count, file counts, disk usage, time since
 * the last log and whether files are compressed; stats and list print up to twenty tracked stat
 * ids with their data point counts; clear removes one stat's history or all of it. Each handler
 * sends its messages back to the command source and returns 1 when it did its work, or 0 when
 * there was nothing to show or the stat id was rejected.
 */
package org.braretec.beautiful_statistics_screen.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

import org.braretec.beautiful_statistics_screen.history.HistoryManager;

/**
 * Commands for managing statistic history
 */
public class HistoryCommand {
    
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // Only the clear all branch carries a permission requirement (level 2 through
        // method_9259); info, stats, list and clear with a stat id have none in this tree.
        // StringArgumentType.string() accepts one unquoted word made of letters, digits and _ - .
        // + or a quoted string, so a namespaced id containing a colon must be typed in quotes.
        dispatcher.register(class_2170.method_9247("statshistory")
            // Info subcommand
            .then(class_2170.method_9247("info")
                .executes(HistoryCommand::executeInfo))
            // Stats subcommand
            .then(class_2170.method_9247("stats")
                .executes(HistoryCommand::executeStats))
            // List subcommand (alias for stats)
            .then(class_2170.method_9247("list")
                .executes(HistoryCommand::executeList))
            // Clear subcommand
            .then(class_2170.method_9247("clear")
                .then(class_2170.method_9244("stat", StringArgumentType.string())
                    .executes(HistoryCommand::executeClearStat))
                .then(class_2170.method_9247("all")
                    .requires(source -> source.method_9259(2))
                    .executes(HistoryCommand::executeClearAll))));
    }
    
    private static int executeInfo(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        // Values are read into locals up front because the message lambdas below may only capture
        // effectively final variables.
        HistoryManager.CompressionStats stats = HistoryManager.getCompressionStats();
        long lastLogTime = HistoryManager.getLastLogTime();
        int statsWithHistory = HistoryManager.getStatsWithHistory().size();
        
        source.method_9226(() -> class_2561.method_43470("§6=== Statistics History Info ==="), false);
        source.method_9226(() -> class_2561.method_43470("§eStats being tracked: §f" + statsWithHistory), false);
        source.method_9226(() -> class_2561.method_43470("§eTotal history files: §f" + stats.getTotalFileCount()), false);
        source.method_9226(() -> class_2561.method_43470("§eCompressed files: §a" + stats.compressedFileCount), false);
        source.method_9226(() -> class_2561.method_43470("§eUncompressed files: §7" + stats.uncompressedFileCount), false);
        source.method_9226(() -> class_2561.method_43470("§eTotal disk usage: §f" + stats.getFormattedSize()), false);
        
        // Show time since last log
        if (lastLogTime > 0) {
            // Example: a log 125,500 ms ago gives 125 seconds, then 2 minutes and 5 leftover
            // seconds, printed as 2m 5s; minutes are never folded into hours, so three hours shows
            // as 180m 0s.
            long timeSinceLog = System.currentTimeMillis() - lastLogTime;
            long secondsAgo = timeSinceLog / 1000;
            long minutesAgo = secondsAgo / 60;
            long actualSecondsAgo = secondsAgo % 60;
            source.method_9226(() -> class_2561.method_43470("§eLast log: §f" + minutesAgo + "m " + actualSecondsAgo + "s ago"), false);
        } else {
            source.method_9226(() -> class_2561.method_43470("§eLast log: §7Never"), false);
        }
        
        // Show compression format status
        if (stats.compressedFileCount > 0 && stats.uncompressedFileCount > 0) {
            source.method_9226(() -> class_2561.method_43470("§eMixed compression format detected"), false);
        } else if (stats.compressedFileCount > 0) {
            source.method_9226(() -> class_2561.method_43470("§aAll files compressed"), false);
        }
        
        return 1;
    }
    
    private static int executeStats(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        List<class_2960> trackedStats = HistoryManager.getStatsWithHistory();
        
        // Returning 0 reports the command as having done nothing.
        if (trackedStats.isEmpty()) {
            source.method_9226(() -> class_2561.method_43470("§cNo statistics are being tracked"), false);
            return 0;
        }
        
        source.method_9226(() -> class_2561.method_43470("§6=== Tracked Statistics (" + trackedStats.size() + ") ==="), false);
        
        // Show first 20 stats
        int showCount = Math.min(20, trackedStats.size());
        for (int i = 0; i < showCount; i++) {
            class_2960 stat = trackedStats.get(i);
            // History is only fetched for the stats that are actually printed, not for the whole
            // list.
            List<HistoryManager.DataPoint> history = HistoryManager.getHistory(stat);
            int dataPoints = history.size();
            
            source.method_9226(() -> class_2561.method_43470("§e" + stat + " §7(" + dataPoints + " points)"), false);
        }
        
        if (trackedStats.size() > 20) {
            int remaining = trackedStats.size() - 20;
            source.method_9226(() -> class_2561.method_43470("§7... and " + remaining + " more"), false);
        }
        
        return 1;
    }
    
    private static int executeList(CommandContext<class_2168> context) {
        // Alias for stats command
        return executeStats(context);
    }
    
    private static int executeClearStat(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        String statIdStr = StringArgumentType.getString(context, "stat");
        
        try {
            // The try covers both parsing the id and clearing its history, so an exception from
            // either step is reported as an invalid stat ID and the command returns 0.
            class_2960 statId = new class_2960(statIdStr);
            HistoryManager.clearHistory(statId);
            
            source.method_9226(() -> class_2561.method_43470("§aCleared history for: §f" + statId), false);
            return 1;
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("§cInvalid stat ID: " + statIdStr));
            return 0;
        }
    }
    
    private static int executeClearAll(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        // Counted before clearing so the message reports how many stats had history beforehand.
        int count = HistoryManager.getStatsWithHistory().size();
        HistoryManager.clearAllHistory();
        
        source.method_9226(() -> class_2561.method_43470("§aCleared all history data for " + count + " statistics"), false);
        return 1;
    }
}
