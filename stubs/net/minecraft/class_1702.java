// Stand-in for FoodData / HungerManager (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): the player's food level.
package net.minecraft;

public class class_1702 {
    public int foodLevel = 20;

    public int method_7586() {
        return foodLevel;
    }
}
