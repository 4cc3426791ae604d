/*
 * Exercises the app's background parts the way Android reaches them: the ongoing notification bar,
 * BackgroudWorkService actions, PhoneMonitorService, and package and power broadcasts sent to
 * PackageReceiver. Each trigger only starts a service, so runNext() pops the next started service
 * intent, creates that IntentService, calls onHandleIntent directly and idles the main looper.
 * Callers clear the started-service list first, so the popped intent is the one their trigger
 * caused. Config JSON is written into PrefStore before a trigger, and a local server object serves
 * downloads and counts requests.
 */
package com.melnovio.skjin.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.configserver.ConfigServerStandIn;
import com.melnovio.skjin.R;
import com.melnovio.skjin.activity.PhoneBoostActivity;
import com.melnovio.skjin.activity.ResultSafetyActivity;
import com.melnovio.skjin.entity.AppEntity;
import com.melnovio.skjin.receiver.PackageReceiver;

import java.io.File;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;

import app.push.AdManager;
import app.push.AppStateManager;
import app.push.FlashManager;
import app.push.MonitorHelper;
import app.push.NotificationUtil;
import app.push.PrefStore;
import mobi.norlevio.browserlibrary.LibConstants;

/** Persistent bar, BackgroudWorkService, PhoneMonitorService, each started as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    /**
     * Prefix of the service action strings compared in the tests, as in ACT + "ACTION_APP_START".
     */
    private static final String ACT = "com.melnovio.skjin.service.action.";
    private Application app;
    private NotificationManager nm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Runs the next started service's work as its IntentService worker would. */
    private void runNext() throws Exception {
        // getNextStartedService removes the intent it returns, so successive calls walk the queue;
        // if the trigger started nothing, i is null and the call throws.
        Intent i = shadowOf(app).getNextStartedService();
        Class<? extends IntentService> c = Class.forName(i.getComponent().getClassName()).asSubclass(IntentService.class);
        IntentService s = Robolectric.buildService(c, i).create().get();
        // onHandleIntent is protected, so it is reached by reflection; running it on the test
        // thread takes the place of the IntentService worker.
        Method m = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        m.setAccessible(true);
        m.invoke(s, i);
        ShadowLooper.idleMainLooper();
    }

    /** Robolectric registers manifest receivers without their data schemes, so package broadcasts name it. */
    private void send(Intent i) throws Exception {
        // The explicit component delivers the broadcast to PackageReceiver even though its
        // data-scheme filter does not match.
        i.setComponent(new ComponentName(app, PackageReceiver.class));
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(i);
        ShadowLooper.idleMainLooper();
        runNext();
    }

    private void click(int id) throws Exception {
        // The bar must already be posted; its RemoteViews are inflated into a throwaway
        // FrameLayout so a real view can be clicked, which fires that button's PendingIntent.
        Notification bar = shadowOf(nm).getNotification(NotificationUtil.PERSIST_NOTIFY_ID);
        shadowOf(app).clearStartedServices();
        bar.contentView.apply(app, new FrameLayout(app)).findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        runNext();
    }

    private String started() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private String texts() {
        StringBuilder sb = new StringBuilder();
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // A notification without EXTRA_TEXT adds the word null; the '|' separator keeps texts
            // apart.
            sb.append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('|');
        }
        return sb.toString();
    }

    private void battery(int level) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    private long lowPowerInterval() {
        ShadowAlarmManager am = shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm a : am.getScheduledAlarms()) {
            // The alarm is matched by the action of the intent saved in its PendingIntent; -1
            // means no such alarm is scheduled.
            if ("com.melnovio.skjin.ACTION_LOW_POWER_ALARM".equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                return a.interval;
            }
        }
        return -1;
    }

    @Test
    public void barButtonsReachTheirTargets() throws Exception {
        // Nothing in this test posts the bar, so it must have been shown during application start.
        Notification bar = shadowOf(nm).getNotification(NotificationUtil.PERSIST_NOTIFY_ID);
        assertEquals(R.layout.notification_bar, bar.contentView.getLayoutId());
        assertTrue((bar.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        click(R.id.ly_secend);
        assertEquals(PhoneBoostActivity.class.getName(), started());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraManager cm = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics cc = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(cc).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cm).addCamera("0", cc);
        boolean was = FlashManager.getInstance(app).isOpen();
        // A boost recorded just now puts the later ly_secend tap under the cooldown.
        AppStateManager.getInstance().putLong("PHONE_BOOST_LAST_TIME", System.currentTimeMillis());
        click(R.id.ly_fifth);
        runNext(); // PushService started BackgroudWorkService ACTION_FLASH_LIGHT
        assertEquals(!was, shadowOf(cm).getTorchMode("0"));
        ImageView icon = (ImageView) shadowOf(nm).getNotification(NotificationUtil.PERSIST_NOTIFY_ID).contentView.apply(app, new FrameLayout(app))
                .findViewById(R.id.iv_fifth);
        // The refreshed bar's icon follows the new torch state: flash_light_off after turning it
        // off, flash_light after turning it on.
        assertEquals(was ? R.drawable.flash_light_off : R.drawable.flash_light,
                shadowOf(icon.getDrawable()).getCreatedFromResId());
        click(R.id.ly_secend); // the refreshed bar: boosted just now
        assertEquals(ResultSafetyActivity.class.getName(), started());
    }

    @Test
    public void appStartStoresPushConfigAndReschedulesAlarms() throws Exception {
        ConfigServerStandIn server = new ConfigServerStandIn();
        server.start();
        try {
            String body = "{\"version\":7,\"rules\":[{\"name\":\"PUSH_LOW_POWER\",\"open\":1,\"checkInteval\":600}]}";
            server.serve("PUSH_CONFIG", body);
            PrefStore.put(app, "CONFIG_SERVER_URL", server.getBaseUrl());
            // Before any push config is stored, the low-power alarm repeats every 1,800,000 ms,
            // that is 30 minutes.
            assertEquals(1800000L, lowPowerInterval());
            // The service start MyApp requested at launch is still queued; it is replayed twice
            // below.
            Intent start = shadowOf(app).getNextStartedService(); // MyApp's
            assertEquals(ACT + "ACTION_APP_START", start.getAction());
            for (int i = 0; i < 2; i++) { // the second start is within the task interval
                shadowOf(app).clearStartedServices();
                app.startService(start);
                runNext();
            }
            assertEquals(body, PrefStore.getString(app, "PUSH_CONFIG", null));
            // checkInteval 600 is taken as seconds: 600 × 1000 = 600,000 ms is the new repeat
            // interval.
            assertEquals(600000L, lowPowerInterval());
            assertEquals(1, server.getRequestCount("PUSH_CONFIG"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void confFileIsSavedOnlyWithItsMd5() throws Exception {
        ConfigServerStandIn server = new ConfigServerStandIn();
        server.start();
        try {
            byte[] data = "{\"nav\":[1]}".getBytes("UTF-8");
            server.serveFile("nav.json", data);
            String bean = "{\"version\":3,\"size\":" + data.length + ",\"download_url\":\"" + server.getBaseUrl()
                    + "/nav.json\",\"md5\":\"";
            // Signum 1 keeps the digest positive and %032x pads leading zeros, giving the 32-digit
            // lowercase hex form.
            String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
            File file = new File(app.getFilesDir(), LibConstants.ConfigFilePaths.configFilePath);
            AdManager.ResourceVersions versions = AdManager.getInstance().getResourceVersions();
            // First a sum that does not match the data, then the real MD5 twice; sum == md5
            // compares references, which works because the array holds the same String object.
            for (String sum : new String[]{"0123456789abcdef0123456789abcdef", md5, md5}) {
                PrefStore.put(app, "APP_CONF_FILE", bean + sum + "\"}");
                shadowOf(app).clearStartedServices();
                BackgroudWorkService.sendBroadcastNotify(app,
                        BackgroudWorkService.BroadCastNotfyType.APP_CONF_FILE_CONFIG_CHANGE);
                runNext();
                AppEntity.ResourceVerion v = versions.getVersion(LibConstants.ResourceType.APP_CONF_FILE, false);
                // After the mismatched sum nothing is written and no version recorded; after the
                // matching sum the file exists and version 3 is recorded.
                assertEquals(sum == md5, file.exists());
                assertEquals(sum == md5 ? Integer.valueOf(3) : null, v == null ? null : v.version);
            }
            assertArrayEquals(data, Files.readAllBytes(file.toPath()));
            // The rejected first pass still fetched the file, so with the accepted second pass the
            // count is two.
            assertEquals(2, server.getRequestCount("nav.json")); // version 3 is no longer newer
        } finally {
            server.stop();
        }
    }

    @Test
    public void packageRemovalAndInstallNotify() throws Exception {
        File ext = Environment.getExternalStorageDirectory();
        // A 4096-byte file under com.gone.app's Android/data folder leaves data behind for the
        // removed package.
        File junk = new File(ext, "Android/data/com.gone.app/cache/a.dat");
        junk.getParentFile().mkdirs();
        Files.write(junk.toPath(), new byte[4096]);
        send(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.gone.app")));
        assertTrue(texts(), texts().contains("com.gone.app"));
        File apk = new File(ext, "Download/skjin.apk"); // the app's own built package (readable manifest)
        apk.getParentFile().mkdirs();
        // target/resources.ap_ must exist when the test runs, or the copy throws.
        Files.copy(Paths.get("target/resources.ap_"), apk.toPath());
        send(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + app.getPackageName())));
        // Passes only if a notification text includes the copied APK's path.
        assertTrue(texts(), texts().contains(apk.getPath()));
    }

    private void monitor(long availMb) throws Exception {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Shifting by 20 turns megabytes into bytes: 4000 MB in total.
        info.totalMem = 4000L << 20;
        info.availMem = availMb << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        shadowOf(app).clearStartedServices();
        PhoneMonitorService.startMonitor(app, "com.melnovio.skjin.INTNT_TYPE_ALL_MONITOR", null);
        runNext();
    }

    @Test
    public void monitorPicksTypeFromDeviceState() throws Exception {
        battery(80);
        PrefStore.put(app, "PUSH_CONFIG", "{\"monitors\":[{\"type\":\"MEMORY\",\"enable\":1,\"threshold\":80,"
                + "\"interval\":3600},{\"type\":\"BATTERY\",\"enable\":1,\"threshold\":20,\"interval\":3600}]}");
        // 3000 MB free of 4000 is 25% used, below the MEMORY threshold of 80, so no monitor type
        // is stored.
        monitor(3000);
        assertEquals("", PrefStore.getString(app, "MONITOR_LAST_TYPE", ""));
        monitor(400);
        // 400 MB free is 90% used, above 80, so MEMORY is chosen and the overlay message shows
        // 90%.
        assertEquals("MEMORY", PrefStore.getString(app, "MONITOR_LAST_TYPE", ""));
        android.view.View view = MonitorHelper.monitorView;
        assertTrue(((TextView) view.findViewById(R.id.bg_monitor_message)).getText().toString().contains("90%"));
        monitor(400); // too soon after the last overlay
        assertSame(view, MonitorHelper.monitorView);
        view.findViewById(R.id.bg_monitor_action).performClick();
        // The overlay's action opens the phone boost screen and removes the overlay.
        assertEquals(PhoneBoostActivity.class.getName(), started());
        assertNull(MonitorHelper.monitorView);
    }

    @Test
    public void powerDisconnectNotifiesBelowFull() throws Exception {
        // At level 50 a disconnect posts one notification; at 100 it posts none.
        for (int level : new int[]{50, 100}) {
            battery(level);
            // cancelAll clears earlier notifications, the bar too, so size() counts only what this
            // disconnect posts.
            nm.cancelAll();
            send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
            assertEquals(level < 100 ? 1 : 0, shadowOf(nm).size());
        }
        // A charge entry with enable 0 turns the disconnect notification off even below full.
        PrefStore.put(app, "PUSH_CONFIG", "{\"charge\":{\"type\":\"CHARGE\",\"enable\":0}}");
        battery(50);
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertEquals(0, shadowOf(nm).size());
    }

    private void work(String action, String config) throws Exception {
        PrefStore.put(app, "APP_CONFIG", config);
        shadowOf(app).clearStartedServices();
        // A null action sends an APP_CONFIG change broadcast instead of starting a named action.
        if (action == null) {
            BackgroudWorkService.sendBroadcastNotify(app, BackgroudWorkService.BroadCastNotfyType.APP_CONFIG_CHANGE);
        } else {
            BackgroudWorkService.startAction(app, action);
        }
        runNext();
    }

    @Test
    public void configChangeAndDeleteRemoveTheBarAndLogoSwitches() throws Exception {
        work(null, "{\"persist_notify\":0}");
        assertNull(shadowOf(nm).getNotification(NotificationUtil.PERSIST_NOTIFY_ID));
        work(null, "{\"persist_notify\":1}");
        Notification bar = shadowOf(nm).getNotification(NotificationUtil.PERSIST_NOTIFY_ID);
        shadowOf(app).clearStartedServices();
        // Firing the bar's deleteIntent starts a service whose run takes the bar down.
        bar.deleteIntent.send();
        ShadowLooper.idleMainLooper();
        runNext();
        assertNull(shadowOf(nm).getNotification(NotificationUtil.PERSIST_NOTIFY_ID));

        // Each OPEN_CLOSE_LOGO run flips this component's enabled state: the first run disables
        // it, the second enables it again.
        ComponentName alias = new ComponentName(app, "com.melnovio.skjin.Launcher");
        work("com.melnovio.skjin.INTNT_TYPE_OPEN_CLOSE_LOGO", "{}");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(alias));
        work("com.melnovio.skjin.INTNT_TYPE_OPEN_CLOSE_LOGO", "{}");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(alias));
    }
}
