/*
 * Actions a home screen host exposes: starting a scan and its animation, opening result, payment
 * and usage screens, changing colour, restoring tabs, and reacting to security level changes.
 */
package com.melnovio.skjin.Iface;

import com.melnovio.skjin.entity.info.VirusEntity;

public interface IHomeFragmentInterface {
    void doScan();

    int getSourcId();

    void jumpToPayResult(boolean isSmall);

    void jumpToUsageSetting(boolean b);

    void openResultActivity();

    void changeColor(Integer id);

    void startScanAnimation();

    void onScanLevelChange(VirusEntity.SecurityLevel securityLevel);

    void recoverTabLayout(boolean b);
}
