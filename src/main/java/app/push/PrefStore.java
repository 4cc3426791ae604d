/*
 * Sends every preference read and write of the app through a single private SharedPreferences
 * file, so a key names the same value wherever it is used. Writes use apply(): the new value can
 * be read at once, while the disk write happens later.
 */
package app.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file. Every stored value goes through here.
 */
public class PrefStore {
    private static final String FILE = "skjin_prefs";

    public static SharedPreferences prefs(Context context) {
        // Going through the application context gives the same file for any Context passed,
        // whether an Activity or a Service.
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * Same as putLong; an overload beside the String version.
     */
    public static void put(Context context, String key, long value) {
        putLong(context, key, value);
    }

    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    /**
     * Reading a key with a getter of another type than it was stored with throws
     * ClassCastException, so each key must keep one type.
     */
    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
