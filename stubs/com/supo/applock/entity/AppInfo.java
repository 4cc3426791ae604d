// Stand-in for the maker's app-lock library app entry: label and icon of an installed package.
package com.supo.applock.entity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.melnovio.skjin.MyApp;

public class AppInfo {
    private final String packageName;
    private String appLabel;

    public AppInfo(String packageName) {
        this.packageName = packageName;
        ApplicationInfo info = loadInfo(MyApp.getContext());
        if (info != null) {
            appLabel = String.valueOf(MyApp.getContext().getPackageManager().getApplicationLabel(info));
        }
    }

    private ApplicationInfo loadInfo(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Null when the package is not installed. */
    public Drawable getAppIcon(Context context) {
        ApplicationInfo info = loadInfo(context);
        return info == null ? null : context.getPackageManager().getApplicationIcon(info);
    }

    public String getAppLabel() {
        return appLabel;
    }
}
