/*
 * Static int accessors that route the ad library's values through PrefStore, so they share its
 * storage. The default is passed through unchanged.
 */
package mobi.melvono.adlibrary.internal.utils;

import android.content.Context;

import app.push.PrefStore;

/**
 * Ad library values, kept in the app's one preference file.
 */
public class SharePUtil {
    public static int getInt(Context context, String key, int def) {
        return PrefStore.getInt(context, key, def);
    }

    public static void putInt(Context context, String key, int value) {
        PrefStore.putInt(context, key, value);
    }
}
