// Stand-in for CommandSyntaxException (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): a parse or command error with a readable message.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
