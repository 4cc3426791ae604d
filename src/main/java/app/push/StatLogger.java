/*
 * Sends push events to the analytics SDK with the notification id as the value.
 */
package app.push;

import com.stat.analytics.AnalyticsSdk;

/**
 * Push show / click events, handed to the analytics SDK.
 */
public class StatLogger {
    /** A push click (id = notification id). */
    public static void log(String id) {
        log(id, "push_click");
    }

    public static void log(String id, String key) {
        // Events sent before AppContext.context is set are dropped.
        if (AppContext.context != null) {
            AnalyticsSdk.getInstance(AppContext.context).sendEvent(key, id);
        }
    }
}
