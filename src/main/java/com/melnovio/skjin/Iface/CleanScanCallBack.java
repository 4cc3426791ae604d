/*
 * Callback contract for a clean scan: start, current file path, refresh, completion.
 */
package com.melnovio.skjin.Iface;

public interface CleanScanCallBack {
    void onScanStart();
	public void onScanFileChange(String path);
	public void onRefresh();
	public void onAllFinish();
}
