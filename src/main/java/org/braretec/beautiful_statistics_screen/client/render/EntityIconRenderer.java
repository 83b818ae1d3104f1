/*
 * Draws an icon for one entity type into a square slot. On every call render asks
 * entityType.method_5883 for a new entity instance for mc.field_1687. It then shows a fixed item
 * stack for four special cases, or the entity model through renderEntity. When no entity comes
 * back or anything throws, it falls back to renderSimpleIcon, a grey square with the name's first
 * letter. When isKilledBy is set, a skull item is overlaid in the top-right corner.
 */
package org.braretec.beautiful_statistics_screen.client.render;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1511;
import net.minecraft.class_1538;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_7833;
import net.minecraft.class_898;

import org.braretec.beautiful_statistics_screen.api.IconRenderer;

/**
 * 实体图标渲染器
 */
public class EntityIconRenderer implements IconRenderer {

    private final class_1299<?> entityType;
    private final boolean isKilledBy;

    /**
     * Defaults to no skull overlay.
     */
    public EntityIconRenderer(class_1299<?> entityType) {
        this(entityType, false);
    }

    public EntityIconRenderer(class_1299<?> entityType, boolean isKilledBy) {
        this.entityType = entityType;
        this.isKilledBy = isKilledBy;
    }

    @Override
    public void render(class_332 graphics, int x, int y, int size) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null) return;

        // Any exception from creating or drawing the entity is caught here and replaced by the
        // simple icon. This includes one that leaves renderEntity after its cleanup. The skull
        // overlay is still added after that fallback.
        try {
            class_1297 entity = entityType.method_5883(mc.field_1687);
            if (entity != null) {
                // 部分实体使用物品图标代替，此时不叠加骷髅头
                if (entity instanceof class_1538) {
                    renderItemIcon(graphics, new class_1799(class_1802.field_27051), x, y, size);
                    return;
                } else if (entity instanceof class_1511) {
                    renderItemIcon(graphics, new class_1799(class_1802.field_8301), x, y, size);
                    return;
                } else {
                    // The ender dragon and wither cases are matched by comparing this name string
                    // rather than by instance checks.
                    String entityTypeName = class_1299.method_5890(entityType).method_12832();
                    if ("ender_dragon".equals(entityTypeName)) {
                        renderItemIcon(graphics, new class_1799(class_1802.field_8712), x, y, size);
                        return;
                    } else if ("wither".equals(entityTypeName)) {
                        renderItemIcon(graphics, new class_1799(class_1802.field_8137), x, y, size);
                        return;
                    } else {
                        renderEntity(graphics, entity, x, y, size);
                    }
                }
            } else {
                renderSimpleIcon(graphics, x, y, size);
            }
        } catch (Exception e) {
            renderSimpleIcon(graphics, x, y, size);
        }

        // 如果是被此生物杀死，在右上角叠加一个骷髅头
        if (isKilledBy) {
            renderDeathIndicator(graphics, x, y, size);
        }
    }

    private void renderDeathIndicator(class_332 graphics, int x, int y, int size) {
        // 使用原版骷髅头图标
        class_1799 skull = new class_1799(class_1802.field_8398);

        // 在右上角渲染骷髅头，大小约为原图标的 1/4
        int skullSize = Math.max(8, size / 4);
        // For size 16 the skull is 8 units at scale 0.5, drawn at (x+6, y+2). For size 64 it is 16
        // units at scale 1.0 and x+46. Its z offset of 200 compares with 100 in renderEntity.
        int skullX = x + size - skullSize - 2;
        int skullY = y + 2;

        class_4587 poseStack = graphics.method_51448();
        poseStack.method_22903();

        // 渲染原版骷髅头图标
        float scale = skullSize / 16.0f;
        poseStack.method_46416(skullX, skullY, 200.0f);
        poseStack.method_22905(scale, scale, scale);
        graphics.method_51427(skull, 0, 0);

        poseStack.method_22909();
    }

    private void renderEntity(class_332 graphics, class_1297 entity, int x, int y, int size) {
        class_4587 poseStack = graphics.method_51448();
        poseStack.method_22903();

        // Compute scale to better fit entity into bounds
        float width = Math.max(0.001f, entity.method_17681());
        // Fits the larger dimension to 70% of the slot, clamped to 4..80; the 0.001 floor avoids
        // dividing by zero. Example: size 16 and a 0.6 by 1.8 entity give 11.2/1.8 ≈ 6.22.
        float height = Math.max(0.001f, entity.method_17682());
        float targetSize = size * 0.7f;
        float scale = targetSize / Math.max(width, height);
        scale = Math.max(4f, Math.min(scale, 80f));

        // Shrink very tall or very wide entities a bit more
        if (height > width * 2.0f) {
            // This factor is applied after the clamp, so the scale can fall below 4. The example
            // entity is more than twice as tall as wide and ends at about 4.67.
            scale *= 0.75f;
        } else if (width > height * 2.0f) {
            scale *= 0.75f;
        }

        // Position, scale (flip Z), and rotate so entity faces the viewer
        poseStack.method_46416(x + size / 2.0f, y + size * 0.75f, 100.0f);
        poseStack.method_22905(scale, scale, -scale);
        poseStack.method_22907(class_7833.field_40718.rotationDegrees(180.0f)); // keep upright
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(10.0f));  // slight tilt for nicer angle

        // Temporarily set rotations to face viewer
        float prevYRot = entity.method_36454();
        // The entity's own rotation fields are overwritten for the draw, so they are saved first.
        // Body and head values are saved only for class_1309 instances, and the finally block
        // restores exactly what was saved.
        float prevXRot = entity.method_36455();
        float prevBodyRot = 0f;
        float prevHeadRot = 0f;
        if (entity instanceof class_1309 living) {
            prevBodyRot = living.field_6283;
            prevHeadRot = living.field_6241;
            living.field_6283 = 180.0F;
            living.field_6241 = 180.0F;
        }
        entity.method_36456(180.0F);
        entity.method_36457(0.0F);

        // Use the default entity renderer
        class_898 dispatcher = class_310.method_1551().method_1561();
        class_4597.class_4598 buffer = class_310.method_1551().method_22940().method_23000();

        try {
            // Ensure fancy rendering for 3D icons
            RenderSystem.runAsFancy(() -> {
                dispatcher.method_3954(entity, 0.0, 0.0, 0.0, 0.0f, 1.0f, poseStack, buffer, 15728880);
                buffer.method_22993();
            });
        } finally {
            // Restore rotations, and the pose, even when the renderer throws
            entity.method_36456(prevYRot);
            entity.method_36457(prevXRot);
            if (entity instanceof class_1309 living) {
                living.field_6283 = prevBodyRot;
                living.field_6241 = prevHeadRot;
            }

            poseStack.method_22909();
        }
    }

    /**
     * Fills the slot inset by 2 on each side, then draws the upper-cased first character of the
     * type name offset 3 left and 4 up from the centre. For size 16 that is (x+5, y+4).
     */
    private void renderSimpleIcon(class_332 graphics, int x, int y, int size) {
        // 绘制一个半透明灰色方块作为图标
        graphics.method_25294(x + 2, y + 2, x + size - 2, y + size - 2, 0x80808080);

        // 在中间绘制首个字母
        String initial = entityType.method_5897().getString().substring(0, 1).toUpperCase();
        int textX = x + size / 2 - 3;
        int textY = y + size / 2 - 4;
        graphics.method_25303(class_310.method_1551().field_1772, initial, textX, textY, 0xFFFFFF);
    }

    /**
     * Integer division and the zero floor mean a slot smaller than 16 anchors the icon at its
     * top-left instead of centring it. Size 20 gives an offset of 2.
     */
    private void renderItemIcon(class_332 graphics, class_1799 stack, int x, int y, int size) {
        // Vanilla item icon is 16x16. Center it inside the provided size.
        int ix = x + Math.max(0, (size - 16) / 2);
        int iy = y + Math.max(0, (size - 16) / 2);
        graphics.method_51427(stack, ix, iy);
    }
}
