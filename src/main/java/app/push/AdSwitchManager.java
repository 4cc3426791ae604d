/*
 * Decides whether the splash ad may show, using the server's screen ad config and two values in
 * PrefStore: the last show time and the count of launches since then. The count is tied to the
 * show time it was started against. When SCREEN_AD_SHOW_TIME changes, the next read resets the
 * count to zero. Each updateLaunchState call adds one launch, and isSplashAllowed compares the
 * current count with launch_interval.
 */
package app.push;

import android.content.Context;

import com.melnovio.skjin.MyApp;
import com.melnovio.skjin.constant.Constant;

import mobi.melvono.adlibrary.internal.ad.bean.AdPlacementConfig;
import mobi.melvono.adlibrary.internal.ad.config.AdConfigLoader;

/**
 * Gates the screen (splash) ad by the AD_CONFIG screen_ad rules: enabled by the server, at least
 * show_interval seconds since SCREEN_AD_SHOW_TIME, and at least launch_interval launches since then.
 */
public class AdSwitchManager {
    static final String PREF_LAUNCH_COUNT = "SCREEN_AD_LAUNCH_COUNT";
    /** The SCREEN_AD_SHOW_TIME the launch count belongs to; a new showing restarts the count. */
    static final String PREF_COUNT_SINCE = "SCREEN_AD_COUNT_SINCE";
    private static AdSwitchManager sInstance;

    public static synchronized AdSwitchManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdSwitchManager();
        }
        return sInstance;
    }

    private Context ctx() {
        return MyApp.getContext();
    }

    private AdPlacementConfig.ScreenAd config() {
        return AdConfigLoader.getInstance(ctx()).getScreenAdConfig();
    }

    /**
     * Example: the count is 3 since time T and the ad is then shown at T2. The first read stores
     * T2 as the start and 0 as the count, and returns 0.
     */
    private int launchesSinceShow() {
        long shown = PrefStore.getLong(ctx(), Constant.Pref.SCREEN_AD_SHOW_TIME, 0L);
        if (PrefStore.getLong(ctx(), PREF_COUNT_SINCE, 0L) != shown) {
            PrefStore.putLong(ctx(), PREF_COUNT_SINCE, shown);
            PrefStore.putInt(ctx(), PREF_LAUNCH_COUNT, 0);
        }
        return PrefStore.getInt(ctx(), PREF_LAUNCH_COUNT, 0);
    }

    /**
     * Synchronized so that the read, the increment and the write cannot interleave with another
     * update or with the reset in isSplashAllowed.
     */
    public synchronized void updateLaunchState() {
        PrefStore.putInt(ctx(), PREF_LAUNCH_COUNT, launchesSinceShow() + 1);
    }

    public boolean serverAllowShow() {
        AdPlacementConfig.ScreenAd c = config();
        return c != null && c.enable == 1;
    }

    public synchronized boolean isSplashAllowed() {
        AdPlacementConfig.ScreenAd c = config();
        if (c == null || c.enable != 1) {
            return false;
        }
        long shown = PrefStore.getLong(ctx(), Constant.Pref.SCREEN_AD_SHOW_TIME, 0L);
        // show_interval is in seconds. When the ad was never shown, shown is 0 and this check
        // passes.
        if (System.currentTimeMillis() - shown < c.show_interval * 1000L) {
            return false;
        }
        // With launch_interval 3, three updateLaunchState calls are needed since the last showing.
        return launchesSinceShow() >= c.launch_interval;
    }
}
