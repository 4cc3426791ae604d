/*
 * A singleton that reads the AD_CONFIG string from PrefStore and parses it with Gson on every
 * getter call, with nothing cached. Each getter returns its section, or null when the string is
 * empty, cannot be parsed, or lacks that section. getInstance must run first because it supplies
 * the context that load() reads with.
 */
package mobi.melvono.adlibrary.internal.ad.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import app.push.PrefStore;
import mobi.melvono.adlibrary.internal.ad.bean.AdPlacementConfig;
import mobi.melvono.adlibrary.internal.utils.MyLog;

/**
 * Reads the AD_CONFIG JSON stored by the config task; each call reads the current value.
 */
public class AdConfigLoader {
    private static final String KEY = "AD_CONFIG";
    private static AdConfigLoader instance;
    private Context context;

    public static synchronized AdConfigLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AdConfigLoader();
        }
        // Reassigned on every call, so the shared instance reads with the context of the latest
        // caller. The application context keeps an Activity from being held.
        instance.context = context.getApplicationContext(); // the caller's current app
        return instance;
    }

    private AdPlacementConfig load() {
        String json = PrefStore.getString(context, KEY, null);
        // A stored null or empty string returns null at once, without parsing.
        if (TextUtils.isEmpty(json)) return null;
        try {
            return new Gson().fromJson(json, AdPlacementConfig.class);
        } catch (RuntimeException e) {
            MyLog.d(MyLog.TAG, "bad AD_CONFIG: " + e.getMessage());
            return null;
        }
    }

    /** null when no (valid) config is stored. */
    public AdPlacementConfig.InterAd getAdmobInterAdConfig() {
        AdPlacementConfig config = load();
        // The same null for "no config" and for "config without this section"; callers cannot tell
        // them apart.
        return config == null ? null : config.admob_inter;
    }

    /** null when no (valid) config is stored. */
    public AdPlacementConfig.ScreenAd getScreenAdConfig() {
        AdPlacementConfig config = load();
        return config == null ? null : config.screen_ad;
    }
}
