// Stand-in for Entity (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): type, id, position, rotation and the state the mod reads.
package net.minecraft;

import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public abstract class class_1297 {
    private final class_1299<?> type;
    UUID uuid = UUID.randomUUID();
    public double x, y, z;
    public boolean onGround = true, inWater, underWater, inLava, sprinting, sneaking, spectator;
    public class_1937 world;
    private float yaw, pitch;

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    /**
     * Always the type's name; Minecraft gives a custom name first when one is set.
     */
    public class_2561 method_5477() {
        return type.method_5897();
    }

    public UUID method_5667() {
        return uuid;
    }

    /**
     * Always null; Minecraft returns the entity level's server.
     */
    public MinecraftServer method_5682() {
        return null;
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public boolean method_24828() {
        return onGround;
    }

    public boolean method_5624() {
        return sprinting;
    }

    public boolean method_18276() {
        return sneaking;
    }

    public boolean method_5799() {
        return inWater;
    }

    public boolean method_5869() {
        return underWater;
    }

    public boolean method_5771() {
        return inLava;
    }

    public boolean method_7325() {
        return spectator;
    }

    public class_1937 method_37908() {
        return world;
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public float method_17681() {
        return type.width;
    }

    public float method_17682() {
        return type.height;
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    /**
     * Stores any float; Minecraft discards a non-finite rotation and logs it.
     */
    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    public void method_43496(class_2561 message) {
    }
}
