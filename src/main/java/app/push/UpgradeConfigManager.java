/*
 * Decides whether to offer an upgrade from a JSON config kept in PrefStore. The config is parsed
 * again on every query, so a newly stored config takes effect at once. A missing or unparsable
 * value falls back to the defaults: disabled, version 0 and one day.
 */
package app.push;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melnovio.skjin.constant.Constant;

/**
 * The server's upgrade config ("UPDATE_CONFIG" in PrefStore, stored by the config task), read on
 * every query: {"enable":1,"version_code":2,"show_interval":86400} (interval in seconds).
 */
public class UpgradeConfigManager {
    static final String PREF_KEY = "UPDATE_CONFIG";
    private static UpgradeConfigManager sInstance;
    private final Context mContext;

    private static class Config {
        int enable = 0;
        int version_code = 0;
        long show_interval = 24 * 60 * 60;
    }

    private UpgradeConfigManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized UpgradeConfigManager getInstance(Context context) {
        // Rebuilds the singleton when it is called with a different application context;
        // synchronized so that two threads get one instance.
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new UpgradeConfigManager(context);
        }
        return sInstance;
    }

    public static UpgradeConfigManager get(Context context) {
        return getInstance(context);
    }

    private Config config() {
        String json = PrefStore.getString(mContext, PREF_KEY, null);
        try {
            // A null pref skips parsing; a body that parses to null or throws a syntax error gives
            // the defaults.
            Config c = json == null ? null : new Gson().fromJson(json, Config.class);
            if (c != null) {
                return c;
            }
        } catch (JsonSyntaxException e) {
            // invalid body: defaults
        }
        return new Config();
    }

    public boolean isEnabled() {
        return config().enable == 1;
    }

    @SuppressWarnings("deprecation")
    public boolean hasNewVersion() {
        try {
            int installed = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
            // Offers an upgrade only when the configured version_code exceeds the installed
            // versionCode; a NameNotFoundException gives false.
            return config().version_code > installed;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Due when show_interval has passed since the dialog was last shown. */
    public boolean shouldShow() {
        long last = PrefStore.getLong(mContext, Constant.UPGRADE_SHOW_TIME, 0L);
        // A dialog never shown leaves last at 0, so it is due; a show_interval of 86400 requires
        // 86,400,000 ms since the last showing.
        return System.currentTimeMillis() - last >= config().show_interval * 1000L;
    }
}
