/*
 * Stores the chosen theme's colors and dark flag in PatternStore under fixed keys and reads the
 * colors back as parsed int values. apply writes every value of a theme together, so the stored
 * colors always come from the same theme.
 */
package syrorel.galleryapplock.engine.theme;

import android.graphics.Color;

import syrorel.galleryapplock.data.AppLockManager;
import syrorel.galleryapplock.data.PatternStore;

public class ThemePrefs {
    //keys
    public static String accentColorKey = "COLOR_ACCENT";
    public static String primaryColorKey = "COLOR_PRIMARY";
    public static String primaryDarkColorKey = "COLOR_PRIMARY_DARK";
    public static String isDarkThemeKey = "IS_THEME_DARK";
    public static String themeKey = "KEY_THEME";

    //get primary color
    public static int getPrimaryColor() {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse. The
        // literal is used only when no primary color has been stored.
        return Color.parseColor(PatternStore.getString(primaryColorKey, "#ff976e"));
    }

    //set a theme
    public static void apply(String key, String primaryColor, String primaryDarkColor, String accentColor, boolean isDark) {
        // The theme key goes through AppLockManager, while the colors go to PatternStore.
        // ThemeAdapter reads the key back to decide which row shows "selected".
        AppLockManager.setTheme(key);
        setPrimaryColor(primaryColor);
        setPrimaryDarkColor(primaryDarkColor);
        setAccentColor(accentColor);
        setDarkTheme(isDark);
    }

    //get primary dark color
    public static int getPrimaryDarkColor() {
        return Color.parseColor(PatternStore.getString(primaryDarkColorKey, "#c97162"));
    }

    //get accent color
    public static int getAccentColor() {
        return Color.parseColor(PatternStore.getString(accentColorKey, "#d77b6a"));
    }

    //set primary color
    private static void setPrimaryColor(String hexColor) {
        PatternStore.putString(primaryColorKey, hexColor);
    }

    //set primary dark color
    private static void setPrimaryDarkColor(String hexColor) {
        PatternStore.putString(primaryDarkColorKey, hexColor);
    }

    //set accent color
    private static void setAccentColor(String hexColor) {
        PatternStore.putString(accentColorKey, hexColor);
    }

    //set dark theme
    private static void setDarkTheme(boolean isDark) {
        // The dark flag is written here, but this class has no getter for it.
        PatternStore.putBoolean(isDarkThemeKey, isDark);
    }


}
