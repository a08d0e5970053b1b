/*
 * Every read and write goes to the default preferences of the Sounds.getInstance() context, which
 * is looked up again on each call.
 */
package cat.playful.sounds.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cat.ereza.sounds.nasty.Sounds;

/** Reads and writes the app's default preferences. */
public final class SharedPreferencesUtils {
    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(Sounds.getInstance());
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public static void setBoolean(String key, boolean value) {
        // commit writes synchronously, so a getBoolean right after this sees the new value.
        preferences().edit().putBoolean(key, value).commit();
    }
}
