/*
 * Listener for a virus scan run: start with a total size, per-item and progress updates, each
 * found AppInfo, and a final call with virus and risk lists, size and whether it was stopped.
 */
package com.melnovio.skjin.Iface;

import com.melnovio.skjin.entity.info.AppInfo;

import java.util.List;

public interface IVirusScanCallBack {
    void onScanStart(long totalSize);
    void scanSingleIng(String appName, String packageName, String filePath);
    void onProgressChange(float fProcess, long totalSize);
    void onVirusAdd(final AppInfo virusAppInfo);
    void onScanFinished(List<AppInfo> virAppList, List<AppInfo> riskAppList, long virFileSize, boolean isStopped);
}
