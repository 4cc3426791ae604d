/*
 * Writes debug messages to logcat at debug level under one fixed tag.
 */
package app.push;

import android.util.Log;

/**
 * Debug log of the progress code.
 */
public class DebugLog {
    private static final String TAG = "DebugLog";

    public static void print(String msg) {
        Log.d(TAG, msg);
    }
}
