/*
 * Gathers several app-wide services behind one lazily created instance: a memory-usage percentage,
 * a time gate for the screen ad, caching of ad-network slots, per-type resource versions stored as
 * JSON in PrefStore, and a TaskManager. The ResourceVersions and TaskManager objects are made once
 * with the instance and returned as they are, so every caller shares their state.
 */
package app.push;

import android.app.ActivityManager;
import android.content.Context;

import com.google.gson.Gson;
import com.melnovio.adnetwork.AdNetwork;
import com.melnovio.skjin.MyApp;
import com.melnovio.skjin.constant.Constant;
import com.melnovio.skjin.entity.AppEntity;
import com.melnovio.skjin.task.TaskManager;

import mobi.melvono.adlibrary.internal.ad.config.AdConfigLoader;
import mobi.norlevio.browserlibrary.LibConstants;

/**
 * Ad slots (through the ad network), the memory gauge, local resource versions and the config
 * task runner.
 */
public class AdManager {
    private static AdManager instance;
    /**
     * In seconds, and used when the ad config has no screen ad entry; it is multiplied by 1000
     * before it is compared with millisecond times.
     */
    private static final long DEFAULT_SCREEN_AD_INTERVAL = 30 * 60; // seconds
    private final ResourceVersions resourceVersions = new ResourceVersions();
    private final TaskManager taskManager = new TaskManager();

    private AdManager() {
    }

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /** Memory in use, 0..100. */
    public float getCleanPercent() {
        ActivityManager am = (ActivityManager) MyApp.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // Avoids a division by zero when the total is not reported.
        if (info.totalMem <= 0) {
            return 0;
        }
        // Used memory as a percent of the total. For example, total 4000 MB with 1000 MB available
        // gives 3000 * 100 / 4000 = 75. Multiplying by 100F first keeps the fraction.
        return (info.totalMem - info.availMem) * 100F / info.totalMem;
    }

    /** The screen ad may come back only when its show interval has passed since the last one. */
    public boolean isRecentLauncherAllowed() {
        Context ctx = MyApp.getContext();
        long interval = DEFAULT_SCREEN_AD_INTERVAL;
        // When a screen ad config is present, its show_interval (in seconds) replaces the default.
        if (AdConfigLoader.getInstance(ctx).getScreenAdConfig() != null) {
            interval = AdConfigLoader.getInstance(ctx).getScreenAdConfig().show_interval;
        }
        long last = PrefStore.getLong(ctx, Constant.Pref.SCREEN_AD_SHOW_TIME, 0L);
        long now = System.currentTimeMillis();
        // A last time later than now, as when the clock was set back, allows the ad at once.
        // Example: interval 1800 s and last shown 20 minutes ago gives 1,200,000 < 1,800,000 ms,
        // so false. A last time of 0 (never shown) gives true.
        return now < last || now - last >= interval * 1000L;
    }

    public boolean hasCachedAd(String slot) {
        return AdNetwork.isCached(slot);
    }

    /**
     * Starts a load only when the slot has nothing cached, so repeated calls do not fetch again.
     */
    public void prepareAd(String slot) {
        if (!AdNetwork.isCached(slot)) {
            AdNetwork.load(slot);
        }
    }

    public ResourceVersions getResourceVersions() {
        return resourceVersions;
    }

    public TaskManager getTaskManager() {
        return taskManager;
    }

    /** Versions of downloaded resources, kept as JSON in PrefStore. */
    public static class ResourceVersions {
        /**
         * One preference key per resource type: the fixed prefix followed by the enum constant's
         * name.
         */
        private static String key(LibConstants.ResourceType type) {
            return "RESOURCE_VERSION_" + type.name();
        }

        /** Stored version, or null when none (a new version 0 when createIfMissing). */
        public AppEntity.ResourceVerion getVersion(LibConstants.ResourceType type,
                                                   boolean createIfMissing) {
            String json = PrefStore.getString(MyApp.getContext(), key(type), null);
            AppEntity.ResourceVerion v = null;
            if (json != null) {
                // Malformed JSON counts as no stored version instead of throwing.
                try {
                    v = new Gson().fromJson(json, AppEntity.ResourceVerion.class);
                } catch (Exception e) {
                    v = null;
                }
            }
            if (v == null && createIfMissing) {
                v = new AppEntity.ResourceVerion();
            }
            return v;
        }

        public void setVersion(LibConstants.ResourceType type, AppEntity.ResourceVerion version) {
            // Replaces the whole stored value for that type.
            PrefStore.put(MyApp.getContext(), key(type), new Gson().toJson(version));
        }
    }
}
