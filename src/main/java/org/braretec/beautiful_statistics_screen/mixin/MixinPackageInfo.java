package org.braretec.beautiful_statistics_screen.mixin;

/**
 * Mixin classes for tracking and intercepting Minecraft events.
 */
class MixinPackageInfo {
    /**
     * Private constructor keeps this package-info holder from being instantiated.
     */
    private MixinPackageInfo() {}
}
