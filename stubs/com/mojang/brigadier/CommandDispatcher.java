// Stand-in for CommandDispatcher (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): registers command trees and parses and runs command lines.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Parse<S> parse = parse(root, new StringReader(input), source, new LinkedHashMap<>(), false);
        if (parse.reader.canRead()) {
            if (parse.errors.size() == 1) {
                throw parse.errors.get(0);
            }
            throw new CommandSyntaxException(parse.consumed ? "Incorrect argument for command" : "Unknown or incomplete command");
        }
        if (parse.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        // Runs only the command that was found, with the source and the gathered arguments;
        // Brigadier's execute also applies redirect modifiers and forks and reports each result to
        // a result consumer.
        return parse.command.run(new CommandContext<>(source, parse.arguments));
    }

    private record Parse<S>(StringReader reader, Command<S> command, Map<String, Object> arguments,
            List<CommandSyntaxException> errors, boolean consumed) {
    }

    /** Brigadier's parse: tries each usable child, follows redirects, and keeps the best complete parse. */
    private Parse<S> parse(CommandNode<S> node, StringReader original, S source, Map<String, Object> arguments, boolean consumed) {
        List<CommandSyntaxException> errors = new ArrayList<>();
        List<Parse<S>> potentials = new ArrayList<>();
        for (CommandNode<S> child : relevant(node, original)) {
            if (!child.canUse(source)) {
                continue;
            }
            StringReader reader = new StringReader(original);
            Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
            try {
                if (child instanceof ArgumentCommandNode<S, ?> argument) {
                    childArguments.put(argument.getName(), argument.getType().parse(reader));
                } else {
                    reader.setCursor(reader.getCursor() + child.getName().length());
                }
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                }
            } catch (CommandSyntaxException e) {
                errors.add(e);
                continue;
            }
            CommandNode<S> redirect = child.getRedirect();
            if (reader.canRead(redirect == null ? 2 : 1)) {
                reader.skip();
                // Arguments read before a redirect stay in the map handed on, so the final command
                // sees them; Brigadier starts a fresh child context at a redirect, whose command
                // sees only later arguments.
                potentials.add(parse(redirect == null ? child : redirect, reader, source, childArguments, true));
            } else {
                potentials.add(new Parse<>(reader, child.getCommand(), childArguments, List.of(), true));
            }
        }
        if (!potentials.isEmpty()) {
            potentials.sort(Comparator.<Parse<S>>comparingInt(p -> p.reader.canRead() ? 1 : 0)
                .thenComparingInt(p -> p.errors.isEmpty() ? 0 : 1));
            return potentials.get(0);
        }
        return new Parse<>(original, null, arguments, errors, consumed);
    }

    /** The literal child named by the next word if there is one, else the argument children. */
    private List<CommandNode<S>> relevant(CommandNode<S> node, StringReader reader) {
        String rest = reader.getRemaining();
        String word = rest.indexOf(' ') < 0 ? rest : rest.substring(0, rest.indexOf(' '));
        if (node.getChild(word) instanceof LiteralCommandNode<S> literal) {
            return List.of(literal);
        }
        List<CommandNode<S>> arguments = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof ArgumentCommandNode) {
                arguments.add(child);
            }
        }
        return arguments;
    }
}
