/*
 * Holds one theme's display name, key, three colour values as strings, and whether it is dark. All
 * fields are public and set by the constructor.
 */
package syrorel.galleryapplock.engine.theme.adapter;

public class ThemeItem {
    public String name, themeKey, primaryColor, primaryDarkColor, accentColor;
    public boolean darkTheme;

    public ThemeItem(String name, String themeKey, String primaryColor, String primaryDarkColor,
                     String accentColor, boolean darkTheme) {
        this.name = name;
        this.themeKey = themeKey;
        this.primaryColor = primaryColor;
        this.primaryDarkColor = primaryDarkColor;
        this.accentColor = accentColor;
        this.darkTheme = darkTheme;
    }
}
