/*
 * Keeps a singleton that looks up other running, non-system apps and stops their background
 * processes. getRunningApps builds one ProcessInfo per package from the running process list, or
 * from installed packages when that list shows none, and keeps the result in mLastApps until
 * onExit. kill measures its effect as the growth of available memory across the stop calls.
 * getUsedPercent gives the memory use the screens show.
 */
package app.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the running apps other than this one and stops their background processes.
 */
public class ProcessCleaner {
    private static ProcessCleaner sInstance;
    // The apps found by the last getRunningApps, kept for the tool screens until exit.
    private final List<ProcessInfo> mLastApps = new ArrayList<ProcessInfo>();

    public static synchronized ProcessCleaner getInstance() {
        if (sInstance == null) {
            sInstance = new ProcessCleaner();
        }
        return sInstance;
    }

    private ProcessCleaner() {
    }

    /** Drops the list kept from the last look-up. */
    public synchronized void onExit() {
        mLastApps.clear();
    }

    /**
     * Running app processes of other, non-system packages, one entry per package (memory summed).
     * Where the system shows no other processes (Android 8+), the non-system apps not in the
     * stopped state stand in, with pid and memory 0.
     */
    public synchronized List<ProcessInfo> getRunningApps(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = ctx.getPackageManager();
        String self = ctx.getPackageName();
        // LinkedHashMap keeps the order in which packages were first seen.
        Map<String, ProcessInfo> byPkg = new LinkedHashMap<String, ProcessInfo>();
        List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
        if (procs != null) {
            for (ActivityManager.RunningAppProcessInfo p : procs) {
                // The package comes from pkgList[0], else from the process name before any colon,
                // so com.example:remote counts as com.example.
                String pkg = p.pkgList != null && p.pkgList.length > 0 ? p.pkgList[0]
                        : p.processName == null ? null : p.processName.split(":")[0];
                // Packages the package manager doesn't know pass isSystem as non-system and stay
                // in the list.
                if (pkg == null || pkg.equals(self) || isSystem(pm, pkg)) {
                    continue;
                }
                ProcessInfo old = byPkg.get(pkg);
                // Several processes of one package merge: the first pid seen is kept and memory
                // adds up, so 10 MB and 5 MB give one entry of 15 MB.
                long mem = memoryOf(am, p.pid) + (old == null ? 0 : old.getMemory());
                byPkg.put(pkg, new ProcessInfo(pkg, old == null ? p.pid : old.getPid(), mem));
            }
        }
        if (byPkg.isEmpty()) {
            for (ApplicationInfo app : pm.getInstalledApplications(0)) {
                if (!app.packageName.equals(self) && (app.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                        && (app.flags & ApplicationInfo.FLAG_STOPPED) == 0) {
                    byPkg.put(app.packageName, new ProcessInfo(app.packageName, 0, 0));
                }
            }
        }
        // The kept list is replaced and callers get a copy, so changing the returned list leaves
        // mLastApps as it is.
        mLastApps.clear();
        mLastApps.addAll(byPkg.values());
        return new ArrayList<ProcessInfo>(mLastApps);
    }

    /** Stops the given apps' background processes; returns the memory freed in bytes (>= 0). */
    public long kill(Context ctx, List<ProcessInfo> apps) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        long before = availMem(am);
        for (ProcessInfo app : apps) {
            am.killBackgroundProcesses(app.getPkg());
        }
        // Other apps can take memory during the stop calls, so the difference can be negative; it
        // is clamped to 0.
        return Math.max(0, availMem(am) - before);
    }

    public long killBackground(Context ctx) {
        return kill(ctx, getRunningApps(ctx));
    }

    /** Percent of memory in use now, 0..100. */
    public static int getUsedPercent(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        if (mi.totalMem <= 0) {
            return 0;
        }
        // Used share is total minus available, in whole percent rounded down: 4000 total with 1000
        // available gives 75. The clamp keeps the result in 0..100.
        return (int) Math.max(0, Math.min(100, (mi.totalMem - mi.availMem) * 100 / mi.totalMem));
    }

    private static long availMem(ActivityManager am) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

    private static long memoryOf(ActivityManager am, int pid) {
        try {
            Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{pid});
            // getTotalPss is in kilobytes, so multiplying by 1024 gives bytes; an empty answer
            // counts as 0.
            return infos != null && infos.length > 0 ? infos[0].getTotalPss() * 1024L : 0;
        } catch (RuntimeException e) {
            return 0; // not answered on this system
        }
    }

    private static boolean isSystem(PackageManager pm, String pkg) {
        try {
            return (pm.getApplicationInfo(pkg, 0).flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
