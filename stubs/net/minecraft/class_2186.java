// Stand-in for EntityArgument (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): one player or several, by name or selector.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.List;

public class class_2186 implements ArgumentType<class_2300> {
    private final boolean single;

    private class_2186(boolean single) {
        this.single = single;
    }

    public static class_2186 method_9305() {
        return new class_2186(true);
    }

    public static class_2186 method_9308() {
        return new class_2186(false);
    }

    @Override
    public class_2300 parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Accepts only bare @s, @p, @a and @r, while Minecraft's selectors also take bracketed
        // filters such as [limit=1], which are not read here.
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            if (!reader.canRead()) {
                throw new CommandSyntaxException("Missing selector type");
            }
            char type = reader.read();
            if (type == 'e') {
                throw new CommandSyntaxException("Only players may be affected by this command, but the provided selector includes entities");
            }
            if ("spar".indexOf(type) < 0) {
                reader.setCursor(start);
                throw new CommandSyntaxException("Unknown selector type '@" + type + "'");
            }
            if (single && type == 'a') {
                reader.setCursor(start);
                throw new CommandSyntaxException("Only one player is allowed, but the provided selector allows more than one");
            }
            return new class_2300("@" + type);
        }
        // A 36-character UUID fails the 16-character limit here, though Minecraft's entity
        // argument accepts UUIDs.
        String name = reader.readString();
        if (name.isEmpty() || name.length() > 16) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Invalid name or UUID");
        }
        return new class_2300(name);
    }

    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        List<class_3222> players = context.getArgument(name, class_2300.class).find(context.getSource());
        if (players.size() != 1) {
            throw new CommandSyntaxException("No player was found");
        }
        return players.get(0);
    }

    public static Collection<class_3222> method_9312(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        List<class_3222> players = context.getArgument(name, class_2300.class).find(context.getSource());
        if (players.isEmpty()) {
            throw new CommandSyntaxException("No player was found");
        }
        return players;
    }
}
