/*
 * Single no-argument callback, onScanNewInstalledApk, with no return value.
 */
package com.melnovio.skjin.Iface;

public interface IVirusCallBack {
    public void onScanNewInstalledApk();

}
