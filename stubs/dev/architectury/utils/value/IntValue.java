// Stand-in for IntValue (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): a mutable int handed to event listeners.
package dev.architectury.utils.value;

/**
 * Empty here; Architectury's IntValue can be read and set.
 */
public interface IntValue {
}
