package org.braretec.beautiful_statistics_screen.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_3442;
import net.minecraft.class_3445;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.braretec.beautiful_statistics_screen.Beautiful_statistics_screen;

/**
 * Mixin to intercept server stat changes and save them periodically.
 * Stats are saved when enough time has passed since the last save
 * or enough changes have accumulated.
 */
@Mixin(class_3442.class)
public abstract class ServerStatsCounterMixin {

    private long lastAutoSaveTime = 0;
    private static final long AUTO_SAVE_INTERVAL_MS = 5000; // Save every 5 seconds max
    private int changesSinceLastSave = 0;
    private static final int CHANGES_THRESHOLD = 10; // Or after 10 changes

    /**
     * Intercept when stat values are set and schedule auto-save.
     */
    @Inject(method = "setValue", at = @At("TAIL"))
    private void onStatChanged(class_1657 player, class_3445<?> stat, int value, CallbackInfo ci) {
        // Counted before the check so the change that reaches the threshold is included; with a
        // threshold of 10, the tenth change saves.
        changesSinceLastSave++;
        
        long currentTime = System.currentTimeMillis();
        // Starts at zero, so the first change after load always triggers a save; the interval is
        // measured from the last successful save.
        boolean timeBasedSave = (currentTime - lastAutoSaveTime) >= AUTO_SAVE_INTERVAL_MS;
        boolean changeBasedSave = changesSinceLastSave >= CHANGES_THRESHOLD;

        if (timeBasedSave || changeBasedSave) {
            try {
                method_14912(); // Save to file
                // Timer and counter reset only on success, so a failed save is retried on the next
                // change.
                lastAutoSaveTime = currentTime;
                changesSinceLastSave = 0;
            } catch (Exception e) {
                // A failed save is logged at debug level and never propagates into the stat update
                // that triggered it.
                Beautiful_statistics_screen.LOGGER.debug("Failed to auto-save statistics", e);
            }
        }
    }

    @org.spongepowered.asm.mixin.Shadow
    public abstract void method_14912();
}
