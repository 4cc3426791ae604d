/*
 * Decides which phone-monitor overlay, if any, is due now. getMonitorType takes the configs from
 * PushConfigManager, or else the list last passed to setAllMonitorConfig. It checks each config
 * against the time and type stored by the two setters, and against live memory, battery or CPU
 * readings through isTriggered. The caller records the time and type of an overlay it shows, and
 * the next call reads them back.
 */
package com.melnovio.skjin.mgr;

import android.content.Context;

import com.melnovio.skjin.MyApp;

import java.util.List;

import app.push.AdManager;
import app.push.BatteryMonitor;
import app.push.CpuTempUtil;
import app.push.PrefStore;
import app.push.PushConfigManager;
import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

/**
 * Picks the phone-monitor overlay to show from the device state and the monitor configs
 * (type name, enable, threshold, interval in seconds since the last overlay).
 */
public class MonitorManager {
    public enum MonitorType {
        NONE, MEMORY, BATTERY, CPU
    }

    private static final String KEY_LAST_TIME = "MONITOR_LAST_TIME";
    private static final String KEY_LAST_TYPE = "MONITOR_LAST_TYPE";
    private static MonitorManager instance;
    private List<PushConfigBean.MonitorConfig> configs;

    public static synchronized MonitorManager getInstance() {
        if (instance == null) {
            instance = new MonitorManager();
        }
        return instance;
    }

    /**
     * The first enabled, due config whose condition holds, preferring a type other than the last
     * one shown; NONE when there is none.
     */
    public MonitorType getMonitorType(Context context) {
        List<PushConfigBean.MonitorConfig> list = PushConfigManager.getConfig(context).getAllMonitorConfig();
        if (list == null) {
            list = configs;
        }
        if (list == null) {
            return MonitorType.NONE;
        }
        long now = System.currentTimeMillis();
        long last = PrefStore.getLong(context, KEY_LAST_TIME, 0L);
        String lastType = PrefStore.getString(context, KEY_LAST_TYPE, "");
        MonitorType repeat = MonitorType.NONE;
        for (PushConfigBean.MonitorConfig config : list) {
            if (config == null || !config.isEnable()) {
                continue;
            }
            MonitorType type;
            try {
                // An unknown or null type name makes valueOf throw, so that config is skipped.
                type = MonitorType.valueOf(config.type);
            } catch (Exception e) {
                continue;
            }
            // A config is skipped while its interval has not passed since the last overlay.
            // Example: interval 600 is 600000 ms, so 300000 ms after the last overlay the config
            // is still skipped. A clock that has moved back, putting now before last, counts as
            // due.
            if (type == MonitorType.NONE || (now >= last && now - last < config.interval * 1000L)
                    || !isTriggered(context, type, config.threshold)) {
                continue;
            }
            // A type other than the last one shown wins at once. A due config of the last type is
            // kept only as the fallback, the first such in list order.
            if (!type.name().equals(lastType)) {
                return type;
            }
            if (repeat == MonitorType.NONE) {
                repeat = type;
            }
        }
        return repeat;
    }

    private boolean isTriggered(Context context, MonitorType type, int threshold) {
        switch (type) {
            case MEMORY:
                return AdManager.getInstance().getCleanPercent() >= threshold;
            case BATTERY:
                BatteryMonitor battery = BatteryMonitor.getInstance(context);
                // Battery triggers only while not charging, when getLevel() times 100 is at or
                // below the threshold.
                return !battery.isCharging() && battery.getLevel() * 100 <= threshold;
            case CPU:
                return CpuTempUtil.getCpuTemp() >= threshold;
            default:
                return false;
        }
    }

    public void setLastMonitorTime(long time) {
        PrefStore.putLong(MyApp.getContext(), KEY_LAST_TIME, time);
    }

    public void setLastMonitorType(MonitorType type) {
        PrefStore.put(MyApp.getContext(), KEY_LAST_TYPE, type.name());
    }

    public void setAllMonitorConfig(List<PushConfigBean.MonitorConfig> configs) {
        this.configs = configs;
    }
}
