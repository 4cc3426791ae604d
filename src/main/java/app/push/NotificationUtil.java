/*
 * Routes scheduled checks and push requests: each alarm action maps to a freshly built checker
 * whose check may post a PushItem through push. The fast, slow and slower timers call into the
 * persistent bar, the phone monitor service and the app-lock checks. State lives in PrefStore,
 * shared with PushHistory: the last push time, the persistent bar's last post time, each daily
 * tip's last day and the comma-wrapped list of packages already suggested for locking. The
 * singleton holds only an application context, refreshed by each getInstance call with a non-null
 * context.
 */
package app.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.Toast;

import com.melnovio.skjin.R;
import com.melnovio.skjin.constant.Constant;
import com.melnovio.skjin.service.PhoneMonitorService;
import com.supo.applock.entity.AppInfo;

import java.util.List;

import mobi.norlevio.browserlibrary.push.PushConstants;

import org.dragonboy.alog.ALog;

/**
 * Push hub: posts and cancels notifications, runs the checker of each alarm action and the
 * periodic checks, and shows tips.
 */
public class NotificationUtil {
    /**
     * Id of the persistent notification bar, used by cancelPersistNotify.
     */
    public static final int PERSIST_NOTIFY_ID = 256;
    private static final String PERSIST_SHOW_KEY = "PERSIST_NOTIFY_SHOW_TIME";
    /**
     * Comma-separated package names with a leading and a trailing comma, such as ,a.b,c.d, so a
     * contains check on ,name, matches whole names only.
     */
    private static final String LOCK_SUGGESTED_KEY = "APPLOCK_SUGGESTED_PKGS";
    private static NotificationUtil sInstance;
    private Context mContext;

    private NotificationUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized NotificationUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NotificationUtil(context);
        } else if (context != null) {
            sInstance.mContext = context.getApplicationContext();
        }
        return sInstance;
    }

    /** Posts the item; its show records the send in PushHistory. */
    public void push(PushItem item) {
        if (item == null) {
            return;
        }
        // The result is only logged, and a failed show is not retried.
        boolean shown = item.show(mContext);
        ALog.d("PushManager", 2, "push " + item.getPushName() + " shown:" + shown);
    }

    /** Called when the persistent bar is (re)posted. */
    public void show() {
        PrefStore.putLong(mContext, PERSIST_SHOW_KEY, System.currentTimeMillis());
    }

    public void cancel(int pushId) {
        // Negative ids are ignored without touching NotificationManager.
        if (pushId < 0) {
            return;
        }
        NotificationManager manager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(pushId);
    }

    /** TOAST tips; a key named *DAILY_FIRST* shows at most once a day. */
    public void showTip(PushConstants.TipType type, String key) {
        // An unknown or null key maps to 0 and returns before the key is used, so no day is
        // recorded for it.
        int text = tipText(key);
        if (text == 0) {
            return;
        }
        if (key.contains("DAILY_FIRST")) {
            // Compares the stored day with PushHistory.today(); the day is written before the type
            // is checked, so a non-TOAST call also uses up that day's showing.
            if (PrefStore.getInt(mContext, key, 0) == PushHistory.today()) {
                return;
            }
            PrefStore.putInt(mContext, key, PushHistory.today());
        }
        if (type == PushConstants.TipType.TOAST) {
            Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
        }
    }

    private static int tipText(String key) {
        if ("PUSH_DAILY_FIRST_EXIST".equals(key)) {
            return R.string.push_exit_tip;
        }
        return 0;
    }

    /** Every 2 minutes: refresh the persistent bar and let the phone monitor look. */
    public void fastTimeCheck() {
        // The persistent bar is reposted with the current state only when enabled, while the
        // monitor service is started on every call.
        if (isPersistNotifyEnabled(mContext)) {
            PersistNotifyHelper.showNotification(mContext, PersistNotifyHelper.getNotifyState());
        }
        PhoneMonitorService.startMonitor(mContext, Constant.IntentAction.INTNT_TYPE_ALL_MONITOR, null);
    }

    public void slowTimeCheck() {
        handleAlarm("com.melnovio.skjin.ACTION_APP_LOCKER_ALARM");
    }

    public void slowerTimeCheck() {
        handleAlarm("com.melnovio.skjin.ACTION_APP_LOCKER_SNOOPER_ALARM");
    }

    /** Runs the checker that belongs to an alarm action. */
    public void handleAlarm(String action) {
        if (action == null) {
            return;
        }
        // The snooper action has no PushChecker and is handled directly.
        if (action.equalsIgnoreCase("com.melnovio.skjin.ACTION_APP_LOCKER_SNOOPER_ALARM")) {
            checkAppLockSnooper();
            return;
        }
        PushChecker checker = checkerFor(action);
        if (checker == null) {
            ALog.d("PushManager", 2, "no checker for " + action);
            return;
        }
        // A failing checker is logged, so the exception does not reach the alarm caller.
        try {
            checker.check();
        } catch (RuntimeException e) {
            ALog.e("PushManager", 2, "check " + checker.getPushName() + " failed: " + e);
        }
    }

    /**
     * Matching ignores case, and each call builds a new checker instance; an unlisted action gives
     * null.
     */
    private static PushChecker checkerFor(String action) {
        if (action.equalsIgnoreCase("com.melnovio.skjin.ACTION_LOW_POWER_ALARM")) {
            return new LowPowerPush();
        } else if (action.equalsIgnoreCase("com.melnovio.skjin.ACTION_CPU_COOL_ALARM")) {
            return new CpuCoolChecker();
        } else if (action.equalsIgnoreCase("com.melnovio.skjin.ACTION_MEMORY_CLEAN_ALARM")) {
            return new MemoryCleanChecker();
        } else if (action.equalsIgnoreCase("com.melnovio.skjin.ACTION_PRIVATE_CLEAN_ALARM")) {
            return new PrivateCleanChecker();
        } else if (action.equalsIgnoreCase("com.melnovio.skjin.ACTION_JUNK_FOND_ALARM")) {
            return new JunkFoundChecker();
        } else if (action.equalsIgnoreCase("com.melnovio.skjin.ACTION_PROMT_SCAN_ALARM")) {
            return new ScanPromptChecker(false);
        } else if (action.equalsIgnoreCase("com.melnovio.skjin.ACTION_PROMT_LONG_SCAN_ALARM")) {
            return new ScanPromptChecker(true);
        } else if (action.equalsIgnoreCase("com.melnovio.skjin.ACTION_PUSH_VIRUS_UPDATE_ALARM")) {
            return new VirusUpdateChecker();
        } else if (action.equalsIgnoreCase("com.melnovio.skjin.ACTION_APP_LOCKER_ALARM")) {
            return new AppLockerPush();
        } else if (action.equalsIgnoreCase("com.melnovio.skjin.ACTION_SLOWEST_TIME_CHECK")) {
            return new RiskFoundChecker();
        }
        return null;
    }

    /** Suggests locking the newest launchable user app not suggested before. */
    private void checkAppLockSnooper() {
        String suggested = PrefStore.getString(mContext, LOCK_SUGGESTED_KEY, ",");
        PackageInfo pick = null;
        List<PackageInfo> packages = mContext.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            // Skips system apps, this app, packages already suggested and apps with no launcher
            // entry; of the rest, the one with the latest firstInstallTime wins.
            if (info.applicationInfo == null
                    || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || info.packageName.equals(mContext.getPackageName())
                    || suggested.contains("," + info.packageName + ",")
                    || mContext.getPackageManager().getLaunchIntentForPackage(info.packageName) == null) {
                continue;
            }
            if (pick == null || info.firstInstallTime > pick.firstInstallTime) {
                pick = info;
            }
        }
        if (pick == null) {
            return;
        }
        // Whether a push was shown is detected by PushHistory's last-show time changing across the
        // check.
        long before = PrefStore.getLong(mContext, PushHistory.LAST_SHOW_KEY, 0L);
        try {
            new AppLockerSnooperPush(new AppInfo(pick.packageName)).check();
        } catch (RuntimeException e) {
            ALog.e("PushManager", 2, "app lock check failed: " + e);
        }
        if (PrefStore.getLong(mContext, PushHistory.LAST_SHOW_KEY, 0L) != before) {
            // Only a shown suggestion is recorded, so a package whose push was blocked stays a
            // candidate; for example, ,a.b, becomes ,a.b,c.d, after c.d is shown.
            PrefStore.put(mContext, LOCK_SUGGESTED_KEY, suggested + pick.packageName + ",");
        }
    }

    /** When any push was last shown (epoch ms); before the first one, the app's first launch. */
    public static long getLastShowTime(Context context) {
        // Falls back to FIRST_LAUNCH_TIME, and to 0 when neither is stored.
        return PrefStore.getLong(context, PushHistory.LAST_SHOW_KEY,
                PrefStore.getLong(context, Constant.Pref.FIRST_LAUNCH_TIME, 0L));
    }

    public static boolean isPersistNotifyEnabled(Context context) {
        return PersistNotifyHelper.isPersistNotifyEnabled();
    }

    public static void cancelPersistNotify(Context context) {
        getInstance(context).cancel(PERSIST_NOTIFY_ID);
    }

    public static boolean isNotificationOpen(Context context) {
        // Reflects whether the user allows notifications for the app at all.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
