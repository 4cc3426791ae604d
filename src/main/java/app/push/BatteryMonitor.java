/*
 * Reads the battery level, temperature and charge state fresh on each call. It registers a null
 * receiver for ACTION_BATTERY_CHANGED, which returns the last sticky broadcast without
 * subscribing, and caches nothing between calls. One instance is kept for the current application
 * context.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Reads the battery from the sticky ACTION_BATTERY_CHANGED broadcast.
 */
public class BatteryMonitor {
    private static BatteryMonitor sInstance;
    private final Context context;

    private BatteryMonitor(Context context) {
        // Holds the application context rather than the caller's context, so the kept instance
        // does not hold on to a screen.
        this.context = context.getApplicationContext();
    }

    public static synchronized BatteryMonitor getInstance(Context context) {
        // A new instance replaces the old one when a caller passes a different application
        // context.
        if (sInstance == null || sInstance.context != context.getApplicationContext()) {
            sInstance = new BatteryMonitor(context);
        }
        return sInstance;
    }

    private Intent battery() {
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /** Fraction 0..1; 1 when the battery state is unknown. */
    public float getLevel() {
        Intent intent = battery();
        int level = intent == null ? -1 : intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent == null ? -1 : intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Missing or invalid extras report a full battery instead of dividing by a zero scale. For
        // example, level 45 with scale 100 gives 0.45.
        if (level < 0 || scale <= 0) {
            return 1f;
        }
        return level / (float) scale;
    }

    /** Degrees Celsius. */
    public int getTemperature() {
        Intent intent = battery();
        // The extra is in tenths of a degree, so 315 becomes 31 by integer division; with no
        // broadcast the result is 0.
        return intent == null ? 0 : intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
    }

    public boolean isCharging() {
        Intent intent = battery();
        int status = intent == null ? -1 : intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery also counts as charging.
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }
}
