/*
 * SdScanProcessContrl reports its progress, capped at 100, through this single callback.
 */
package com.melnovio.skjin.Iface;

public interface IProcessChange {
	void onProcessChange(float change);
}
