// Stand-in for FoodProperties / FoodComponent (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): nutrition and saturation of a food item.
package net.minecraft;

public class class_4174 {
    final int nutrition;
    final float saturation;

    class_4174(int nutrition, float saturation) {
        this.nutrition = nutrition;
        this.saturation = saturation;
    }
}
