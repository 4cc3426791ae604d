/*
 * Gathers small helpers for the home screen and the persistent notification bar. Size formatting
 * splits a byte count into a value and a unit that both come from unitIndex, so the two always
 * agree. The usage-access helpers open the system page and start a poll; its Handler and Runnable
 * stay in static fields until release cancels it. The bar is shown or removed by the
 * persist_notify flag in the APP_CONFIG JSON, and its red dot follows the memory percent from
 * AdManager.
 */
package app.push;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melnovio.skjin.MyApp;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Persistent bar switch, usage-access checks, launcher icon switch and locale/size formatting.
 */
public class PersistNotifyHelper {
    private static final String LAUNCHER_ALIAS = "com.melnovio.skjin.Launcher";
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};
    private static Handler pollHandler;
    private static Runnable pollTask;

    public static String getLanguage(Context context) {
        // The configuration locale can be null, in which case the JVM default locale gives the
        // language code.
        Locale locale = context.getResources().getConfiguration().locale;
        return (locale != null ? locale : Locale.getDefault()).getLanguage();
    }

    /**
     * Divides by 1024 until the value drops below 1024 or TB is reached, counting the steps. So
     * 1536 stops at 1 (KB), 5 stays at 0 (B), and anything from 1024 TB up stays at TB. Negative
     * sizes return 0.
     */
    private static int unitIndex(long size) {
        int i = 0;
        double v = size;
        while (v >= 1024 && i < UNITS.length - 1) {
            v /= 1024;
            i++;
        }
        return i;
    }

    /** 1536 gives "1.5" (see formatSizeUnit). */
    public static String formatSizeValue(long size) {
        // Negative sizes print as 0. Locale.US keeps the decimal separator a dot on every device.
        // The 0.# pattern rounds to one place, so 1600 gives 1600/1024 = 1.5625, shown as 1.6.
        double v = Math.max(size, 0) / Math.pow(1024, unitIndex(size));
        return new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US)).format(v);
    }

    /** 1536 gives "KB". */
    public static String formatSizeUnit(long size) {
        return UNITS[unitIndex(size)];
    }

    public static boolean isUsageAccessSupported(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        // Support means an activity actually resolves the usage-access intent, not just that the
        // API level is high enough.
        return !context.getPackageManager().queryIntentActivities(
                new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS),
                PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean hasUsagePermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Reads the app-op mode directly; any mode other than MODE_ALLOWED, default included,
        // counts as not granted.
        return ops != null && ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean isUsageAccessGranted(Activity activity) {
        return hasUsagePermission(activity);
    }

    /** Opens the usage-access settings, shows the guide and starts the caller's poll. */
    public static void openUsageSetting(Activity activity, String guideText, Handler handler,
                                        Runnable poll, int requestCode) {
        try {
            activity.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS),
                    requestCode);
            // The toast sits in the same try as the start call, so it shows only when the settings
            // page started.
            Toast.makeText(activity, guideText, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.w("PersistNotifyHelper", "no usage access settings: " + e);
        }
        if (handler != null && poll != null) {
            pollHandler = handler;
            pollTask = poll;
            // Removing first keeps repeated calls from queuing the same poll twice. The handler
            // and task are kept statically so release can cancel them.
            handler.removeCallbacks(poll);
            handler.postDelayed(poll, 500);
        }
    }

    /** Stops a usage poll still queued and drops the references to it. */
    public static void release(Context context) {
        if (pollHandler != null && pollTask != null) {
            pollHandler.removeCallbacks(pollTask);
        }
        // Cleared even when nothing was queued, so the caller's Handler and Runnable are not held
        // after release.
        pollHandler = null;
        pollTask = null;
    }

    /** Refreshes the bar with the given red-dot state when the bar is enabled, else removes it. */
    public static void updatePersistNotify(Context context, boolean redStatus) {
        if (isPersistNotifyEnabled()) {
            showNotification(context, redStatus);
        } else {
            NotificationUtil.cancelPersistNotify(context);
        }
    }

    /** APP_CONFIG persist_notify, else on. */
    public static boolean isPersistNotifyEnabled() {
        Context context = MyApp.getContext();
        // Any failure, such as a missing or malformed APP_CONFIG or a non-numeric persist_notify,
        // falls back to enabled; only a numeric 0 turns the bar off.
        try {
            JsonObject config = JsonParser.parseString(
                    PrefStore.getString(context, "APP_CONFIG", "{}")).getAsJsonObject();
            JsonElement value = config.get("persist_notify");
            return value == null || value.getAsInt() != 0;
        } catch (Exception e) {
            return true;
        }
    }

    public static void showNotification(Context context, boolean redStatus) {
        new PersistentNotify(redStatus).show(context);
    }

    /** Red when memory in use is at 80 % or more (the gauge's red range). */
    public static boolean getNotifyState() {
        return AdManager.getInstance().getCleanPercent() >= 80;
    }

    /** Hides the launcher icon when shown, shows it when hidden. */
    public static void switchLogo(Context context) {
        PackageManager pm = context.getPackageManager();
        ComponentName alias = new ComponentName(context.getPackageName(), LAUNCHER_ALIAS);
        // Only the explicit DISABLED state counts as hidden, so an alias still in its manifest
        // default state is treated as shown and the first call hides it. DONT_KILL_APP keeps the
        // running process alive.
        boolean disabled = pm.getComponentEnabledSetting(alias)
                == PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        pm.setComponentEnabledSetting(alias, disabled
                        ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
