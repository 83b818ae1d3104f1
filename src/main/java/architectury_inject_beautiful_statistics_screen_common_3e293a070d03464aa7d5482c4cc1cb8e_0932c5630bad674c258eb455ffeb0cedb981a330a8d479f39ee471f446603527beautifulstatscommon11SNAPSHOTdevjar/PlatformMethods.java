/*
 * Reports a fixed platform name: getCurrentTarget always returns the string fabric and takes no
 * input.
 */
package architectury_inject_beautiful_statistics_screen_common_3e293a070d03464aa7d5482c4cc1cb8e_0932c5630bad674c258eb455ffeb0cedb981a330a8d479f39ee471f446603527beautifulstatscommon11SNAPSHOTdevjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
