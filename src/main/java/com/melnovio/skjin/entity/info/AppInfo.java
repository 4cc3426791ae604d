/*
 * Read-only holder built by the security scan for each scanned app and read by the scan result
 * screen.
 */
package com.melnovio.skjin.entity.info;

import java.util.List;

/**
 * An installed app seen by the security scan: its name, its APK's MD5 and the risky permissions
 * it requests.
 */
public class AppInfo {
    private String packageName;
    private String appName;
    private String appMd5;
    private List<String> riskPermissions;

    /**
     * The permission list is kept as passed, not copied. The scan gives each app its own list of
     * matched risky permissions, empty when none matched.
     */
    public AppInfo(String packageName, String appName, String appMd5, List<String> riskPermissions) {
        this.packageName = packageName;
        this.appName = appName;
        this.appMd5 = appMd5;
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

    public List<String> getRiskPermissions() {
        return riskPermissions;
    }
}
