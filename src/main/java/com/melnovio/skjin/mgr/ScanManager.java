/*
 * Runs the security scan and keeps its findings, the level stored from the last finished scan, and
 * the notification switches. startScan clears the findings through prepareScan and starts a
 * ScanTask on its own thread. The task checks installed apps, APK files on storage, the clipboard
 * and browser providers, and junk. It posts each stage's results to the main looper, where they
 * replace the findings and reach the IStageChange listener. stopWorker bumps scanId, so a stale
 * task's posts are dropped and its next check stops it; complete stores the level and problem
 * count in PrefStore.
 */
package com.melnovio.skjin.mgr;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melnovio.skjin.Iface.IStageChange;
import com.melnovio.skjin.MyApp;
import com.melnovio.skjin.R;
import com.melnovio.skjin.entity.info.AppInfo;
import com.melnovio.skjin.entity.info.VirusEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.push.AppStateManager;
import app.push.CleanState;
import app.push.JunkInfo;
import app.push.PayManager;
import app.push.PrefStore;

/**
 * Security scan engine, the findings of the last scan, its stored level and the user's
 * notification switches. Scan callbacks are delivered on the main looper.
 */
public class ScanManager {
    // Item kinds for ignore().
    public static final int ITEM_VIRUS = 0;
    public static final int ITEM_DANGER_FILE = 1;
    public static final int ITEM_RISK = 2;
    public static final int ITEM_CLIPBOARD = 3;
    public static final int ITEM_BROWSER = 4;
    public static final int ITEM_SEARCH = 5;
    public static final int ITEM_JUNK = 6;

    /**
     * KEY_LEVEL holds the level's constant name, and KEY_PROBLEM_COUNT the count storeResult chose
     * for it.
     */
    private static final String KEY_LEVEL = "SCAN_SECURITY_LEVEL";
    private static final String KEY_PROBLEM_COUNT = "SCAN_PROBLEM_COUNT";
    private static final String KEY_PROMPT_TIME = "SCAN_PROMPT_TIME";
    private static final String KEY_PAY_PURCHASED = "PAY_PURCHASED";
    private static final String KEY_PAY_STATE_TIME = "PAY_STATE_TIME";
    private static final String KEY_PAY_SCAN_TIME = "APP_SCAN_PAY_TIME";
    private static final String NOTIFY_RISK = "NOTIFY_RISK";
    private static final String NOTIFY_PRIVATE_CLEAN = "NOTIFY_PRIVATE_CLEAN";
    private static final String NOTIFY_JUNK = "NOTIFY_JUNK";
    private static final String NOTIFY_MEMORY_CLEAN = "NOTIFY_MEMORY_CLEAN";
    private static final String NOTIFY_LOW_POWER = "NOTIFY_LOW_POWER";

    /**
     * Browser content provider URIs read for history and search traces; queryColumn treats an
     * absent or failing provider as having no rows.
     */
    private static final Uri BROWSER_HISTORY_URI = Uri.parse("content://browser/bookmarks");
    private static final Uri BROWSER_SEARCH_URI = Uri.parse("content://browser/searches");
    private static final long STEP_MS = 15;       // least time per percent, so the progress can be seen
    /**
     * MAX_DEPTH stops listing below the eighth level, counting storage's top entries as level 1.
     * MAX_FILES is the entry budget for the whole storage stage.
     */
    private static final int MAX_DEPTH = 8;       // storage walk bounds
    private static final int MAX_FILES = 20000;

    private static ScanManager sInstance;

    /**
     * scanId is the generation number: each ScanTask keeps the value from its start and stays live
     * only while the two match. canceled is set only by finishScan(true) and cleared by
     * prepareScan.
     */
    private volatile int scanId;
    private volatile boolean canceled;
    /**
     * True once complete has run for the current scan. It decides whether ignore rewrites the
     * stored level and whether a cancel still has to complete the scan.
     */
    private boolean finished;
    private Thread worker;
    private IStageChange listener;

    // Findings of the running or last scan; written and read on the main thread.
    private Map<String, AppInfo> virusMap = new LinkedHashMap<String, AppInfo>();
    private Map<String, AppInfo> riskMap = new LinkedHashMap<String, AppInfo>();
    private Map<String, Long> dangerFiles = new LinkedHashMap<String, Long>();
    private int clipboardCount;
    private List<String> browserHistory = new ArrayList<String>();
    private List<String> searchHistory = new ArrayList<String>();
    private List<JunkInfo> junks = new ArrayList<JunkInfo>();
    private long garbageSize;

    public static synchronized ScanManager getInstance() {
        if (sInstance == null) {
            sInstance = new ScanManager();
        }
        return sInstance;
    }

    private static Context ctx() {
        return MyApp.getContext();
    }

    // ---- scan ----

    /** Drops a scan still running and clears the findings for a new one. */
    public void prepareScan() {
        // Stopping first bumps scanId, so callbacks still queued from an earlier scan are dropped
        // rather than written into the new, empty findings.
        stopWorker();
        listener = null;
        canceled = false;
        finished = false;
        // The findings get new objects instead of being cleared, so a list or map a screen got
        // earlier keeps its contents.
        virusMap = new LinkedHashMap<String, AppInfo>();
        riskMap = new LinkedHashMap<String, AppInfo>();
        dangerFiles = new LinkedHashMap<String, Long>();
        clipboardCount = 0;
        browserHistory = new ArrayList<String>();
        searchHistory = new ArrayList<String>();
        junks = new ArrayList<JunkInfo>();
        garbageSize = 0;
    }

    public void startScan(IStageChange listener) {
        prepareScan();
        this.listener = listener;
        Context context = ctx();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The task captures scanId after prepareScan has bumped it, which makes it the only live
        // task.
        worker = new Thread(new ScanTask(scanId, listener, context, clipboard), "security-scan");
        worker.start();
    }

    /**
     * Stops the worker; callbacks not yet delivered are dropped. A canceled scan that had not
     * finished ends at once: what was found so far is stored and onFindGarbage delivered.
     */
    public void finishScan(boolean canceled) {
        // Example: a cancel after onFindVirus has run on the main thread stores the virus, risk
        // and file findings, with no privacy or junk findings, and calls onFindGarbage(0). A
        // cancel during the app stage stores nothing found, because the task's local maps reach
        // the fields only through delivered callbacks. finishScan(false) stops the worker without
        // completing, so an unfinished scan then stores nothing.
        if (canceled) {
            this.canceled = true;
        }
        stopWorker();
        if (canceled && !finished && listener != null) {
            complete(listener);
        }
    }

    public boolean isScanCanceled() {
        return canceled;
    }

    private void stopWorker() {
        // Bumping scanId invalidates the running task even before it notices the interrupt. The
        // interrupt also wakes it from the sleep between progress steps.
        scanId++;
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
    }

    // ---- findings ----

    public Map<String, AppInfo> getVirusResultMap() {
        return virusMap;
    }

    public Map<String, AppInfo> getRiskResultMap() {
        return riskMap;
    }

    /** Paths of listed APK files on external storage. */
    public List<String> getExtraDangerFiles() {
        // Returns a copy, so callers may iterate it while ignore removes paths; the virus and risk
        // maps are returned live.
        return new ArrayList<String>(dangerFiles.keySet());
    }

    public int getExtraDangerCount() {
        return dangerFiles.size();
    }

    /**
     * Sum in bytes of the listed APK files' lengths as measured during the scan; it is the figure
     * passed to onFindVirus.
     */
    public long getVirusFileSize() {
        long size = 0;
        for (Long s : dangerFiles.values()) {
            size += s;
        }
        return size;
    }

    public int getClipboardCount() {
        return clipboardCount;
    }

    public List<String> getBrowserHistoryList() {
        return browserHistory;
    }

    public List<String> getSearchHistoryList() {
        return searchHistory;
    }

    /**
     * The clipboard counts at most 1. For example, clipped text, 3 history URLs and no searches
     * give 4.
     */
    public int getPrivacyCount() {
        return clipboardCount + browserHistory.size() + searchHistory.size();
    }

    /** Risky apps plus privacy traces: the RISK count MainFragment shows. */
    public int getRiskCount() {
        return riskMap.size() + getPrivacyCount();
    }

    public int getJunkCount() {
        return junks.size();
    }

    public long getGarbageSize() {
        return garbageSize;
    }

    /** Removes one finding; after a finished scan the stored level and count follow. */
    public void ignore(int item, String key) {
        // For the aggregate kinds the key is not used and the whole kind is cleared. An unknown
        // item changes nothing but still rewrites the stored result after a finished scan.
        switch (item) {
            case ITEM_VIRUS:
                virusMap.remove(key);
                break;
            case ITEM_DANGER_FILE:
                dangerFiles.remove(key);
                break;
            case ITEM_RISK:
                riskMap.remove(key);
                break;
            case ITEM_CLIPBOARD:
                clipboardCount = 0;
                break;
            case ITEM_BROWSER:
                browserHistory = new ArrayList<String>();
                break;
            case ITEM_SEARCH:
                searchHistory = new ArrayList<String>();
                break;
            case ITEM_JUNK:
                junks = new ArrayList<JunkInfo>();
                garbageSize = 0;
                break;
        }
        // Before the scan has finished, only the in-memory findings change; the stored level waits
        // for complete.
        if (finished) {
            storeResult();
        }
    }

    private void storeResult() {
        // Levels go by priority. Any virus app or listed file makes DANGER with that count; else
        // any risky app or privacy trace makes RISK with that count; else any junk makes
        // OPTIMIZABLE; else SAFETY. Example: 1 virus, 2 risky apps and 1 clipboard text store
        // DANGER with count 1. OPTIMIZABLE and SAFETY store a count of 0.
        int danger = virusMap.size() + dangerFiles.size();
        int risk = getRiskCount();
        VirusEntity.SecurityLevel level;
        int count = 0;
        if (danger > 0) {
            level = VirusEntity.SecurityLevel.DANGER;
            count = danger;
        } else if (risk > 0) {
            level = VirusEntity.SecurityLevel.RISK;
            count = risk;
        } else if (garbageSize > 0) {
            level = VirusEntity.SecurityLevel.OPTIMIZABLE;
        } else {
            level = VirusEntity.SecurityLevel.SAFETY;
        }
        PrefStore.put(ctx(), KEY_LEVEL, level.name());
        PrefStore.putInt(ctx(), KEY_PROBLEM_COUNT, count);
    }

    /** Stores the findings as the last finished scan's and delivers the final stage. */
    private void complete(IStageChange listener) {
        finished = true;
        // The old level is read before storing so a change can be reported. Example: stored RISK
        // and now SAFETY calls onSecurityLevelChange(RISK, SAFETY), while a first scan with
        // nothing stored reports no change. Stored values are constant names, so valueOf maps them
        // back.
        String old = getSecurityLevel();
        storeResult();
        String now = getSecurityLevel();
        if (old.length() > 0 && !old.equals(now)) {
            listener.onSecurityLevelChange(VirusEntity.SecurityLevel.valueOf(old),
                    VirusEntity.SecurityLevel.valueOf(now));
        }
        // Called even on a cancel, with the junk size known so far: 0 if the junk stage never
        // delivered.
        listener.onFindGarbage(garbageSize);
    }

    // ---- stored state ----

    /** Level name of the last finished scan, "" if none. */
    public String getSecurityLevel() {
        return PrefStore.getString(ctx(), KEY_LEVEL, "");
    }

    public String getLastSecurityLevel() {
        return getSecurityLevel();
    }

    public int getLastProblemCount() {
        return PrefStore.getInt(ctx(), KEY_PROBLEM_COUNT, 0);
    }

    public long getLastScanTime() {
        // Read from AppStateManager rather than PrefStore; this class never writes LAST_SCAN_TIME
        // or LAST_OPEN_TIME.
        return AppStateManager.getInstance().getValue("LAST_SCAN_TIME", 0L);
    }

    public long getLastOpenTime() {
        return PrefStore.getLong(ctx(), "LAST_OPEN_TIME", 0L);
    }

    public void markScanPrompted() {
        PrefStore.putLong(ctx(), KEY_PROMPT_TIME, System.currentTimeMillis());
    }

    /** The coming scan was asked for by the pay card. */
    public void markPayScan() {
        PrefStore.putLong(ctx(), KEY_PAY_SCAN_TIME, System.currentTimeMillis());
    }

    /** Records the current purchase answer and when it was read. */
    public void refreshPayState() {
        PrefStore.putBoolean(ctx(), KEY_PAY_PURCHASED, PayManager.getInstance().isPurchased());
        PrefStore.putLong(ctx(), KEY_PAY_STATE_TIME, System.currentTimeMillis());
    }

    // ---- notification switches (settings screen and push checkers share them) ----

    private boolean flag(String key) {
        // Passes true as the fallback, so a switch that was never set reads as on.
        return PrefStore.getBoolean(ctx(), key, true);
    }

    private void setFlag(String key, boolean on) {
        PrefStore.putBoolean(ctx(), key, on);
    }

    public boolean isRiskEnabled() {
        return flag(NOTIFY_RISK);
    }

    public boolean isPrivateCleanEnabled() {
        return flag(NOTIFY_PRIVATE_CLEAN);
    }

    public boolean isJunkEnabled() {
        return flag(NOTIFY_JUNK);
    }

    public boolean isMemoryCleanEnabled() {
        return flag(NOTIFY_MEMORY_CLEAN);
    }

    public boolean isLowPowerEnabled() {
        return flag(NOTIFY_LOW_POWER);
    }

    /**
     * The NotifyOpen getters and setters below share keys with the Enabled reads above: suspicious
     * is NOTIFY_RISK, records NOTIFY_PRIVATE_CLEAN, clean NOTIFY_JUNK, memory NOTIFY_MEMORY_CLEAN
     * and battery NOTIFY_LOW_POWER.
     */
    public boolean isSuspiciousNotifyOpen() {
        return isRiskEnabled();
    }

    public void setSuspiciousNotifyOpen(boolean open) {
        setFlag(NOTIFY_RISK, open);
    }

    public boolean isRecordsNotifyOpen() {
        return isPrivateCleanEnabled();
    }

    public void setRecordsNotifyOpen(boolean open) {
        setFlag(NOTIFY_PRIVATE_CLEAN, open);
    }

    public boolean isCleanNotifyOpen() {
        return isJunkEnabled();
    }

    public void setCleanNotifyOpen(boolean open) {
        setFlag(NOTIFY_JUNK, open);
    }

    public boolean isMemoryNotifyOpen() {
        return isMemoryCleanEnabled();
    }

    public void setMemoryNotifyOpen(boolean open) {
        setFlag(NOTIFY_MEMORY_CLEAN, open);
    }

    public boolean isBatteryNotifyOpen() {
        return isLowPowerEnabled();
    }

    public void setBatteryNotifyOpen(boolean open) {
        setFlag(NOTIFY_LOW_POWER, open);
    }

    // ---- worker ----

    /**
     * Runs the stages on a worker thread. Progress: apps 0..60, storage APKs 60..75, privacy
     * 75..85, junk 85..100; every whole percent is reported once.
     */
    private class ScanTask implements Runnable {
        private final int id;
        private final IStageChange listener;
        private final Context context;
        private final ClipboardManager clipboard;
        /**
         * Built on the main looper explicitly, so it posts to the main thread whichever thread
         * creates the task.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        /**
         * Last percent reported; starting at -1 makes progressTo(0) report 0 exactly once.
         */
        private int progress = -1;
        /**
         * Shared budget for the whole storage walk, counting folders and files alike.
         */
        private int filesLeft = MAX_FILES;

        ScanTask(int id, IStageChange listener, Context context, ClipboardManager clipboard) {
            this.id = id;
            this.listener = listener;
            this.context = context;
            this.clipboard = clipboard;
        }

        @Override
        public void run() {
            try {
                // Both opening stages go in one post, so the listener sees them back to back.
                deliver(new Runnable() {
                    public void run() {
                        listener.onStageChange(IStageChange.StageType.STAET);
                        listener.onStageChange(IStageChange.StageType.START_VIRUSES);
                    }
                });
                progressTo(0);
                // The signature list is trimmed and lower-cased so it matches md5's lower-case
                // hex.
                Set<String> signatures = lowerSet(context.getResources().getStringArray(R.array.scan_virus_signatures));
                final Map<String, AppInfo> viruses = new LinkedHashMap<String, AppInfo>();
                final Map<String, AppInfo> risks = new LinkedHashMap<String, AppInfo>();
                scanApps(signatures, viruses, risks);
                final Map<String, Long> files = new LinkedHashMap<String, Long>();
                scanStorage(signatures, files);
                // The worker's local maps become the findings only here, on the main thread, and
                // only if the scan is still live.
                deliver(new Runnable() {
                    public void run() {
                        virusMap = viruses;
                        riskMap = risks;
                        dangerFiles = files;
                        listener.onFindVirus(viruses, risks, getVirusFileSize());
                    }
                });

                // The clipboard, history and search are read between fixed progress points: 75
                // after storage, then 78, 82 and 85.
                final int clip = readClipboard();
                progressTo(78);
                // Selects rows whose bookmark column is 0, so saved bookmarks are not counted;
                // only non-empty values are kept.
                final List<String> history = queryColumn(BROWSER_HISTORY_URI, "url", "bookmark = ?", new String[]{"0"});
                progressTo(82);
                final List<String> searches = queryColumn(BROWSER_SEARCH_URI, "search", null, null);
                progressTo(85);
                deliver(new Runnable() {
                    public void run() {
                        clipboardCount = clip;
                        browserHistory = history;
                        searchHistory = searches;
                        listener.onFindPrivate(getPrivacyCount());
                    }
                });

                final List<JunkInfo> junkList = new ArrayList<JunkInfo>();
                // A null result from the junk finder also leaves the list empty.
                try {
                    List<JunkInfo> found = CleanState.getInstance().findJunks(context);
                    if (found != null) {
                        junkList.addAll(found);
                    }
                } catch (RuntimeException e) {
                    // storage not readable: no junk
                }
                long size = 0;
                for (JunkInfo junk : junkList) {
                    size += junk.getSize();
                }
                final long junkSize = size;
                // Progress posts go to the same handler before the completion post, so listeners
                // see 100 before complete runs.
                progressTo(100);
                deliver(new Runnable() {
                    public void run() {
                        junks = junkList;
                        garbageSize = junkSize;
                        complete(listener);
                    }
                });
            } catch (InterruptedException e) {
                // canceled: nothing more is delivered
            }
        }

        private boolean active() {
            // scanId and canceled are volatile, so the worker sees a stop made on the main thread.
            return id == scanId && !canceled;
        }

        private void check() throws InterruptedException {
            if (!active() || Thread.currentThread().isInterrupted()) {
                throw new InterruptedException("scan stopped");
            }
        }

        /** Posts r to the main looper; it runs only if this scan is still the live one. */
        private void deliver(final Runnable r) {
            mainHandler.post(new Runnable() {
                public void run() {
                    // Checked again when the post runs, so a stop between posting and running
                    // still drops it.
                    if (active()) {
                        r.run();
                    }
                }
            });
        }

        private void progressTo(int target) throws InterruptedException {
            // Reports every whole percent up to target once, sleeping STEP_MS after each. A climb
            // from 0 to 60 therefore takes at least 60 × 15 = 900 ms, and a target at or below the
            // current percent does nothing.
            while (progress < target) {
                check();
                progress++;
                final float value = progress;
                deliver(new Runnable() {
                    public void run() {
                        listener.onProcessing(value);
                    }
                });
                Thread.sleep(STEP_MS);
            }
        }

        /** Installed non-system apps: listed APK MD5 = virus, a risky permission = risk. */
        private void scanApps(Set<String> signatures, Map<String, AppInfo> viruses, Map<String, AppInfo> risks)
                throws InterruptedException {
            Set<String> riskyPermissions = new HashSet<String>(Arrays.asList(
                    context.getResources().getStringArray(R.array.scan_risky_permissions)));
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> installed;
            try {
                installed = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS);
            } catch (RuntimeException e) {
                installed = new ArrayList<PackageInfo>();
            }
            List<PackageInfo> apps = new ArrayList<PackageInfo>();
            for (PackageInfo p : installed) {
                ApplicationInfo ai = p.applicationInfo;
                // Skips apps with the FLAG_SYSTEM bit set, and this app itself.
                if (ai != null && (ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                        && !context.getPackageName().equals(p.packageName)) {
                    apps.add(p);
                }
            }
            for (int i = 0; i < apps.size(); i++) {
                check();
                final PackageInfo p = apps.get(i);
                final String path = p.applicationInfo.sourceDir;
                final String name = label(pm, p);
                deliver(new Runnable() {
                    public void run() {
                        listener.scanSingleIng(name, p.packageName, path);
                    }
                });
                // A missing or unreadable APK gives a null MD5, so that app can only be a risk,
                // never a virus.
                String md5 = path == null ? null : md5(new File(path));
                List<String> matched = new ArrayList<String>();
                if (p.requestedPermissions != null) {
                    for (String perm : p.requestedPermissions) {
                        if (riskyPermissions.contains(perm)) {
                            matched.add(perm);
                        }
                    }
                }
                AppInfo info = new AppInfo(p.packageName, name, md5, matched);
                // A virus match wins over risky permissions, so an app lands in at most one map.
                // Viruses are keyed by MD5, so two apps with the same APK collapse into one entry;
                // risks are keyed by package name.
                if (md5 != null && signatures.contains(md5)) {
                    viruses.put(md5, info);
                } else if (!matched.isEmpty()) {
                    risks.put(p.packageName, info);
                }
                // Example: with 3 apps the targets are 20, 40 and 60. With no apps the loop is
                // skipped, and the line after moves straight to 60.
                progressTo(60 * (i + 1) / apps.size());
            }
            progressTo(60);
        }

        /** APK files on external storage whose MD5 is listed (bounded walk). */
        private void scanStorage(Set<String> signatures, Map<String, Long> files) throws InterruptedException {
            File[] top = null;
            try {
                top = Environment.getExternalStorageDirectory().listFiles();
            } catch (RuntimeException e) {
                // no external storage
            }
            if (top != null) {
                for (int i = 0; i < top.length; i++) {
                    walk(top[i], 1, signatures, files);
                    // Example: 4 top entries give targets 63, 67, 71 and 75, from the integer
                    // division of 15, 30, 45 and 60 by 4.
                    progressTo(60 + 15 * (i + 1) / top.length);
                }
            }
            progressTo(75);
        }

        private void walk(File file, int depth, Set<String> signatures, Map<String, Long> files)
                throws InterruptedException {
            // The budget is spent before anything else, so once 20000 entries are used every
            // further call returns at once, folders included.
            if (filesLeft-- <= 0) {
                return;
            }
            check();
            if (file.isDirectory()) {
                // Folders at depth 8 are not listed, so the deepest entries examined sit at depth
                // 8.
                File[] children = depth < MAX_DEPTH ? file.listFiles() : null;
                if (children != null) {
                    for (File child : children) {
                        walk(child, depth + 1, signatures, files);
                    }
                }
            } else if (file.getName().toLowerCase(Locale.US).endsWith(".apk")) {
                String md5 = md5(file);
                if (md5 != null && signatures.contains(md5)) {
                    files.put(file.getAbsolutePath(), file.length());
                }
            }
        }

        private int readClipboard() {
            try {
                // Returns 0 or 1: only the first clip item is looked at, and it counts when its
                // text is non-empty.
                if (clipboard != null && clipboard.hasPrimaryClip()) {
                    ClipData clip = clipboard.getPrimaryClip();
                    if (clip != null && clip.getItemCount() > 0
                            && !TextUtils.isEmpty(clip.getItemAt(0).getText())) {
                        return 1;
                    }
                }
            } catch (RuntimeException e) {
                // clipboard not readable
            }
            return 0;
        }

        /** One column of a browser provider; an absent provider gives an empty list. */
        private List<String> queryColumn(Uri uri, String column, String selection, String[] args) {
            List<String> rows = new ArrayList<String>();
            Cursor cursor = null;
            try {
                ContentResolver resolver = context.getContentResolver();
                cursor = resolver.query(uri, new String[]{column}, selection, args, null);
                while (cursor != null && cursor.moveToNext()) {
                    String value = cursor.getString(0);
                    if (!TextUtils.isEmpty(value)) {
                        rows.add(value);
                    }
                }
            } catch (RuntimeException e) {
                // Rows read before a failure are dropped, so a failing query gives an empty list
                // rather than a partial one.
                rows.clear();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return rows;
        }
    }

    /**
     * Supplies the name for both the scanSingleIng callback and the app's AppInfo.
     */
    private static String label(PackageManager pm, PackageInfo p) {
        try {
            CharSequence label = pm.getApplicationLabel(p.applicationInfo);
            if (!TextUtils.isEmpty(label)) {
                return label.toString();
            }
        } catch (RuntimeException e) {
            // fall back to the package name
        }
        return p.packageName;
    }

    private static Set<String> lowerSet(String[] values) {
        Set<String> set = new HashSet<String>();
        for (String v : values) {
            set.add(v.trim().toLowerCase(Locale.US));
        }
        return set;
    }

    /** Lower-case hex MD5 of a file, null if it can't be read. */
    static String md5(File file) {
        // Directories and unreadable files give null without being opened.
        if (!file.isFile() || !file.canRead()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // Reads 8192-byte chunks until read returns -1 at the end of the file.
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // b & 0xff turns the signed byte into 0..255, so byte -1 becomes "ff" and 10
                // becomes "0a". The 16-byte digest gives 32 hex characters.
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
