/*
 * Keeps one parsed PushConfigBean for the app, cached behind a synchronized singleton.
 * getPushConfigBean compares the stored JSON with the string it last parsed and parses again only
 * when they differ. It falls back to the asset and then to an empty bean, so callers never get
 * null. The static rule and globRule helpers, like the monitor getters, all read through that
 * cache.
 */
package app.push;

import android.content.Context;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

import org.dragonboy.alog.ALog;

/**
 * The one push configuration: the PUSH_CONFIG JSON stored by the config task, else the shipped
 * assets/push_config.json. It is parsed again whenever the stored JSON changes.
 */
public class PushConfigManager {
    public static final String PREF_KEY = "PUSH_CONFIG";
    private static final String ASSET = "push_config.json";
    private static PushConfigManager sInstance;

    private Context mContext;
    private PushConfigBean mBean;
    private String mSource;

    private PushConfigManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PushConfigManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushConfigManager(context);
        } else if (context != null) {
            // Later calls swap in the newest application context; the cached config stays.
            sInstance.mContext = context.getApplicationContext();
        }
        return sInstance;
    }

    public static PushConfigManager getConfig(Context context) {
        return getInstance(context);
    }

    /** Drops the parsed config so the next read loads it again. */
    public static void refreshPushConfig(Context context) {
        PushConfigManager manager = getInstance(context);
        synchronized (manager) {
            manager.mBean = null;
            manager.mSource = null;
        }
        // getVersion calls getPushConfigBean, so this log line itself loads the config again and
        // shows the new version.
        ALog.d("PushManager", 2, "push config reloaded, version " + manager.getVersion());
    }

    public synchronized PushConfigBean getPushConfigBean() {
        String stored = PrefStore.getString(mContext, PREF_KEY, null);
        // Comparing with mSource means a new PUSH_CONFIG value is picked up on the next read
        // without any refresh call.
        if (mBean == null || !equal(stored, mSource)) {
            PushConfigBean bean = parse(stored);
            if (bean == null) {
                bean = parse(readAsset());
            }
            mBean = bean != null ? bean : new PushConfigBean();
            // mSource records the stored string even when it failed to parse and the asset was
            // used, so the asset is not read again until PUSH_CONFIG changes.
            mSource = stored;
        }
        return mBean;
    }

    public long getVersion() {
        return getPushConfigBean().getVersion();
    }

    static PushConfigBean.PushRuleItem rule(Context context, String name) {
        return getInstance(context).getPushConfigBean().getRuleItemByName(name);
    }

    static PushConfigBean.GlobRule globRule(Context context) {
        PushConfigBean.GlobRule rule = getInstance(context).getPushConfigBean().globRule;
        // A config without globRule yields a fresh default GlobRule on each call, so changes made
        // to it are not kept.
        return rule != null ? rule : new PushConfigBean.GlobRule();
    }

    public List<PushConfigBean.MonitorConfig> getAllMonitorConfig() {
        return getPushConfigBean().monitors;
    }

    public PushConfigBean.MonitorConfig getPhoneMonitorChargeConfig() {
        PushConfigBean.MonitorConfig charge = getPushConfigBean().charge;
        return charge != null ? charge : new PushConfigBean.MonitorConfig();
    }

    private static boolean equal(String a, String b) {
        // Two nulls count as equal, so a missing stored value matches a cache built from the
        // asset.
        return a == null ? b == null : a.equals(b);
    }

    private static PushConfigBean parse(String json) {
        // Blank or unparsable JSON gives null, which makes getPushConfigBean move on to the next
        // source.
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(json, PushConfigBean.class);
        } catch (Exception e) {
            ALog.e("PushManager", 2, "bad push config: " + e);
            return null;
        }
    }

    private String readAsset() {
        InputStream in = null;
        try {
            in = mContext.getAssets().open(ASSET);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            ALog.e("PushManager", 2, "no push config asset: " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
