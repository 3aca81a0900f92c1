/*
 * These keys live in the same preferences file as AppLockManager's own keys, so they must stay
 * distinct from them.
 */
package syrorel.galleryapplock.data;

// PatternStore keys
public class LockKeys {
    public static String patternKey = "PATTERN";
    public static String stealthModeKey = "STEALTH_MODE";
    public static String tactileFeedbackKey = "TACTILE_FEEDBACK";
}
