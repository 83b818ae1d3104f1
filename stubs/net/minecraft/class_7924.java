// Stand-in for Registries / RegistryKeys (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): keys of the item, mob effect and block registries.
package net.minecraft;

/**
 * Only three registry keys exist here; the real class has one for every registry.
 */
public class class_7924 {
    public static final class_5321<class_2378<class_1792>> field_41197 = class_5321.of(class_5321.ROOT, new class_2960("item"));
    public static final class_5321<class_2378<class_1291>> field_41208 = class_5321.of(class_5321.ROOT, new class_2960("mob_effect"));
    public static final class_5321<class_2378<class_2248>> field_41254 = class_5321.of(class_5321.ROOT, new class_2960("block"));
}
