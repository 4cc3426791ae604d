/*
 * Sends home-screen and scan analytics events, each as a fixed key and a value, through one
 * private helper.
 */
package app.push;

import com.melnovio.skjin.MyApp;
import com.stat.analytics.AnalyticsSdk;

/**
 * Analytics events of the home screen and the security scan, handed to AnalyticsSdk.
 */
public class ReportManager {

    /**
     * Uses MyApp.getContext, which MyApp.onCreate sets, so these events need the application to be
     * created first.
     */
    private static void send(String key, String value) {
        AnalyticsSdk.getInstance(MyApp.getContext()).sendEvent(key, value);
    }

    public static void reportSplashCheck() {
        send("splash_check", "1");
    }

    public static void reportMainOpen() {
        send("main_open", "1");
    }

    /** level: "0" not scanned, "1" risk, "2" danger, "3" other. */
    public static void reportSecurityLevel(String level) {
        send("security_level", level);
    }

    public static void reportNotiAggregateStatus(String status) {
        send("noti_aggregate_status", status);
    }

    /**
     * The JSON string is sent unparsed as the event value.
     */
    public static void reportScanInfo(String json) {
        send("scan_info", json);
    }

    public static void reportMainClick(String button) {
        send("main_click", button);
    }

    public static void reportInterruptShow() {
        send("interrupt_show", "1");
    }

    public static void reportInterruptCancel() {
        send("interrupt_cancel", "1");
    }
}
