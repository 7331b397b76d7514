/*
 * Holds the shared preferences and their editor as statics, both null until assigned. warn logs a
 * warning and its error under the tag AniList.
 */
package preferences;

import android.content.SharedPreferences;
import android.util.Log;

/**
 * The app's general preferences ("app_general_preferences"), set in CustomApplication.onCreate.
 */
public final class AppPrefs {
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;

    private AppPrefs() {
    }

    public static void warn(String message, Throwable error) {
        Log.w("AniList", message, error);
    }
}
