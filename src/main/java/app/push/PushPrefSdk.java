/*
 * Hands callers the shared PushConfigManager instance, so both names reach one settings object.
 */
package app.push;

import android.content.Context;

/**
 * Push settings as AlarmScheduler reads them: the same object as PushConfigManager.
 */
public class PushPrefSdk {
    public static PushConfigManager getInstance(Context context) {
        return PushConfigManager.getInstance(context);
    }
}
