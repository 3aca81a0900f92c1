/*
 * Builds the fixed set of theme choices offered in the theme picker, in the order they are listed.
 */
package syrorel.galleryapplock.engine.theme;

import java.util.ArrayList;
import java.util.List;

import syrorel.galleryapplock.engine.theme.adapter.ThemeItem;

public class ThemeList {

    /**
     * A fresh list is built on every call, so callers may change it without affecting others.
     */
    public static List<ThemeItem> getThemes() {
        List<ThemeItem> themes = new ArrayList<>();

        // Only this entry passes true as the last argument. Its key "defaultTheme" is the one
        // ThemeAdapter matches against AppLockManager.getTheme() to mark it selected.
        ThemeItem kiwi = new ThemeItem("Kiwi", "defaultTheme", "#4CAF50", "#388E3C", "#4CAF50", true);
        ThemeItem unchosen = new ThemeItem("Unchosen", "unchosenTheme", "#795548", "#5D4037", "#FF5722", false);
        ThemeItem stark = new ThemeItem("Stark", "starkTheme", "#F44336", "#D32F2F", "#FFC107", false);
        ThemeItem edo = new ThemeItem("Candy", "edoTheme", "#673AB7", "#512DA8", "#FF4081", false);
        ThemeItem orange = new ThemeItem("Orange", "orangeTheme", "#FF9800", "#F57C00", "#FFC107", false);
        ThemeItem sky = new ThemeItem("Sky", "skyTheme", "#2196F3", "#1976D2", "#03A9F4", false);
        ThemeItem watermelon = new ThemeItem("Watermelon", "redTheme", "#F44336", "#D32F2F", "#FF5252", false);
        ThemeItem goodLock = new ThemeItem("Goodlock", "goodLockTheme", "#3F51B5", "#303F9F", "#FF4081", false);
        ThemeItem ohmyGirl = new ThemeItem("Girlfriend", "girlFriendTheme", "#E91E63", "#C2185B", "#FFC107", false);
        ThemeItem greyThem = new ThemeItem("Signboard", "signboardTheme", "#607D8B", "#455A64", "#FFEB3B", false);

        // The order of these adds is the order of the rows in ThemeAdapter.
        themes.add(kiwi);
        themes.add(unchosen);
        themes.add(stark);
        themes.add(edo);
        themes.add(orange);
        themes.add(sky);
        themes.add(watermelon);
        themes.add(goodLock);
        themes.add(ohmyGirl);
        themes.add(greyThem);

        return themes;
    }
}
