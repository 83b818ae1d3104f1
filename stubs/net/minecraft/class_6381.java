// Stand-in for NarratedElementType (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): kinds of narration parts.
package net.minecraft;

public enum class_6381 {
    /** TITLE. */
    field_33788,
    /** POSITION. */
    field_33789,
    /** HINT. */
    field_33790,
    /** USAGE. */
    field_33791
}
