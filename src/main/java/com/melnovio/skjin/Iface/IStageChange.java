/*
 * Listener for a multi-stage scan: stage changes from the nested StageType enum, float progress,
 * the item being scanned, virus and risk findings keyed by string with their file size, a privacy
 * count, garbage size, clipboard package, a real-time protection check, and security level
 * transitions.
 */
package com.melnovio.skjin.Iface;

import com.melnovio.skjin.entity.info.AppInfo;
import com.melnovio.skjin.entity.info.VirusEntity;

import java.util.Map;

public interface IStageChange {
    void onStageChange(StageType stageType);
    void onProcessing(float fProcess);
    void scanSingleIng(String appName, String packageName, String filePath);
    void onFindVirus(Map<String, AppInfo> virAppList, Map<String, AppInfo> riskAppList, long virFileSize);
    void onFindPrivate(int privacyCount);
    void onFindGarbage(long gabargeSize);
    void onFindClipboard(String pkgName);
    void onCheckRealTimeProtection();
    void onSecurityLevelChange(VirusEntity.SecurityLevel lastLevel, VirusEntity.SecurityLevel currentLevel);

    enum StageType{STAET, START_VIRUSES, SCAN_SDCARD}
}
