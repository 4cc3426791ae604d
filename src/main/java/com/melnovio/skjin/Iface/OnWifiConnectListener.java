/*
 * Reports a Wi-Fi connect attempt: start, finish, failure, wrong-password failure.
 */
package com.melnovio.skjin.Iface;


public interface OnWifiConnectListener {
    void onStart(String wifiName);

    void onFinish();

    void onFailure(String wifiName);

    void onFailureWithWrongPwd(String wifiName);
}
