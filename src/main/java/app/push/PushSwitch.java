/*
 * Reads the global push switch from PrefStore; a missing key counts as enabled.
 */
package app.push;

import android.content.Context;

/**
 * Global push switch (default on).
 */
public class PushSwitch {
    public static final String KEY = "PUSH_SWITCH_ENABLED";

    public static boolean isEnabled(Context context) {
        return PrefStore.getBoolean(context, KEY, true);
    }
}
