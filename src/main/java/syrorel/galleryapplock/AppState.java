/*
 * Three process-wide package-name slots, each null until some component assigns it.
 */
package syrorel.galleryapplock;

public class AppState {
    public static String lockedApp, launchedApp, unlockedApp;
}
