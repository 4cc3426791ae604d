/*
 * Decides from the time since the last scan whether a scan reminder is due. The longTime flag
 * selects the push name, and with it the rule, the default interval and the push class that is
 * posted.
 */
package app.push;

import android.content.Context;
import android.content.res.Resources;

import com.melnovio.skjin.MyApp;
import com.melnovio.skjin.R;
import com.melnovio.skjin.constant.Constant;
import com.melnovio.skjin.mgr.ScanManager;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

/**
 * Posts PromptScanPush (or LongTimeScanPush) when the last scan is older than the rule interval
 * (default 1 day, or 3 days for the long-time rule).
 */
public class ScanPromptChecker extends AbstractPushChecker {
    /**
     * Fixed at construction; picks between the two push variants.
     */
    private final boolean longTime;

    public ScanPromptChecker(boolean longTime) {
        this.longTime = longTime;
    }

    @Override
    public String getPushName() {
        return longTime ? "PUSH_PROMT_LONG_TIME_SCAN" : "PUSH_PROMT_SCAN";
    }

    @Override
    public void check() {
        if (!canCheck()) {
            return;
        }
        Context context = MyApp.getContext();
        PushConfigBean.PushRuleItem rule = PushConfigManager.rule(context, getPushName());
        // A rule interval above zero is in seconds, so 3600 gives 3,600,000 ms; otherwise the
        // default is 1 or 3 days in milliseconds.
        long limit = rule != null && rule.getCheckInteval() > 0 ? rule.getCheckInteval() * 1000L
                : (longTime ? 3 : 1) * Constant.DAY_TIME_MILIS;
        // A last scan time of 0 makes age the whole current time, so the push fires.
        long age = System.currentTimeMillis() - ScanManager.getInstance().getLastScanTime();
        if (age < limit) {
            return;
        }
        Resources res = context.getResources();
        // Both variants share the button text and the icon.
        String button = res.getString(R.string.push_scan_button);
        if (longTime) {
            sendPush(new LongTimeScanPush(res.getString(R.string.push_long_scan_title),
                    res.getString(R.string.push_long_scan_desc), button,
                    BitmapUtil.fromResource(context, R.drawable.push_scan), 107, rule));
        } else {
            sendPush(new PromptScanPush(res.getString(R.string.push_scan_title),
                    res.getString(R.string.push_scan_desc), button,
                    BitmapUtil.fromResource(context, R.drawable.push_scan), 106, rule));
        }
    }
}
