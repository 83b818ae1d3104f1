/*
 * Picks one of three fixed colour palettes from the client config's theme setting and hands it out
 * as one static instance shared by all callers. The theme is created lazily: the first
 * getCurrentTheme call builds it from the config if nothing has been chosen yet, and setTheme
 * replaces it outright at any time. All three palettes implement the same interface, whose methods
 * each return a packed integer colour, so callers can swap palettes without knowing which one is
 * active.
 */
package org.braretec.beautiful_statistics_screen.client.theme;

import org.braretec.beautiful_statistics_screen.config.ModConfig;

/**
 * Manages UI themes for the mod
 */
public class ThemeManager {
    
    /**
     * Shared by every caller of getCurrentTheme; null means no theme has been chosen yet, and
     * getCurrentTheme uses exactly that state to trigger loading from the config.
     */
    private static Theme currentTheme = null;
    
    /**
     * Initialize theme system from config
     */
    public static void initialize() {
        // The config is read at call time, so calling initialize again replaces whatever setTheme
        // installed with the configured value.
        ModConfig.Theme themeType = ModConfig.getClient().theme;
        setTheme(themeType);
    }
    
    /**
     * Set the current theme
     */
    public static void setTheme(ModConfig.Theme themeType) {
        // Each call builds a fresh palette object and drops the previous one; the switch
        // expression has one arm per enum constant, and a null themeType makes the switch throw
        // NullPointerException before currentTheme is assigned.
        currentTheme = switch (themeType) {
            case DARK -> new DarkTheme();
            case LIGHT -> new LightTheme();
            case VANILLA -> new VanillaTheme();
        };
    }
    
    /**
     * Get current theme
     */
    public static Theme getCurrentTheme() {
        // Lazy start for code that reads the theme before any initialize or setTheme call; since
        // setTheme either assigns a palette or throws, this method never returns null.
        if (currentTheme == null) {
            initialize();
        }
        return currentTheme;
    }
    
    /**
     * Theme interface
     */
    public interface Theme {
        /**
         * Every colour is a packed int; the background, border, highlight, selection, hover and
         * accent values in the palettes below carry an alpha byte above the RGB bytes, while all
         * three text colours are written as plain 0xRRGGBB with a zero top byte.
         */
        int getBackgroundColor();
        int getBackgroundAltColor();
        int getBorderColor();
        int getTextColor();
        int getTextSecondaryColor();
        int getTextTertiaryColor();
        int getHighlightColor();
        int getSelectionColor();
        int getHoverColor();
        int getAccentColor();
    }
    
    /**
     * Dark theme
     */
    public static class DarkTheme implements Theme {
        @Override
        public int getBackgroundColor() {
            // Alpha 0xC0 is 192 of 255, about 75% opaque; the light and vanilla backgrounds use
            // the same alpha with different RGB.
            return 0xC0000000; // Semi-transparent black
        }
        
        @Override
        public int getBackgroundAltColor() {
            return 0x80404040; // Semi-transparent dark gray alt
        }
        
        @Override
        public int getBorderColor() {
            return 0xFF00FFFF; // Cyan
        }
        
        @Override
        public int getTextColor() {
            return 0xFFFFFF; // White
        }
        
        @Override
        public int getTextSecondaryColor() {
            return 0xCCCCCC; // Gray
        }
        
        @Override
        public int getTextTertiaryColor() {
            return 0x888888; // Darker gray
        }
        
        @Override
        public int getHighlightColor() {
            return 0xFFFFFF00; // Yellow
        }
        
        @Override
        public int getSelectionColor() {
            // Alpha 0x80 is 128 of 255, about half opaque, while every hover colour uses 0x60, 96
            // of 255, so hover is drawn fainter than selection in each palette.
            return 0x80606060; // Semi-transparent gray selection highlight
        }
        
        @Override
        public int getHoverColor() {
            return 0x60404040; // Semi-transparent gray hover
        }
        
        @Override
        public int getAccentColor() {
            // Same value as this palette's border colour.
            return 0xFF00FFFF; // Cyan
        }
    }
    
    /**
     * Light theme
     */
    public static class LightTheme implements Theme {
        @Override
        public int getBackgroundColor() {
            return 0xC0FFFFFF; // Semi-transparent white background
        }
        
        @Override
        public int getBackgroundAltColor() {
            return 0x80CCCCCC; // Light gray alt
        }
        
        @Override
        public int getBorderColor() {
            return 0xFF0099CC; // Light blue
        }
        
        @Override
        public int getTextColor() {
            return 0x000000; // Black text
        }
        
        @Override
        public int getTextSecondaryColor() {
            return 0x333333; // Dark gray
        }
        
        @Override
        public int getTextTertiaryColor() {
            return 0x666666; // Medium gray
        }
        
        @Override
        public int getHighlightColor() {
            // Highlight, border and accent all share this one blue in the light palette.
            return 0xFF0099CC; // Blue
        }
        
        @Override
        public int getSelectionColor() {
            return 0x80AAAAAA; // Semi-transparent light gray selection highlight
        }
        
        @Override
        public int getHoverColor() {
            return 0x60CCCCCC; // Semi-transparent light gray hover
        }
        
        @Override
        public int getAccentColor() {
            return 0xFF0099CC; // Light blue
        }
    }
    
    /**
     * Vanilla theme (matches Minecraft UI)
     */
    public static class VanillaTheme implements Theme {
        @Override
        public int getBackgroundColor() {
            return 0xC0101010; // Dark background
        }
        
        @Override
        public int getBackgroundAltColor() {
            return 0x80303030; // Slightly lighter
        }
        
        @Override
        public int getBorderColor() {
            return 0xFFA0A0A0; // Light gray border
        }
        
        @Override
        public int getTextColor() {
            return 0xFFFFFF; // White text
        }
        
        @Override
        public int getTextSecondaryColor() {
            return 0xA0A0A0; // Gray text
        }
        
        @Override
        public int getTextTertiaryColor() {
            return 0x808080; // Medium gray
        }
        
        @Override
        public int getHighlightColor() {
            return 0xFFFFFF00; // Yellow
        }
        
        @Override
        public int getSelectionColor() {
            return 0x80505050; // Semi-transparent gray selection highlight
        }
        
        @Override
        public int getHoverColor() {
            return 0x60404040; // Semi-transparent gray hover
        }
        
        @Override
        public int getAccentColor() {
            // Same value as this palette's border colour, unlike the dark palette's yellow
            // highlight reuse.
            return 0xFFA0A0A0; // Light gray
        }
    }
}
