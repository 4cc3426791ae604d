/*
 * Forwards debug messages to android.util.Log.d, with TAG as the library's shared tag.
 */
package mobi.melvono.adlibrary.internal.utils;

import android.util.Log;

/**
 * Log of the ad library.
 */
public class MyLog {
    public static final String TAG = "AdLibrary";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
