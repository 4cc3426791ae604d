/*
 * Finds and removes junk on external storage. scan walks Android/data and Android/obb. A package
 * folder whose app is not installed is residual junk, and a non-empty cache folder of an installed
 * app is cache junk. It then has FileScanHelper walk for .tmp and .log files that lie outside
 * those folders. clean deletes the listed paths, measures the bytes freed on disk and stores the
 * time under CLEAN_LAST_TIME, which isEmptyClean reads to keep cleans at least five minutes apart.
 */
package app.push;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.melnovio.skjin.mgr.FileScanHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Junk on external storage: app cache folders, folders left by removed apps, .tmp/.log files.
 */
public class CleanState {
    public static final String CLEAN_LAST_TIME = "CLEAN_LAST_TIME";
    private static final long CLEAN_INTERVAL = 5 * 60 * 1000L;
    /**
     * Time budget, in milliseconds, handed to FileScanHelper for the temp-file walk.
     */
    private static final long TEMP_WALK_MILLIS = 2000L;

    private static CleanState sInstance;

    public static synchronized CleanState getInstance() {
        if (sInstance == null) {
            sInstance = new CleanState();
        }
        return sInstance;
    }

    private CleanState() {
    }

    /** Nothing cleaned in the last 5 minutes and some junk is on storage. */
    public boolean canClean() {
        // The cheap time check runs first, so storage is only scanned when a clean is allowed.
        // firstOnly stops the scan at the first junk found.
        return isEmptyClean() && AppContext.context != null
                && !scan(AppContext.context, true).isEmpty();
    }

    /** No clean recorded in the last 5 minutes (cheap: the persistent bar asks it on each refresh). */
    public boolean isEmptyClean() {
        long last = AppStateManager.getInstance().getLong(CLEAN_LAST_TIME, 0L);
        long over = System.currentTimeMillis() - last;
        // A last time later than now counts as allowed. Example: a clean 6 minutes ago gives
        // 360000 > 300000, so true. With no record, last is 0 and the result is true.
        return over < 0 || over > CLEAN_INTERVAL;
    }

    public List<JunkInfo> findJunks(Context ctx) {
        return scan(ctx, false);
    }

    /**
     * Runs a full scan on each call and sums the sizes measured during that scan.
     */
    public long getJunkSize(Context ctx) {
        long total = 0;
        for (JunkInfo junk : findJunks(ctx)) {
            total += junk.getSize();
        }
        return total;
    }

    /** Android/data/pkg and Android/obb/pkg left on storage by a package that is not installed. */
    public List<JunkInfo> findResidualJunks(String pkgName, Context ctx) {
        List<JunkInfo> junks = new ArrayList<JunkInfo>();
        // An empty name, or a package that is installed, gives an empty list.
        if (pkgName == null || pkgName.length() == 0 || isInstalled(ctx, pkgName)) {
            return junks;
        }
        File android = new File(Environment.getExternalStorageDirectory(), "Android");
        for (String area : new String[]{"data", "obb"}) {
            File dir = new File(new File(android, area), pkgName);
            if (dir.isDirectory()) {
                // Measured recursively now. TYPE_RESIDUAL makes clean delete the folder itself,
                // not just its contents.
                junks.add(new JunkInfo(dir.getAbsolutePath(), sizeOf(dir), JunkInfo.TYPE_RESIDUAL));
            }
        }
        return junks;
    }

    /** Deletes the junks, records the clean time and returns the bytes freed, measured on disk. */
    public long clean(List<JunkInfo> junks) {
        long freed = 0;
        for (JunkInfo junk : junks) {
            File f = new File(junk.getPath());
            // Freed bytes are the size before minus the size after, so files that fail to delete
            // are not counted. For example, a 10 MB folder with 2 MB left adds 8 MB.
            long before = sizeOf(f);
            delete(f, junk.getType() == JunkInfo.TYPE_CACHE);
            freed += before - sizeOf(f);
        }
        // The time is recorded even when the list is empty or nothing was freed.
        AppStateManager.getInstance().putLong(CLEAN_LAST_TIME, System.currentTimeMillis());
        // Clamped so that paths that grew during deletion cannot make the total negative.
        return Math.max(0, freed);
    }

    private List<JunkInfo> scan(Context ctx, final boolean firstOnly) {
        final List<JunkInfo> junks = new ArrayList<JunkInfo>();
        File root = Environment.getExternalStorageDirectory();
        // With no usable storage root, the result is an empty list.
        if (root == null || !root.isDirectory()) {
            return junks;
        }
        File android = new File(root, "Android");
        for (String area : new String[]{"data", "obb"}) {
            File[] pkgDirs = new File(android, area).listFiles();
            // listFiles returns null when the folder is missing or cannot be read.
            if (pkgDirs == null) {
                continue;
            }
            for (File dir : pkgDirs) {
                if (!dir.isDirectory()) {
                    continue;
                }
                // The folder name is looked up as a package name.
                if (!isInstalled(ctx, dir.getName())) {
                    junks.add(new JunkInfo(dir.getAbsolutePath(), sizeOf(dir), JunkInfo.TYPE_RESIDUAL));
                } else if ("data".equals(area)) {
                    File cache = new File(dir, "cache");
                    String[] names = cache.list();
                    // list returns null when the cache folder does not exist, so only existing,
                    // non-empty caches are added.
                    if (names != null && names.length > 0) {
                        junks.add(new JunkInfo(cache.getAbsolutePath(), sizeOf(cache), JunkInfo.TYPE_CACHE));
                    }
                }
                // In firstOnly mode, the scan returns at the first entry and never starts the
                // temp-file walk.
                if (firstOnly && !junks.isEmpty()) {
                    return junks;
                }
            }
        }
        final List<String> folders = new ArrayList<String>();
        for (JunkInfo junk : junks) {
            // The trailing separator stops one folder from matching a sibling whose name starts
            // with the same text.
            folders.add(junk.getPath() + File.separator);
        }
        FileScanHelper.getInstance().startScan(new FileScanHelper.IRecusiveTraver() {
            @Override
            public void onScanEnd() {
                Log.d("CleanState", "junk entries found: " + junks.size());
            }

            @Override
            public long excuteMaxTiem() {
                return TEMP_WALK_MILLIS;
            }

            @Override
            public boolean isFindFileThenContinue(File file) {
                String name = file.getName().toLowerCase();
                // Temp files inside folders already listed are skipped, so their bytes are not
                // counted twice.
                if ((name.endsWith(".tmp") || name.endsWith(".log")) && !inFolders(file, folders)) {
                    junks.add(new JunkInfo(file.getAbsolutePath(), file.length(), JunkInfo.TYPE_TEMP));
                    // In firstOnly mode, false is returned after the first hit, ending the walk
                    // early.
                    return !firstOnly;
                }
                return true;
            }

            @Override
            public void leftOutTimeUnScaned(List<File> unScanedParents) {
                Log.d("CleanState", "walk timed out, folders left: " + unScanedParents.size());
            }
        });
        return junks;
    }

    private static boolean inFolders(File file, List<String> folders) {
        String path = file.getAbsolutePath();
        for (String folder : folders) {
            if (path.startsWith(folder)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isInstalled(Context ctx, String pkg) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed.
            ctx.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static long sizeOf(File f) {
        if (!f.exists()) {
            return 0;
        }
        // Plain files report their length. Directories sum their children recursively, and an
        // unreadable directory adds 0.
        if (!f.isDirectory()) {
            return f.length();
        }
        long size = 0;
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    // A cache folder is emptied but kept (its app expects it); other junk goes entirely.
    private static void delete(File f, boolean keepSelf) {
        // Children are deleted depth-first, so each directory is already empty when its own delete
        // runs.
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, false);
            }
        }
        if (!keepSelf) {
            f.delete();
        }
    }
}
