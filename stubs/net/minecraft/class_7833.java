// Stand-in for Axis (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): rotation axes that make quaternions.
package net.minecraft;

import org.joml.Quaternionf;

public interface class_7833 {
    /** XP. */
    class_7833 field_40714 = degrees -> new Quaternionf().rotationX((float) Math.toRadians(degrees));
    /** ZP. */
    class_7833 field_40718 = degrees -> new Quaternionf().rotationZ((float) Math.toRadians(degrees));

    Quaternionf rotationDegrees(float degrees);
}
