// Stand-in for Suggestions (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): the suggested texts.
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    private final List<String> list;

    Suggestions(List<String> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "Suggestions" + list;
    }
}
