/*
 * Writes analytics errors to logcat at error level under the caller's tag.
 */
package app.push;

import android.util.Log;

/**
 * Error log of the analytics code.
 */
public class AnalyticsLog {
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
