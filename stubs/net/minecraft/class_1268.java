// Stand-in for InteractionHand / Hand (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): the hand an item is used with.
package net.minecraft;

/**
 * The game's hand enum also has an off-hand constant; this stub has only one.
 */
public enum class_1268 {
    field_5808
}
