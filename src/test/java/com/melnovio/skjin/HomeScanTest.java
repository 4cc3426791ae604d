/*
 * Exercises the home screen's status line and the security scan that ScanManager runs on its own
 * worker thread. Tests prepare storage files, installed packages and the clipboard, start a scan
 * with rl_scan or a RESCAN intent, then loop on step, which moves the main looper 50 ms and sleeps
 * 10 ms so worker and UI both advance. runUntilResult polls started intents until
 * ScanResultActivity appears. Outcomes are read from the ScanManager singleton, the home views,
 * and the scan_info analytics events and log lines. A per-test step counter turns a stalled scan
 * into a failure instead of a hang.
 */
package com.melnovio.skjin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melnovio.skjin.activity.CleanActivity;
import com.melnovio.skjin.activity.NewMainActivity;
import com.melnovio.skjin.activity.NotificationSettingActivity;
import com.melnovio.skjin.activity.ScanResultActivity;
import com.melnovio.skjin.constant.Constant;
import com.melnovio.skjin.entity.UIBean;
import com.melnovio.skjin.fragment.MainFragment;
import com.melnovio.skjin.mgr.ScanManager;
import com.melnovio.skjin.ui.InterruptDialog;
import com.stat.analytics.AnalyticsSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.push.MoreFragment;
import app.push.PrefStore;
import app.push.ToolsFragment;

/** Home screen: status rules, security scan, interrupt, RESCAN intent, drawer tabs, back key. */
@RunWith(RobolectricTestRunner.class)
public class HomeScanTest {
    /**
     * The standard antivirus test string, written into an APK path so the scan has a file and an
     * installed app to flag as infected.
     */
    private static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts step calls for this test; at 2000 steps, about 100 s of looper time and 20 s of real
     * sleep, step fails with "timed out".
     */
    private int steps;

    /**
     * Creates missing parent folders, writes the text as ASCII and returns the file so callers can
     * chain getAbsolutePath.
     */
    private static File write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(text.getBytes("US-ASCII"));
        out.close();
        return f;
    }

    /**
     * Registers a package whose source and public source paths point at the given file and which
     * requests the given permissions, so the scan checks both the file content and the
     * permissions.
     */
    private void install(String pkg, String apk, String... perms) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.requestedPermissions = perms;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        p.applicationInfo.sourceDir = p.applicationInfo.publicSourceDir = apk;
        shadowOf(app.getPackageManager()).installPackage(p);
    }

    /** Advances the main looper's clock while the scan worker runs on its own thread. */
    private void step() throws Exception {
        // Runs the main-looper tasks due within the next 50 ms; the real sleep that follows gives
        // the worker thread time to post its next update.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(10);
        assertTrue("timed out", ++steps < 2000);
    }

    /** Steps with drawing: the drawer slides only while it is drawn. */
    private void frames(NewMainActivity a, int n) throws Exception {
        // A small 8x8 bitmap is enough: the draw call matters, not what it draws.
        Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < n; i++) {
            step();
            a.getWindow().getDecorView().draw(canvas);
        }
    }

    /**
     * Drops every started intent that is not the result screen; it can only stop by returning or
     * by step failing on the step limit.
     */
    private Intent runUntilResult() throws Exception {
        while (true) {
            step();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(ScanResultActivity.class.getName())) {
                return next;
            }
        }
    }

    /**
     * Keeps the last scan_info event and returns an empty string when there is none, so the
     * callers' startsWith and contains checks fail plainly.
     */
    private String lastScanInfo() {
        String info = "";
        for (String e : AnalyticsSdk.getInstance(app).getEvents()) {
            info = e.startsWith("scan_info=") ? e : info;
        }
        return info;
    }

    private static String text(NewMainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * tv_progress must hold a plain integer, or parseInt throws.
     */
    private static int progress(NewMainActivity a) {
        return Integer.parseInt(text(a, R.id.tv_progress));
    }

    /**
     * Sends a down and up pair, as a real press does, because the back handling may act on either.
     */
    private static void back(NewMainActivity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void scanOfPreparedDeviceEndsInDangerAndOpensResults() throws Exception {
        // Infected APK under Download installed as com.test.bad, an SMS-reading app, clipboard
        // text, files left under Android/data of a package that is not installed, and a .tmp file:
        // one source for each of the five result rows checked later.
        File root = Environment.getExternalStorageDirectory();
        String apk = write(new File(root, "Download/eicar.apk"), EICAR).getAbsolutePath();
        install("com.test.bad", apk);
        install("com.test.sms", write(new File(app.getFilesDir(), "sms.apk"), "plain").getAbsolutePath(),
                "android.permission.READ_SMS");
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("c", "secret"));
        write(new File(root, "Android/data/com.gone.app/files/left.bin"), "leftover bytes");
        write(new File(root, "Download/x.tmp"), "tmp");

        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        home.findViewById(R.id.rl_scan).performClick();
        Intent result = runUntilResult();

        // One infected app plus its APK file on storage: DANGER with 2 problems, stored and shown.
        assertEquals("DANGER", ScanManager.getInstance().getSecurityLevel());
        // Only the infected app and its file count: the SMS app, clipboard and junk appear on the
        // result screen but not in the home problem count.
        assertEquals(2, ScanManager.getInstance().getLastProblemCount());
        assertTrue(ScanManager.getInstance().getLastScanTime() > 0);
        assertEquals(app.getString(R.string.message_title_danger), text(home, R.id.tv_title));
        assertEquals("2 " + app.getString(R.string.message_problems), text(home, R.id.tv_message));
        String info = lastScanInfo();
        // scan_info must carry this fixed hex string and the SMS-reading package name.
        assertTrue(info, info.startsWith("scan_info=") && info.contains("44d88612fea8a8f36de82e1278abb02f")
                && info.contains("com.test.sms"));

        // Result screen: virus app, danger file, risky app, clipboard, junk; ignoring the virus updates home.
        ScanResultActivity res = Robolectric.buildActivity(ScanResultActivity.class, result).setup().get();
        ListView list = (ListView) res.findViewById(R.id.lv_result);
        assertEquals(5, list.getAdapter().getCount());
        // Builds row 0 directly through the adapter and clicks its ignore button; idling then lets
        // the change reach the home screen, taking the count from 2 to 1 and the message to the
        // singular string.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_item_ignore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ScanManager.getInstance().getLastProblemCount());
        assertEquals("1 " + app.getString(R.string.message_problem), text(home, R.id.tv_message));
    }

    @Test
    public void rescanIntentOnColdStartScansCleanDeviceToSafety() throws Exception {
        // The RESCAN type starts a scan on a cold start without a click on rl_scan.
        Intent intent = new Intent(app, NewMainActivity.class)
                .putExtra(Constant.IntentAction.INTNT_TYPE, Constant.IntentAction.INTNT_TYPE_RESCAN);
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class, intent).setup().get();
        runUntilResult();
        assertEquals("SAFETY", ScanManager.getInstance().getSecurityLevel());
        assertEquals(app.getString(R.string.message_title_secure), text(home, R.id.tv_title));
        assertEquals("SAFETY", home.CurrentLevel.name());
    }

    @Test
    public void backOrStopButtonDuringScanAsksToInterrupt() throws Exception {
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        home.findViewById(R.id.rl_scan).performClick();
        while (progress(home) < 3) step();
        // Back during a scan asks before doing anything, instead of leaving the screen.
        back(home);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InterruptDialog && dialog.isShowing());
        int p = progress(home);
        dialog.findViewById(R.id.btn_interrupt_continue).performClick();
        while (progress(home) < p + 5) step();
        assertFalse(dialog.isShowing());

        home.findViewById(R.id.rl_back).performClick();
        // The stop button on the scan screen shows the same dialog object again, so the dialog is
        // reused, not rebuilt.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_interrupt_stop).performClick();
        assertTrue(ScanManager.getInstance().isScanCanceled());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_scan).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rl_progress).getVisibility());
        // 150 more steps leave progress unchanged and start no result screen, so stopping really
        // halts the scan.
        p = progress(home);
        for (int i = 0; i < 150; i++) step();
        assertEquals(p, progress(home));
        assertNull(shadowOf(app).getNextStartedActivity());
        // The stopped scan reached its final stage once: recorded, reported as cancelled, status shown.
        assertTrue(ScanManager.getInstance().getLastScanTime() > 0);
        int stopped = 0;
        // overType "2" marks the stopped scan here, and "1" marks the completed one at the end of
        // this test; the stopped scan must be reported exactly once.
        for (ShadowLog.LogItem e : ShadowLog.getLogsForTag("AnalyticsSdk")) {
            stopped += e.msg.startsWith("scan_info=") && e.msg.contains("\"overType\":\"2\"") ? 1 : 0;
        }
        assertEquals(1, stopped);
        assertEquals("SAFETY", ScanManager.getInstance().getSecurityLevel());
        assertEquals(app.getString(R.string.message_title_secure), text(home, R.id.tv_title)); // no junk found
        home.findViewById(R.id.rl_scan).performClick(); // home works again: a new scan runs to its result
        runUntilResult();
        assertTrue(lastScanInfo().contains("\"overType\":\"1\""));
    }

    /** Sets the stored scan state, starts home and returns "level|title|message". */
    private String status(String level, int count, long hoursAgo) {
        PrefStore.putBoolean(app, "IS_FIRST_SCAN", false);
        // A negative hoursAgo stores 0 as the last scan time, the never-scanned case; otherwise
        // hours are turned into milliseconds before now.
        PrefStore.putLong(app, "LAST_SCAN_TIME", hoursAgo < 0 ? 0 : System.currentTimeMillis() - hoursAgo * 3600000L);
        PrefStore.put(app, "SCAN_SECURITY_LEVEL", level);
        PrefStore.putInt(app, "SCAN_PROBLEM_COUNT", count);
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        return home.CurrentLevel + "|" + text(home, R.id.tv_title) + "|" + text(home, R.id.tv_message);
    }

    @Test
    public void homeStatusFollowsStoredScan() {
        String danger = "DANGER|" + app.getString(R.string.message_title_danger) + "|";
        String risky = "RISK|" + app.getString(R.string.message_title_risky) + "|";
        String safe = "|" + app.getString(R.string.message_protected);
        // DANGER always shows its count, singular or plural, even two days on. SAFETY over a day
        // old turns into RISK with the day message; RISK 13 hours old shows the twelve-hour
        // message, but 1 hour old shows its count. OPTIMIZABLE keeps level SAFETY with its own
        // title, and never scanned is RISK.
        assertEquals(danger + "3 " + app.getString(R.string.message_problems), status("DANGER", 3, 48));
        assertEquals(danger + "1 " + app.getString(R.string.message_problem), status("DANGER", 1, 1));
        assertEquals(risky + app.getString(R.string.message_day), status("SAFETY", 0, 25));
        assertEquals(risky + app.getString(R.string.message_tiem_12), status("RISK", 2, 13));
        assertEquals(risky + "2 " + app.getString(R.string.message_problems), status("RISK", 2, 1));
        assertEquals("SAFETY|" + app.getString(R.string.message_title_optimizable) + safe, status("OPTIMIZABLE", 0, 1));
        assertEquals("SAFETY|" + app.getString(R.string.message_title_secure) + safe, status("SAFETY", 0, 1));
        assertEquals(risky + app.getString(R.string.message_never), status("", 0, -1));
    }

    @Test
    public void drawerSwitchesTabsAndTabsOpenTheirScreens() throws Exception {
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // The menu opens the drawer at the END edge; twenty drawn steps let the slide finish.
        home.findViewById(R.id.img_menu).performClick();
        frames(home, 20);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));

        // Drawer entries are found by their UIBean.NavigateItemType tag; picking one closes the
        // drawer and swaps the fragment in rl_main.
        drawer.findViewWithTag(UIBean.NavigateItemType.TOOL).performClick();
        frames(home, 20);
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.rl_main) instanceof ToolsFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The home tab's scan-button pulse went with the tab: nothing is left to run.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        // Tab entries carry the activity class they open as their tag.
        home.findViewById(R.id.rl_main).findViewWithTag(CleanActivity.class).performClick();
        assertEquals(CleanActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        drawer.findViewWithTag(UIBean.NavigateItemType.MORE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.rl_main) instanceof MoreFragment);
        home.findViewById(R.id.rl_main).findViewWithTag(NotificationSettingActivity.class).performClick();
        assertEquals(NotificationSettingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        drawer.findViewWithTag(UIBean.NavigateItemType.HOME).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.rl_main) instanceof MainFragment);
        // Back on the home tab, the scan button is visible again.
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_scan).getVisibility());
    }

    @Test
    public void secondBackWithinTwoSecondsShowsTipAndExits() throws Exception {
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        back(home);
        // A press more than two seconds after the previous one starts over. Only a press within
        // two seconds of the previous one finishes the activity and shows push_exit_tip, and no
        // press before that shows a toast.
        Thread.sleep(2100); // the app reads the real clock
        back(home);
        assertFalse(home.isFinishing());
        assertNull(ShadowToast.getLatestToast());
        back(home);
        assertTrue(home.isFinishing());
        assertEquals(app.getString(R.string.push_exit_tip), ShadowToast.getTextOfLatestToast());
    }
}
