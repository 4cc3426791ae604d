/*
 * Keeps a static session tally of push clicks and sends each session change as an analytics event.
 * Events are dropped while AppContext.context is null.
 */
package app.push;

import android.app.Activity;

import com.stat.analytics.AnalyticsSdk;

/**
 * Main-screen session statistics: push clicks, activation and usage-access state.
 */
public class StatisticsUtil {
    private static int sPushClicks;
    private static String sScreen = "";

    public static void addCount(int count) {
        // Sends the running total, so calling addCount(1) twice sends "1" and then "2" until
        // reset() is called.
        sPushClicks += count;
        send("session_push_clicks", String.valueOf(sPushClicks));
    }

    public static void reset() {
        sPushClicks = 0;
        sScreen = "";
    }

    public static void attach(Activity activity) {
        // The simple class name, such as NewMainActivity, is the event value.
        sScreen = activity.getClass().getSimpleName();
        send("session_start", sScreen);
    }

    public static void recordMainState(int activated) {
        send("main_activated", String.valueOf(activated));
    }

    public static void recordUsageState(int granted) {
        send("usage_access", String.valueOf(granted));
    }

    private static void send(String key, String value) {
        if (AppContext.context != null) {
            AnalyticsSdk.getInstance(AppContext.context).sendEvent(key, value);
        }
    }
}
