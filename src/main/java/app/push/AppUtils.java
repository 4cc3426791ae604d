/*
 * Gives each install a stable id: a random UUID with its dashes removed, created on the first
 * request and kept in PrefStore.
 */
package app.push;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Install-wide helpers.
 */
public class AppUtils {
    private static final String KEY_TSID = "TSID";

    /**
     * A per-install id, created once and kept in PrefStore.
     */
    public static synchronized String getTsid(Context ctx) {
        String tsid = PrefStore.getString(ctx, KEY_TSID, null);
        // Synchronized so that two first calls cannot create two different ids. An empty stored
        // value also triggers a new id.
        if (TextUtils.isEmpty(tsid)) {
            tsid = UUID.randomUUID().toString().replace("-", "");
            PrefStore.put(ctx, KEY_TSID, tsid);
        }
        return tsid;
    }
}
