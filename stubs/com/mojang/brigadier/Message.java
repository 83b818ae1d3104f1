// Stand-in for Message (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): a text that has a plain string.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
