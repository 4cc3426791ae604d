/*
 * Builds and posts one notification per call for an app change or a charger event. The type picks
 * the title, text and target screen, and the type plus package name pick a notification id. A
 * repeat event for the same package and type therefore replaces the earlier notification instead
 * of stacking.
 */
package app.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationCompat;
import android.text.format.Formatter;

import com.melnovio.skjin.MyApp;
import com.melnovio.skjin.R;
import com.melnovio.skjin.activity.CleanActivity;
import com.melnovio.skjin.constant.Constant;

import java.util.List;

/**
 * App-change and charger notifications. Types: 1 installed, 2 replaced (APK file found),
 * 3 removed (residual junk), 4 power disconnected.
 */
public class NotificationHelper {
    public static final int TYPE_REMOVED = 3;
    public static final int TYPE_POWER_DISCONNECTED = 4;

    public static void showNotification(Context context, int type, String pkgName,
                                        String filePath, List<JunkInfo> junks) {
        String title;
        String text;
        Intent target;
        if (type == TYPE_REMOVED) {
            // The sizes of all residual entries are summed; for example, 1,500,000 and 500,000
            // bytes give 2,000,000, shown through formatFileSize, and a null list shows zero.
            long size = 0;
            if (junks != null) {
                for (JunkInfo junk : junks) {
                    size += junk.getSize();
                }
            }
            title = context.getString(R.string.bg_residual_title);
            text = context.getString(R.string.bg_residual_text, pkgName,
                    Formatter.formatFileSize(context, size));
            target = new Intent(context, CleanActivity.class);
        } else if (type == TYPE_POWER_DISCONNECTED) {
            title = context.getString(R.string.bg_power_title);
            text = context.getString(R.string.bg_power_text,
                    AppContext.getBatteryInfo().getLevel());
            target = new Intent(context, MyApp.getInstance().getMainActivityClass());
        } else {
            title = context.getString(R.string.bg_apk_title, appLabel(context, pkgName));
            text = context.getString(R.string.bg_apk_text, filePath);
            target = new Intent(context, MyApp.getInstance().getMainActivityClass());
            target.putExtra(Constant.IntentAction.INTNT_TYPE, Constant.IntentAction.INTNT_TYPE_RESCAN);
        }
        // The type fills the high bits and the low 16 bits of the package hash fill the rest; for
        // example, type 3 with a hash ending in 0x1a2b gives 0x31a2b, and a null package gives
        // type << 16.
        int id = (type << 16) | (pkgName == null ? 0 : pkgName.hashCode() & 0xffff);
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        target.putExtra(Constant.ProcessKey.ProcessTypeSource,
                Constant.ProcessKey.ProcessTypeFromSource.frompush);
        // The same id serves as the request code, and FLAG_UPDATE_CURRENT refreshes the extras of
        // a matching PendingIntent.
        PendingIntent pi = PendingIntent.getActivity(context, id, target,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.notify_small_logo)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(pi)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(id, builder.build());
    }

    private static String appLabel(Context context, String pkgName) {
        // Any lookup failure, such as an uninstalled or null package, falls back to the package
        // name itself.
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(pkgName, 0);
            return pm.getApplicationLabel(info).toString();
        } catch (Exception e) {
            return pkgName;
        }
    }
}
