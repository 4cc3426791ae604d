/*
 * Drives each home tile of NewMainActivity into its tool screen and then into
 * ResultSafetyActivity, checking the figures passed along. It also checks the cooldown: a second
 * tap soon after opens the result directly. Fixtures go through Robolectric: files under external
 * storage, installed packages, a sticky battery broadcast, a running process list and memory info.
 * tap() reuses one home activity per test, and run() opens the tool screen and expects it to
 * finish after starting the result. shown() then opens that result and reads its figures text.
 */
package com.melnovio.skjin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.widget.TextView;

import com.melnovio.skjin.activity.*;
import com.melnovio.skjin.constant.Constant;
import com.melnovio.skjin.entity.AppEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;

import app.push.CleanState;

/** The home tiles, each tool screen and its result screen. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    /**
     * One MB as 1,048,576; MB is long, so products such as 1000 * MB are computed in long.
     */
    static final long MB = 1 << 20;
    final Context app = RuntimeEnvironment.getApplication();
    final File root = Environment.getExternalStorageDirectory();
    /**
     * Created by the first tap and kept for the rest of the test.
     */
    Activity main;

    /** A device where each stopped app frees 1 MB. */
    @Implements(ActivityManager.class)
    public static class FreeingAm extends ShadowActivityManager {
        @Implementation
        protected void killBackgroundProcesses(String pkg) {
            super.killBackgroundProcesses(pkg);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            getMemoryInfo(mi);
            mi.availMem += MB;
            setMemoryInfo(mi);
        }
    }

    /** Taps a home tile and returns the intent it started. */
    Intent tap(int id) {
        // The drain loop empties whatever the home screen started while being set up, so the
        // returned intent is only the tile's.
        if (main == null) {
            main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
            while (shadowOf(main).getNextStartedActivity() != null) ;
        }
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    static Activity open(Intent i) throws Exception {
        Class<?> c = Class.forName(i.getComponent().getClassName());
        // setup() runs create, start and resume, which is where the tool screens do their work.
        return Robolectric.buildActivity(c.asSubclass(Activity.class), i).setup().get();
    }

    /** Runs the tool screen the intent names; returns the result intent it opened. */
    static Intent run(Intent i, Class<?> tool) throws Exception {
        assertEquals(tool.getName(), i.getComponent().getClassName());
        Activity a = open(i);
        assertTrue(a.isFinishing());
        Intent r = shadowOf(a).getNextStartedActivity();
        assertEquals(ResultSafetyActivity.class.getName(), r.getComponent().getClassName());
        return r;
    }

    static String shown(Intent result) throws Exception {
        // Each call builds a fresh ResultSafetyActivity, so calling it twice on one intent opens
        // two screens.
        return ((TextView) open(result).findViewById(R.id.tv_tools_figures)).getText().toString();
    }

    static File write(File f, int bytes) throws Exception {
        // Parent directories are created first; the file then holds the given number of zero
        // bytes.
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[bytes]);
        out.close();
        return f;
    }

    void install(String pkg, int flags) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(pi);
    }

    void battery(int level) {
        // Scale 100 makes level a percentage; temperature is in tenths of a degree, so 420 means
        // 42.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_TEMPERATURE, 420));
        // Idling the main looper delivers the sticky broadcast to registered receivers before the
        // test goes on.
        ShadowLooper.idleMainLooper();
    }

    void processes(String... pkgs) {
        RunningAppProcessInfo[] ps = new RunningAppProcessInfo[pkgs.length];
        for (int i = 0; i < pkgs.length; i++) {
            // Each process gets pid 100 + i and hosts only its own package.
            ps[i] = new RunningAppProcessInfo(pkgs[i], 100 + i, new String[]{pkgs[i]});
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(ps));
    }

    @Test
    public void junkCleanDeletesJunkAndCoolsDown() throws Exception {
        install("com.game", 0);
        File cache = write(new File(root, "Android/data/com.game/cache/c.bin"), 100).getParentFile();
        File data = write(new File(root, "Android/data/com.game/files/save.dat"), 7);
        File tmp = write(new File(root, "Download/a.tmp"), 10);
        File log = write(new File(root, "b.log"), 20);
        File left = write(new File(root, "Android/data/com.gone/files/x.dat"), 300).getParentFile().getParentFile();
        File keep = write(new File(root, "photo.jpg"), 5);
        // com.gone is not installed, so its Android/data folder counts as one residual junk of 300
        // bytes; com.game is installed and leaves none.
        assertEquals(1, CleanState.getInstance().findResidualJunks("com.gone", app).size());
        assertEquals(300, CleanState.getInstance().findResidualJunks("com.gone", app).get(0).getSize());
        assertTrue(CleanState.getInstance().findResidualJunks("com.game", app).isEmpty());

        Intent r = run(tap(R.id.rl_booster), CleanActivity.class);
        assertEquals(AppEntity.ProcessType.CLEAN, r.getSerializableExtra(Constant.ProcessKey.ProcessType));
        // 430 = 10 (a.tmp) + 20 (b.log) + 100 (cache/c.bin) + 300 (com.gone leftover); the 7-byte
        // save and the 5-byte photo are not counted.
        assertEquals(430L, r.getLongExtra(Constant.ProcessKey.Booster.CleanSpace, -1));
        assertFalse(tmp.exists() || log.exists() || left.exists() || new File(cache, "c.bin").exists());
        // The cache folder itself stays and only its content goes; app data and the photo remain.
        assertTrue(cache.isDirectory() && data.exists() && keep.exists());
        assertTrue(shown(r), shown(r).contains("430"));

        // Within 5 minutes new junk waits: the result opens directly with 0.
        File later = write(new File(root, "c.tmp"), 5);
        r = tap(R.id.rl_booster);
        // Under the cooldown the tile skips the tool screen and starts the result itself.
        assertEquals(ResultSafetyActivity.class.getName(), r.getComponent().getClassName());
        assertEquals(0, r.getIntExtra(Constant.ProcessKey.Booster.CleanSpace, -1));
        assertTrue(later.exists());
        assertEquals(app.getString(R.string.tools_already_optimised), shown(r));
    }

    @Test
    @Config(shadows = FreeingAm.class)
    public void phoneBoostStopsOtherAppsAndCoolsDown() throws Exception {
        install("com.sys", ApplicationInfo.FLAG_SYSTEM);
        // Of these four, the app's own package and the FLAG_SYSTEM one are expected to be spared,
        // leaving com.a and com.b to be stopped.
        processes("com.a", app.getPackageName(), "com.sys", "com.b");
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.totalMem = 1000 * MB;
        mi.availMem = 400 * MB;
        ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        am.setMemoryInfo(mi);

        Intent r = run(tap(R.id.rl_phone_booster), PhoneBoostActivity.class);
        // The shadow keeps the last package killed, so com.b shows the kills ran to the end of the
        // list.
        assertEquals("com.b", am.getBackgroundPackage());
        assertEquals(2 * MB, r.getLongExtra(Constant.ProcessKey.PhoneBoost.CleanSpace, -1));
        // After two one-MB kills availMem is 402 of 1000 MB, so 598 MB is used, 59.8%, and 59 is
        // that share with the fraction dropped.
        assertEquals(59, r.getIntExtra(Constant.ProcessKey.PhoneBoost.UseMemory, -1));
        assertTrue(shown(r).contains("59%"));

        r = tap(R.id.rl_phone_booster);
        assertEquals(AppEntity.ProcessType.PHONE_BOOST, r.getSerializableExtra(Constant.ProcessKey.ProcessType));
        assertEquals(0, r.getIntExtra(Constant.ProcessKey.PhoneBoost.CleanSpace, -1));
        assertEquals(app.getString(R.string.tools_already_optimised), shown(r));
    }

    @Test
    public void cpuCoolerReadsTemperatureAndCoolsDown() throws Exception {
        battery(80);
        Intent r = run(tap(R.id.rl_cpu), CpuCoolActivity.class);
        int temp = r.getIntExtra(Constant.ProcessKey.CpuClean.CPUTempRature, -1);
        assertTrue(temp > 0 && temp < 150); // the host's thermal zone, else the battery's 42
        assertTrue(r.getIntExtra(Constant.ProcessKey.CpuClean.CPUDropedTempRature, -1) >= 0);
        assertEquals(Constant.DoneWithType.SCANED, r.getSerializableExtra(Constant.ProcessKey.DoneWithType));

        r = tap(R.id.rl_cpu);
        assertEquals(AppEntity.ProcessType.CPU_COOLER, r.getSerializableExtra(Constant.ProcessKey.ProcessType));
        assertEquals(0, r.getIntExtra(Constant.ProcessKey.CpuClean.CPUDropedTempRature, -1));
        assertEquals(Constant.DoneWithType.EMPTY, r.getSerializableExtra(Constant.ProcessKey.DoneWithType));
        // The cooldown text comes first, followed by a newline and further lines.
        assertTrue(shown(r).startsWith(app.getString(R.string.tools_already_optimised) + "\n"));
    }

    @Test
    public void batterySaverStopsAppsAndResultGoesBack() throws Exception {
        battery(50);
        processes("com.a", "com.b");
        Intent r = run(tap(R.id.rl_battery), BatteryScanActivity.class);
        // As with phone boost, com.b being last shows both listed apps were stopped.
        assertEquals("com.b", shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .getBackgroundPackage());
        assertEquals(AppEntity.ProcessType.BATTERY, r.getSerializableExtra(Constant.ProcessKey.ProcessType));
        assertEquals(2, r.getIntExtra(Constant.ProcessKey.Battery.BatteryScanType, -1));
        assertEquals(0, r.getIntExtra(Constant.ProcessKey.Battery.SaveTimeHour, -1));
        assertEquals(28, r.getIntExtra(Constant.ProcessKey.Battery.SaveTimeMinute, -1));
        assertEquals(624, r.getIntExtra(Constant.ProcessKey.Battery.PhoneTimeOn, -1));
        assertEquals(249, r.getIntExtra(Constant.ProcessKey.Battery.VidioTimeOn, -1));
        assertEquals(312, r.getIntExtra(Constant.ProcessKey.Battery.WifiTimeOn, -1));
        assertTrue(shown(r).contains("0 h 28 min"));

        // Done on a result opened from the persistent bar returns to the home screen.
        Activity a = open(r.putExtra(Constant.ProcessKey.ProcessTypeSource,
                Constant.ProcessKey.ProcessTypeFromSource.persistPush));
        // Taps Done on the result opened with the persistPush source.
        a.findViewById(R.id.btn_tools_done).performClick();
        assertTrue(a.isFinishing());
        assertEquals(NewMainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
