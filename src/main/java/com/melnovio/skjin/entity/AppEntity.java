/*
 * Plain data holders and enums: a counter set for device statistics, settings-list items whose
 * fields Gson maps to JSON keys, process card and process wrapper objects, and enums naming scan
 * states, process kinds, list gaps and background task kinds. The only behaviour is
 * StatisticResult zeroing its counters and stamping a time, plus a static factory for AppSetItem.
 * The nested types do not call each other, and AppEntity itself only serves as their namespace.
 */
package com.melnovio.skjin.entity;

import android.graphics.drawable.Drawable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;

import app.push.ProcessInfo;

public class AppEntity {

    /**
     * Device statistic entity
     */
    public static class StatisticResult {
        public int fondProblemNum; // Risk total number
        public int ignoreVirusNum; // Number of ignored virus
        public int uninstallVirusNum; // Uninstall virus number
        public int resolveRiskNum; // Number of resolved risks
        public int ignoreRiskNum; // Number of ignored vulnerability
        public int uninstallRiskNum; // Uninstall vulnerability number
        public int protectionNum;
        public int fondRiskWarning; // Risk warning
        public int usageNum;
        public int ignoreUsageNum; // Number of ignored usage
        public int payStateNum;
        public int ignorePayStateNum; // Number of ignored payment
        public int lockStateNum;
        public int ignoreLockStateNum; // App lock to ignore
        public int lockUsageNum;
        public int ignoreLockUsageNum;

        public boolean ignoreJunk;
        public boolean ignoreSearchHistory;
        public boolean ignoreBrowserHistory;
        public boolean ignoreClipBoard;
        public long junkSize;

        public int searchHistoryNum; // Number of erased search records
        public int browserHistoryNum;
        public int clipboard; // Cleanup Clipboard number
        public int fondJunkNum;

        public int scanNum; // Number of scan security
        public int deepScanNum; // Number of scans
        public int junkScanNum; // Scan counting
        public int cleanNum; // Number of cleaning
        public int boosterNum; // One click boost number
        public int batteryNum;
        public int coolerNum;
        public long updateTime; // Last update time

        /**
         * Sets every counter to 0 and every ignore flag to false, which matches Java's defaults,
         * then stamps updateTime with the creation time in epoch milliseconds. fondJunkNum is not
         * assigned here and keeps its default of 0.
         */
        public StatisticResult() {
            fondProblemNum = 0;
            ignoreVirusNum = 0;
            uninstallVirusNum = 0;
            resolveRiskNum = 0;
            ignoreRiskNum = 0;
            uninstallRiskNum = 0;
            protectionNum = 0;
            fondRiskWarning = 0;
            usageNum = 0;
            ignoreUsageNum = 0;
            payStateNum = 0;
            ignorePayStateNum = 0;
            lockStateNum = 0;
            ignoreLockStateNum = 0;
            lockUsageNum = 0;
            ignoreLockUsageNum = 0;
            junkSize = 0;
            searchHistoryNum = 0;
            browserHistoryNum = 0;
            clipboard = 0;
            scanNum = 0;
            deepScanNum = 0;
            junkScanNum = 0;
            boosterNum = 0;
            cleanNum = 0;
            batteryNum = 0;
            coolerNum = 0;
            updateTime = Calendar.getInstance().getTimeInMillis();
            ignoreClipBoard = false;
            ignoreBrowserHistory = false;
            ignoreSearchHistory = false;
            ignoreJunk = false;
        }

        /**
         * Returns the object in place to its freshly constructed state: the same zeros and false
         * flags, plus fondJunkNum, with updateTime set to the current epoch milliseconds.
         * System.currentTimeMillis() and Calendar.getTimeInMillis() read the same clock, so a
         * reset object differs from a new one only in the time.
         */
        public void reset() {

            fondProblemNum = 0;
            ignoreVirusNum = 0;
            uninstallVirusNum = 0;
            resolveRiskNum = 0;
            ignoreRiskNum = 0;
            uninstallRiskNum = 0;
            protectionNum = 0;
            fondRiskWarning = 0;
            usageNum = 0;
            ignoreUsageNum = 0;
            payStateNum = 0;
            ignorePayStateNum = 0;
            lockStateNum = 0;
            ignoreLockStateNum = 0;
            lockUsageNum = 0;
            ignoreLockUsageNum = 0;
            junkSize = 0;
            searchHistoryNum = 0;
            browserHistoryNum = 0;
            clipboard = 0;
            fondJunkNum = 0;
            scanNum = 0;
            deepScanNum = 0;
            junkScanNum = 0;
            boosterNum = 0;
            cleanNum = 0;
            batteryNum = 0;
            coolerNum = 0;
            updateTime = System.currentTimeMillis();
            ignoreClipBoard = false;
            ignoreBrowserHistory = false;
            ignoreSearchHistory = false;
            ignoreJunk = false;
        }
    }

    /**
     * Theme
     */
    public class ThemeSettingsEntity {
        /**
         * ThemeSettingsEntity is an inner, non-static class, so each instance needs an enclosing
         * AppEntity instance, unlike the static nested types here.
         */
        public String fontColor;
        public String fontTintColor;
        public String divideColor;
        public String dockColor;
        public String backgroundColor;
    }


    /**
     * APP Process Entity
     */
    public static class ProcessCardData implements Serializable {
        /**
         * Package-private, so only code in this package can set it. Because ProcessType is an
         * enum, Java serialization writes it by constant name.
         */
        ProcessType type;

        public void processData() {

        }
    }

    public static class BatteryProcessData extends ProcessCardData {

    }


    /**
     * App scan satate entity
     */
    public enum ScanState implements Serializable {
        /**
         * Java serializes enum constants by name, so renaming a constant breaks reading data saved
         * under the old name, while reordering does not.
         */
        START,
        PROTECTECTIONCHECK,
        SCANVIRUSEND,
        SCANJUNKEND,
        END
    }

    public enum ProcessType implements Serializable {
        SECURITY_SCAN,
        CLEAN,
        BATTERY,
        DEEP_SCAN,
        PRIVACY_CLEAN,
        PHONE_BOOST,
        NOTIFY,
        CPU_COOLER,
        NOTIFICATION_CLEANER,
        PHONEMONITOR,

    }

    public enum GapType {
        NONE,
        GAPLINE,
        GPAGROUP,
    }

    public enum AppSetItemType {
        TOGGLE,
        TOGGLECHECK,
        MORE,
        MIDTEXT,
    }

    public static class AppSetItem {

        /**
         * The parameter order (icon, type, gap, title, message, desc, enable) differs from the
         * field order, and icon, title and message are all int, so swapped arguments still
         * compile.
         */
        public AppSetItem(int iconId,
                          AppSetItemType type,
                          GapType gapType,
                          int titleId,
                          int message,
                          String desc,
                          boolean enbale) {
            this.mIconId = iconId;
            this.mType = type;
            this.mTitleId = titleId;
            this.mGapType = gapType;
            this.mEnable = enbale;
            this.mDesc = desc;
            this.mMessage = message;

        }

        /**
         * Gson reads and writes these fields under the quoted JSON names. mDesc has no annotation,
         * so its JSON key is the field name mDesc.
         */
        @SerializedName("title")
        public Integer mTitleId = -1;
        public String mDesc = "";
        @SerializedName("message")
        public Integer mMessage = -1;
        @SerializedName("enable")
        public boolean mEnable = true;
        @SerializedName("icon_id")
        public Integer mIconId = -1;
        @SerializedName("type")
        public AppSetItemType mType;
        @SerializedName("gap_type")
        public GapType mGapType;

        /**
         * A static factory that passes its arguments unchanged, in the same order, to the
         * constructor.
         */
        public static AppSetItem formatItem(int iconId,
                                            AppSetItemType type,
                                            GapType gapType,
                                            int titleId,
                                            int message,
                                            String desc,
                                            boolean enbale) {
            return new AppSetItem(iconId,
                    type,
                    gapType,
                    titleId,
                    message,
                    desc,
                    enbale);
        }
    }

    public static class ResourceVerion {
        @SerializedName("version")
        public Integer version;

        /**
         * Gson uses a no-argument constructor when one exists, so version is 0 rather than null
         * when the JSON lacks a version key.
         */
        public ResourceVerion() {
            version = 0;
        }
    }

    public static  enum PermissonActivitySourceType implements Serializable {
        ONKEYSCAN, NOTIFYCHECK
    }

    public static class ProcessInfoWrapper {
        public boolean selected;
        public Drawable appIcon;
        public ProcessInfo processInfo;

        public ProcessInfoWrapper() {
            // New wrappers start selected, and appIcon and processInfo stay null until a caller
            // sets them.
            selected = true;
        }
    }

    public enum TaskType {
        APP_CONFIG,
        HEART_BEAT,
        NET_CONNETED,
        UPDATE_CONFIG,
        APP_CONF_FILE,
        AD_CONFIG,
        PUSH_CONFIG
    }
}
