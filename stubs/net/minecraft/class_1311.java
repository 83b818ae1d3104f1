// Stand-in for MobCategory / SpawnGroup (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): the spawn category of an entity type.
package net.minecraft;

public enum class_1311 {
    field_6302,
    field_6294,
    field_6303,
    field_17715
}
