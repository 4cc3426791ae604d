/*
 * Callbacks for Wi-Fi state changes: opening, opened, closing, closed, open failure, scan results
 * ready, and connection with its WifiInfo.
 */
package com.melnovio.skjin.Iface;

import android.net.wifi.WifiInfo;

public interface WifiReceiverActionListener {
    void onWifiOpened();
    void onWifiOpening();
    void onWifiClosing();
    void onWifiClosed();
    void onWifiOpenFailed();
    void onWifiScanResultBack();
    void onWifiConnected(WifiInfo wifiInfo);
}
