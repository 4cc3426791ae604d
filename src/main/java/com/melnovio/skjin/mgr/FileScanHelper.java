/*
 * Walks external storage breadth-first on the calling thread and reports every file to a
 * traverser, which also sets the time limit. The walk keeps a queue of folders and a set of
 * canonical paths already visited, so a folder reached twice through links is listed once. It ends
 * when the queue empties, when the traverser returns false for a file, or when the deadline
 * passes. On a timeout the unvisited folders are handed over first; onScanEnd is called in every
 * case. getApkPackageName separately reads an APK's package name through PackageManager.
 */
package com.melnovio.skjin.mgr;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import app.push.AppContext;

/**
 * Breadth-first walk of external storage on the calling thread, bounded by the traverser's time.
 */
public class FileScanHelper {

    /**
     * All callbacks run on the thread that called startScan.
     */
    public interface IRecusiveTraver {
        void onScanEnd();

        /** Longest the walk may take, in milliseconds. */
        long excuteMaxTiem();

        /** Called for each file (not folder); false stops the walk. */
        boolean isFindFileThenContinue(File file);

        /** The folders not yet walked when the time ran out. */
        void leftOutTimeUnScaned(List<File> unScanedParents);
    }

    private static FileScanHelper sInstance;

    public static synchronized FileScanHelper getInstance() {
        if (sInstance == null) {
            sInstance = new FileScanHelper();
        }
        return sInstance;
    }

    private FileScanHelper() {
    }

    public void startScan(IRecusiveTraver traver) {
        startScan(Environment.getExternalStorageDirectory(), traver);
    }

    private void startScan(File root, IRecusiveTraver traver) {
        // The deadline is checked only before each folder is taken from the queue. A folder with
        // many files is therefore always finished, and the walk can overrun the limit by that
        // much.
        long deadline = System.currentTimeMillis() + traver.excuteMaxTiem();
        LinkedList<File> dirs = new LinkedList<File>();
        Set<String> seen = new HashSet<String>();
        if (root != null && root.isDirectory()) {
            dirs.add(root);
        }
        boolean going = true;
        while (going && !dirs.isEmpty()) {
            if (System.currentTimeMillis() > deadline) {
                // Hands over a copy of the queue in walk order, shallower folders first.
                traver.leftOutTimeUnScaned(new ArrayList<File>(dirs));
                break;
            }
            File dir = dirs.removeFirst();
            // The canonical path falls back to the absolute path when it can't be resolved, so
            // such a folder is still visited once.
            if (!seen.add(canonical(dir))) {
                continue; // a link back into a walked folder
            }
            File[] children = dir.listFiles();
            if (children == null) {
                continue;
            }
            for (File child : children) {
                if (child.isDirectory()) {
                    dirs.add(child);
                } else if (!traver.isFindFileThenContinue(child)) {
                    going = false;
                    break;
                }
            }
        }
        traver.onScanEnd();
    }

    /** Package name of an APK file, or null when the file is not a readable APK. */
    public String getApkPackageName(File file) {
        Context ctx = AppContext.context;
        // The extension test lower-cases with the default locale. A null AppContext.context also
        // gives null.
        if (ctx == null || file == null || !file.isFile()
                || !file.getName().toLowerCase().endsWith(".apk")) {
            return null;
        }
        PackageInfo info = ctx.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
        return info == null ? null : info.packageName;
    }

    private static String canonical(File f) {
        try {
            return f.getCanonicalPath();
        } catch (IOException e) {
            return f.getAbsolutePath();
        }
    }
}
