/*
 * Sends named events to AnalyticsSdk and times how long each activity stays between register and
 * unregister, keyed by the activity's simple class name. When AppContext.context is not set,
 * events are dropped.
 */
package app.push;

import android.app.Activity;

import com.stat.analytics.AnalyticsSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Event statistics and per-activity visible time, handed to the analytics SDK.
 */
public class EventStat {
    private static EventStat sInstance;
    /**
     * Keyed by simple class name, so two live instances of one class share one entry, and a later
     * register overwrites the earlier start time.
     */
    private final Map<String, Long> mStarts = new HashMap<String, Long>();

    public static synchronized EventStat getInstance() {
        if (sInstance == null) {
            sInstance = new EventStat();
        }
        return sInstance;
    }

    public void report(String key, String value) {
        if (AppContext.context != null) {
            AnalyticsSdk.getInstance(AppContext.context).sendEvent(key, value);
        }
    }

    public synchronized void register(Activity activity) {
        String name = activity.getClass().getSimpleName();
        mStarts.put(name, System.currentTimeMillis());
        report("page_open", name);
    }

    /** Reports the seconds since register, once per register. */
    public synchronized void unregister(Activity activity) {
        String name = activity.getClass().getSimpleName();
        // remove makes a second unregister report nothing. Example: 95,400 ms reports the name
        // followed by ":95", because integer division truncates.
        Long start = mStarts.remove(name);
        if (start != null) {
            report("page_time", name + ":" + (System.currentTimeMillis() - start) / 1000);
        }
    }
}
