/*
 * Holds one promoted app's display name, package name and icon URL as plain mutable fields. Every
 * field stays null until its setter is called.
 */
package syrorel.galleryapplock.activities;

// A promoted app from the promo server
public class AppItem {
    private String name;
    private String packageName;
    private String iconUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
