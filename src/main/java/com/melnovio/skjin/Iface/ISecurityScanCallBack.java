/*
 * Listener for a security scan: per-item start and result with app name, package and path, an item
 * count, lifecycle events and error text.
 */
package com.melnovio.skjin.Iface;

public interface ISecurityScanCallBack {
    public void ScanSingleIng(String appName, String packageName, String filePath);
    public void ScanSingleEnd(int res, String appName, String packageName, String filePath);
    public void onScanNum(int num);
    public void onScanStart();
    void onScanStop();
    void onScanFinished();
    void onErrorMessage(String str);
}
