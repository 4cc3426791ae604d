/*
 * Compares the app's last install or update time with the last scan time and posts the virus
 * update push only when the update is newer.
 */
package app.push;

import android.content.Context;
import android.content.res.Resources;

import com.melnovio.skjin.MyApp;
import com.melnovio.skjin.R;
import com.melnovio.skjin.constant.Constant;
import com.melnovio.skjin.mgr.ScanManager;

/**
 * Posts VirusUpdatePush when the virus signatures (shipped with the app, so dated by its last
 * install/update) are newer than the last scan.
 */
public class VirusUpdateChecker extends AbstractPushChecker {
    @Override
    public String getPushName() {
        return "PUSH_VIRUS_UPDATE";
    }

    @Override
    public void check() {
        if (!canCheck()) {
            return;
        }
        Context context = MyApp.getContext();
        long updated = 0L;
        try {
            // Any failure here leaves 0, which triggers the fallback below.
            updated = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
        } catch (Exception e) {
            // unknown: fall back to the first launch below
        }
        if (updated <= 0) {
            // MyApp writes FIRST_LAUNCH_TIME on first launch; if it is missing too, the value
            // stays 0.
            updated = PrefStore.getLong(context, Constant.Pref.FIRST_LAUNCH_TIME, 0L);
        }
        // With both times unknown, an updated time of 0 is not above a last scan time of 0, so no
        // push is posted.
        if (updated <= ScanManager.getInstance().getLastScanTime()) {
            return;
        }
        Resources res = context.getResources();
        sendPush(new VirusUpdatePush(res.getString(R.string.push_virus_title),
                res.getString(R.string.push_virus_desc), res.getString(R.string.push_scan_button),
                BitmapUtil.fromResource(context, R.drawable.push_virus), 108,
                PushConfigManager.rule(context, getPushName())));
    }
}
