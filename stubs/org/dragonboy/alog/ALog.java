// Replacement for the org.dragonboy.alog logging library: hands messages to android.util.Log.
package org.dragonboy.alog;

import android.util.Log;

public class ALog {
    /** level is an android.util.Log priority (2 VERBOSE .. 7 ASSERT); others log as DEBUG. */
    public static void d(String tag, int level, String msg) {
        Log.println(level >= Log.VERBOSE && level <= Log.ASSERT ? level : Log.DEBUG, tag, String.valueOf(msg));
    }

    /** Always logs as ERROR; level is kept for the callers' signature. */
    public static void e(String tag, int level, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
