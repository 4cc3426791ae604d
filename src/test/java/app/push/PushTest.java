/*
 * Robolectric tests that follow pushes end to end. A scheduled alarm is fired from
 * ShadowAlarmManager, every PushService start is run by hand, the notification is read by its id,
 * and its content or delete PendingIntent is sent back as a broadcast. The helpers share the
 * application, notification and alarm shadows, and rely on the alarms the app scheduled from the
 * shipped config when it started. Preferences such as check_<push>, PUSH_CONFIG and the push
 * switch steer what each checker decides.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;

import com.melnovio.skjin.MyApp;
import com.melnovio.skjin.activity.PermissionDetailActivity;
import com.melnovio.skjin.constant.Constant;
import com.melnovio.skjin.service.PhoneMonitorService;
import com.melnovio.skjin.mgr.ScanManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPackageManager;

import mobi.norlevio.browserlibrary.push.receiver.PushReceiver;
import mobi.norlevio.browserlibrary.push.service.PushService;

/** Pushes as Android delivers them: alarm → PushReceiver → PushService → checker → notification → tap/delete. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The package prefix on every action and on the INTNT_TYPE values, e.g.
     * alarm("ACTION_LOW_POWER_ALARM") matches the action P + "ACTION_LOW_POWER_ALARM".
     */
    private static final String P = "com.melnovio.skjin.";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    private final ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    /**
     * Matches on the action of the intent saved in each alarm's PendingIntent and returns null
     * when no alarm carries that action.
     */
    private ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        for (ShadowAlarmManager.ScheduledAlarm a : am.getScheduledAlarms()) {
            if ((P + action).equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                return a;
            }
        }
        return null;
    }

    /** Fires the scheduled alarm of that action after its check interval has passed. */
    private Notification fire(String action, String push, int id) {
        // Setting the push's check time to 1 ms after the epoch makes its interval long past, so
        // the checker runs instead of waiting.
        PrefStore.putLong(app, "check_" + push, 1L);
        am.fireAlarm(alarm(action));
        runServices();
        // Null means the checker chose not to post that id.
        return nm.getNotification(id);
    }

    /** Runs the PushService starts; returns the last other service started. */
    private Intent runServices() {
        // Idling the main looper first delivers pending broadcasts, so the receivers' service
        // starts are queued before the loop drains them.
        ShadowLooper.idleMainLooper();
        Intent i, other = null;
        // Drains the started-service queue. PushService starts are created and run here, while
        // other starts are only remembered, with the last one winning.
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (!PushService.class.getName().equals(i.getComponent().getClassName())) {
                other = i;
            } else {
                Robolectric.buildService(PushService.class, i).create().startCommand(0, 1);
                // Idles every looper so work that PushService posts elsewhere finishes. Any start
                // it queues is picked up by the same while loop.
                for (Looper l : ShadowLooper.getAllLoopers()) {
                    shadowOf(l).idle();
                }
            }
        }
        return other;
    }

    private void send(PendingIntent pi) {
        // Resends the intent saved in the PendingIntent as a plain broadcast, the way a tap or a
        // swipe-away would reach the receiver.
        app.sendBroadcast(shadowOf(pi).getSavedIntent());
        runServices();
    }

    private void battery(int level) {
        // The level is measured against a scale of 200, so 60 gives 30%, 30 gives 15% and 20 gives
        // 10%.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 200));
    }

    @Test
    public void lowBatteryAlarmPostsBatteryPushOncePerInterval() {
        battery(60); // 30% is above the 20% of the shipped config
        // Null because 30% is not below the threshold.
        assertNull(fire("ACTION_LOW_POWER_ALARM", "PUSH_LOW_POWER", 105));
        battery(30);
        Notification n = fire("ACTION_LOW_POWER_ALARM", "PUSH_LOW_POWER", 105);
        assertNotNull(n);
        // The title starts with the computed percent: 30 / 200 = 15%.
        assertEquals("15% " + app.getString(com.melnovio.skjin.R.string.notification_battery_title),
                shadowOf(n).getContentTitle());
        send(n.deleteIntent);
        // Handling the delete intent leaves no notification under id 105.
        assertNull(nm.getNotification(105));
        // check_PUSH_LOW_POWER is not reset here, so the check that just ran keeps this firing
        // inside the interval.
        am.fireAlarm(alarm("ACTION_LOW_POWER_ALARM")); // within the interval
        runServices();
        assertNull(nm.getNotification(105));
    }

    @Test
    public void switchesAndDailyCapStopTheBatteryPush() {
        battery(20);
        // With the global push switch off, nothing posts even at 10%.
        PrefStore.putBoolean(app, PushSwitch.KEY, false);
        assertNull(fire("ACTION_LOW_POWER_ALARM", "PUSH_LOW_POWER", 105));
        PrefStore.putBoolean(app, PushSwitch.KEY, true);
        // The battery-notify option blocks the push by itself, even with the global switch back
        // on.
        ScanManager.getInstance().setBatteryNotifyOpen(false);
        assertNull(fire("ACTION_LOW_POWER_ALARM", "PUSH_LOW_POWER", 105));
        ScanManager.getInstance().setBatteryNotifyOpen(true);
        // fire resets the check time and cancel removes each post, so only the daily count differs
        // between rounds: rounds 0 and 1 post and round 2 does not.
        for (int i = 0; i < 3; i++) { // shipped cap: 2 a day
            assertEquals(i < 2, fire("ACTION_LOW_POWER_ALARM", "PUSH_LOW_POWER", 105) != null);
            NotificationUtil.getInstance(app).cancel(105);
        }
    }

    @Test
    public void promptScanPushTapOpensMainWithRescan() {
        // A scan recorded just now leaves no reason to prompt.
        AppStateManager.getInstance().putLong("LAST_SCAN_TIME", System.currentTimeMillis());
        assertNull(fire("ACTION_PROMT_SCAN_ALARM", "PUSH_PROMT_SCAN", 106));
        // A last scan 25 hours old is old enough for the checker to post 106.
        AppStateManager.getInstance().putLong("LAST_SCAN_TIME", System.currentTimeMillis() - 25 * 3600 * 1000L);
        Notification n = fire("ACTION_PROMT_SCAN_ALARM", "PUSH_PROMT_SCAN", 106);
        assertNotNull(n);
        // The tap is expected to launch the main activity with the rescan type and to clear
        // notification 106.
        send(n.contentIntent);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MyApp.getInstance().getMainActivityClass().getName(), started.getComponent().getClassName());
        assertEquals(P + "INTNT_TYPE_RESCAN", started.getStringExtra("INTNT_TYPE"));
        assertNull(nm.getNotification(106));
        // The same tap as an explicit broadcast with no action, known by its back-action extra alone.
        app.sendBroadcast(new Intent(shadowOf(n.contentIntent).getSavedIntent()).setAction(null));
        runServices();
        assertEquals(P + "INTNT_TYPE_RESCAN", shadowOf(app).getNextStartedActivity().getStringExtra("INTNT_TYPE"));
    }

    @Test
    public void fastCheckAlarmRepostsTheBarAndStartsTheMonitor() {
        // The persistent bar is removed first so the assertion below proves the fast check reposts
        // it. runServices drains any starts the cancel caused.
        NotificationUtil.cancelPersistNotify(app);
        runServices();
        am.fireAlarm(alarm("ACTION_FAST_TIME_CHECK"));
        // The return value is the last start that was not PushService, expected to be
        // PhoneMonitorService with the all-monitor action.
        Intent monitor = runServices();
        assertNotNull(nm.getNotification(NotificationUtil.PERSIST_NOTIFY_ID));
        assertEquals(PhoneMonitorService.class.getName(), monitor.getComponent().getClassName());
        assertEquals(P + "INTNT_TYPE_ALL_MONITOR", monitor.getAction());
    }

    @Test
    public void snooperWaitsAfterAnotherPushThenSuggestsLockingAnApp() {
        // Installs a launchable app labelled "Chat" so the snooper has an app to suggest and a
        // label for its title.
        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.test.chat";
        chat.applicationInfo = new ApplicationInfo();
        chat.applicationInfo.packageName = chat.packageName;
        chat.applicationInfo.nonLocalizedLabel = "Chat";
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(chat);
        ComponentName main = new ComponentName(chat.packageName, "com.test.chat.Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        am.fireAlarm(alarm("ACTION_SLOWER_TIME_CHECK"));
        runServices();
        assertNull(nm.getNotification(113)); // no push shown yet: the first wait runs from the first launch
        // A first launch at 1 ms after the epoch lets that wait pass, so from now on only a shown
        // push can hold the suggestion back.
        PrefStore.putLong(app, Constant.Pref.FIRST_LAUNCH_TIME, 1L);
        battery(20);
        assertNotNull(fire("ACTION_LOW_POWER_ALARM", "PUSH_LOW_POWER", 105)); // a push shown just now
        am.fireAlarm(alarm("ACTION_SLOWER_TIME_CHECK"));
        runServices();
        assertNull(nm.getNotification(113)); // then the first wait (fistApplockInteval) runs from it
        // A version-2 config with a zero first wait and the snooper rule open lets the next slower
        // check post 113.
        PrefStore.put(app, "PUSH_CONFIG", "{'version':2,'fistApplockInteval':0,"
                + "'rules':[{'name':'PUSH_APP_LOCKER_SNOOPER','open':1}]}");
        am.fireAlarm(alarm("ACTION_SLOWER_TIME_CHECK"));
        runServices();
        Notification n = nm.getNotification(113);
        // The notification title is the suggested app's label.
        assertEquals("Chat", shadowOf(n).getContentTitle());
        send(n.contentIntent);
        assertEquals(P + "INTNT_TYPE_OPEN_APPLOCKER_SNOOPER",
                shadowOf(app).getNextStartedActivity().getStringExtra("INTNT_TYPE"));
    }

    @Test
    public void riskFoundPushTapOpensThePermissionDetail() {
        // An app that requests READ_SMS becomes the risk the slowest check reports as 109. The tap
        // must open its permission detail by package.
        PackageInfo sms = new PackageInfo();
        sms.packageName = "com.test.sms";
        sms.applicationInfo = new ApplicationInfo();
        sms.applicationInfo.packageName = sms.packageName;
        sms.requestedPermissions = new String[] {"android.permission.READ_SMS"};
        shadowOf(app.getPackageManager()).installPackage(sms);
        Notification n = fire("ACTION_SLOWEST_TIME_CHECK", "PUSH_RISK_FOND", 109);
        send(n.contentIntent);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.test.sms", started.getStringExtra("PKG_KEY"));
        assertNull(nm.getNotification(109));
        assertNull(fire("ACTION_SLOWEST_TIME_CHECK", "PUSH_RISK_FOND", 109)); // each app once
    }

    @Test
    public void configChangeReschedulesAlarmsOnlyForANewerVersion() {
        // MyApp's start scheduled every alarm from the shipped config (seconds → ms)
        assertEquals(12, am.getScheduledAlarms().size());
        // Seconds from the shipped config become milliseconds: 1800000 ms is 1800 s and 3600000 ms
        // is 3600 s.
        assertEquals(1800000L, alarm("ACTION_LOW_POWER_ALARM").interval);
        assertEquals(3600000L, alarm("ACTION_CPU_COOL_ALARM").interval);
        String cfg = "{'version':%d,'rules':[{'name':'PUSH_LOW_POWER','open':0,'checkInteval':60},"
                + "{'name':'PUSH_CPU_COOL','open':1,'checkInteval':%d}]}";
        // Version 5 is newer than the current config. It closes the low-power rule and sets the
        // CPU-cool check to 120 s.
        PrefStore.put(app, "PUSH_CONFIG", String.format(cfg, 5, 120));
        // An explicit broadcast to PushReceiver, which rereads the stored config.
        app.sendBroadcast(new Intent(app, PushReceiver.class).setAction(P + "APP_CONFIG_CHANGE"));
        ShadowLooper.idleMainLooper();
        assertEquals(600000L, alarm("ACTION_LOW_POWER_ALARM").interval); // closed rule: default
        // 120 s × 1000 = 120000 ms.
        assertEquals(120000L, alarm("ACTION_CPU_COOL_ALARM").interval);
        // The same version 5 with a new interval must not reschedule, so the CPU-cool interval
        // stays at 120000 ms instead of 300000.
        PrefStore.put(app, "PUSH_CONFIG", String.format(cfg, 5, 300));
        app.sendBroadcast(new Intent(app, PushReceiver.class).setAction(P + "APP_CONFIG_CHANGE"));
        ShadowLooper.idleMainLooper();
        assertEquals(120000L, alarm("ACTION_CPU_COOL_ALARM").interval);
    }
}
