package com.melnovio.skjin.entity.info;

import java.util.List;

/**
 * An installed app seen by the security scan: its APK, the APK's MD5 and the risky permissions
 * it requests.
 */
public class AppInfo {
    private String packageName;
    private String appName;
    private String appMd5;
    private String apkPath;
    private List<String> riskPermissions;

    public AppInfo(String packageName, String appName, String appMd5, String apkPath, List<String> riskPermissions) {
        this.packageName = packageName;
        this.appName = appName;
        this.appMd5 = appMd5;
        this.apkPath = apkPath;
        this.riskPermissions = riskPermissions;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppMd5() {
        return appMd5;
    }

    public String getApkPath() {
        return apkPath;
    }

    public List<String> getRiskPermissions() {
        return riskPermissions;
    }
}
