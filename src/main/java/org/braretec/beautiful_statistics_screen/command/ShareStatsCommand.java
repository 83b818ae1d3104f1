/*
 * Registers /sharestats <player>, which, when the server config allows sharing, has NetworkHandler
 * send a StatsDataPacket to the requesting player naming the target. Requests for one's own stats
 * and requests from non-player sources are refused with an error; the command returns 1 only when
 * the packet is sent.
 */
package org.braretec.beautiful_statistics_screen.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.braretec.beautiful_statistics_screen.config.ModConfig;
import org.braretec.beautiful_statistics_screen.network.NetworkHandler;

public class ShareStatsCommand {
    
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("sharestats")
            .then(class_2170.method_9244("player", class_2186.method_9305())
                .executes(ctx -> requestStats(ctx, class_2186.method_9315(ctx, "player")))));
    }
    
    private static int requestStats(CommandContext<class_2168> ctx, class_3222 targetPlayer) {
        class_2168 source = ctx.getSource();
        
        // Read at execution time, so changing the setting takes effect without registering the
        // command again.
        if (!ModConfig.getServer().allowStatSharing) {
            source.method_9213(class_2561.method_43470("§cStat sharing is disabled on this server"));
            return 0;
        }
        
        // Sources that are not a player, such as the console, skip this block and reach the final
        // error.
        if (source.method_9228() instanceof class_3222 requestingPlayer) {
            if (requestingPlayer.equals(targetPlayer)) {
                source.method_9213(class_2561.method_43470("§cYou can't request your own stats"));
                return 0;
            }
            
            // The packet goes to the requester, not the target, and carries only the target's name
            // string.
            NetworkHandler.StatsDataPacket.sendToPlayer(requestingPlayer, targetPlayer.method_5477().getString());
            source.method_9226(() -> class_2561.method_43470("§aRequesting stats from " + targetPlayer.method_5477().getString() + "..."), false);
            return 1;
        }
        
        source.method_9213(class_2561.method_43470("§cThis command must be executed by a player"));
        return 0;
    }
}
