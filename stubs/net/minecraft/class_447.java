// Stand-in for StatsScreen (Minecraft 1.20.1 / Fabric / Architectury / Brigadier): the vanilla statistics screen, which asks the server for the player's stats.
package net.minecraft;

public class class_447 extends class_437 {
    private final class_437 lastScreen;

    public class_447(class_437 lastScreen) {
        super(class_2561.method_43471("gui.stats"));
        this.lastScreen = lastScreen;
    }

    @Override
    protected void method_25426() {
        class_634 connection = this.field_22787.method_1562();
        if (connection != null) {
            connection.method_2883(new class_2799(class_2799.class_2800.field_12775));
        }
        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), button -> this.field_22787.method_1507(this.lastScreen))
            .method_46434(this.field_22789 / 2 - 100, this.field_22790 - 28, 200, 20)
            .method_46431());
    }

    /**
     * Minecraft's statistics screen waits for the stats and then lists them under General, Items
     * and Mobs, but this stub draws only the title and the Done button.
     */
    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        this.method_25420(graphics);
        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFF);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(this.lastScreen);
    }
}
