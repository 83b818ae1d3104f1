// Stand-in for PoseStack (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): a stack of 2D transforms (translate and scale; rotations are ignored).
package net.minecraft;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Quaternionf;

public class class_4587 {
    private final Deque<AffineTransform> stack = new ArrayDeque<>();

    public class_4587() {
        this.stack.push(new AffineTransform());
    }

    /** pushPose. */
    public void method_22903() {
        this.stack.push(new AffineTransform(this.stack.peek()));
    }

    /** popPose. */
    public void method_22909() {
        if (this.stack.size() <= 1) {
            throw new IllegalStateException("Pose stack underflow");
        }
        this.stack.pop();
    }

    /** translate (z is depth only). */
    public void method_46416(float x, float y, float z) {
        this.stack.peek().translate(x, y);
    }

    /** scale (z is depth only). */
    public void method_22905(float x, float y, float z) {
        this.stack.peek().scale(x, y);
    }

    /** mulPose: the stand-in draws flat, so rotations are not applied. */
    public void method_22907(Quaternionf rotation) {
    }

    /** The current transform from GUI coordinates to image pixels. */
    AffineTransform current() {
        return this.stack.peek();
    }
}
