/*
 * Groups the app's fixed values as static members of one holder class and its nested classes: the
 * package id, preference key strings, Intent action and extra names, scan and result type names,
 * numeric source codes and ad slot ids. The only logic is reading the platform API level once,
 * when the class initializes. Code that writes a key and code that reads it must use the same
 * string value, because matching is by string content and not by field name.
 */
package com.melnovio.skjin.constant;

import android.os.Build;

/**
 * Define app constants here.
 */
public final class Constant {
    /**
     * APP id
     */
    public static final String ApplicationId = "com.melnovio.skjin";
    /**
     * Has the package:suffix form that Android uses for a named process of an app, so the value
     * equals a process name rather than the package name alone.
     */
    public static final String PGRDApplicationId = "com.melnovio.skjin:pgrd";
    public static final String PR = "SP_";
    /**
     * Read from Build.VERSION.SDK_INT when the class initializes, so it holds the API level of the
     * device running the app. It is not a compile-time constant, so callers read this field at run
     * time instead of inlining a number.
     */
    public static final int API = Build.VERSION.SDK_INT;

    /**
     * The lowercase l suffix makes the literal a long.
     */
    public final static long CONST_SID = 888888l;

    /**
     * Milliseconds in a day
     */
    public final static long DAY_TIME_MILIS = 1000 * 60 * 60 * 24l;

    public final static String UPGRADE_SHOW_TIME = "upgrade_show_time";
    public final static int TO_USAGE = 12345;
    public final static int REQUEST_STATUS_CODE = 3;

    /**
     * The private constructor keeps the class from being instantiated, so it only holds static
     * members.
     */
    private Constant() {
    }

    /**
     * ordinal() follows declaration order, so inserting or reordering constants shifts the
     * ordinals of later ones, while name() stays tied to each identifier.
     */
    public enum ScanType {
        VIRUS,
        PRIVATE,
        BROWSER,
        CLIPBOARD,
        SDCARD,
        GARBAGE;
    }

    public static class IntentAction {
        /**
         * Unlike the other members of this nested class, this field is not final, so it is not
         * inlined, and any assignment at run time changes the key that every reader sees.
         */
        public static String INTNT_TYPE = "INTNT_TYPE";
        /**
         * Action values carry the package id as a prefix, which keeps them distinct from other
         * apps' actions in an Intent filter.
         */
        public static final String INTNT_TYPE_CARD_CLICK = "com.melnovio.skjin.INTNT_TYPE_CARD_CLICK";
        public static final String INTNT_TYPE_SCORE_DIALOG = "com.melnovio.skjin.INTNT_TYPE_SCORE_DIALOG";
        public static final String INTNT_TYPE_RESCAN = "com.melnovio.skjin.INTNT_TYPE_RESCAN";
        public static final String INTNT_TYPE_ALL_MONITOR = "com.melnovio.skjin.INTNT_TYPE_ALL_MONITOR";
        public static final String INTNT_TYPE_PHONE_MONITOR_ISFIRST = "com.melnovio.skjin.INTNT_TYPE_PHONE_MONITOR_ISFIRST";
        public static final String INTNT_TYPE_PHONE_MONITOR_MEMORY = "com.melnovio.skjin.INTNT_TYPE_PHONE_MONITOR_MEMORY";
        public static final String INTNT_TYPE_PHONE_MONITOR_BATTERY_LEVEL = "com.melnovio.skjin.INTNT_TYPE_PHONE_MONITOR_BATTERY_LEVEL";
        public static final String INTNT_TYPE_PHONE_MONITOR_IS_CHARGING = "com.melnovio.skjin.INTNT_TYPE_PHONE_MONITOR_IS_CHARGING";
        public static final String INTNT_TYPE_PHONE_MONITOR_BATTERY = "com.melnovio.skjin.INTNT_TYPE_PHONE_MONITOR_BATTERY";
        public static final String INTNT_TYPE_OPEN_CLOSE_LOGO = "com.melnovio.skjin.INTNT_TYPE_OPEN_CLOSE_LOGO";
        public static final String INTNT_TYPE_OPEN_APPLOCKER = "com.melnovio.skjin.INTNT_TYPE_OPEN_APPLOCKER";
        public static final String INTNT_TYPE_OPEN_APPLOCKER_SNOOPER = "com.melnovio.skjin.INTNT_TYPE_OPEN_APPLOCKER_SNOOPER";
        /**
         * Breaks the naming pattern of the other values. Matching uses the string value
         * "com.melnovio.skjin.screen_ad", not the field name.
         */
        public static final String INTNT_TYPE_SCREEN_AD_SHOW = "com.melnovio.skjin.screen_ad";
        public static final String INTNT_TYPE_OPEN_RECENT = "com.melnovio.skjin.INTNT_TYPE_OPEN_RECENT";
    }

    /**
     * Timer Interval Prefernece Key
     */
    public static final class TimerIntervalPrefKey {
        /**
         * Each key's stored value is the same text as its field name.
         */
        public final static String AD_INTERVAL = "AD_INTERVAL";
        public final static String UPDATE_INTERVAL = "UPDATE_INTERVAL";
        public final static String APP_CONF_FILE_INTERVAL = "APP_CONF_FILE_INTERVAL";
        public final static String APP_CONFIG_INTERVAL = "APP_CONFIG_INTERVAL";
    }

    /**
     * APP preference key
     */
    public final static class Pref {
        /**
         * The stored key is first_launch, not the field name, so a lookup built from the field
         * name as text would miss the entry.
         */
        public static final String IS_FIRST_LAUNCH = "first_launch";
        public static final String IS_FIRST_LAUNCH_MAIN = "first_launch_main";
        public static final String FIRST_LAUNCH_TIME = "first_launch_time";
        public static final String FIRST_SCAN_TIME = "FIRST_SCAN_TIME";
        public static final String SCREEN_AD_SHOW_TIME = "SCREEN_AD_SHOW_TIME";
        public static final String IS_ALREADY_SCORE = "IS_ALREADY_SCORE";
        public static final String SCORE_VALID_TIMES = "SCORE_VALID_TIMES";
        public static final String IS_VALID_TO_COUNT = "IS_VALID_TO_COUNT";
        public static final String SCORE_TIME = "score_time";
        /**
         * heartbeat_time differs from the heart_beat_time of PREF_HEART_BEAT_TIME, so the two keys
         * address separate entries even in the same preference file.
         */
        public static final String HEARTBEAT_TIME = "heartbeat_time";
    /*log event prefernce*/

        public static final String PREF_FILE_NAME = "myanalytics";
        public static final String PREF_HEART_BEAT_TIME = "heart_beat_time";
        public static final String PREF_LAST_CHECK_DB_SPACE_TIME = "last_check_db_space_time";
        public static final String PREF_LAST_UPLOAD_EVENT_TIME = "last_upload_event_time";
        public static final String PREF_LAST_UPLOAD_INFO_DAY = "last_upload_info_day";
        public static final String PREF_REFERRER = "referrer";

        public static final String BATTERY_CLEAN_TIME = "battery_clean_time";
        /**
         * The stored key is promote_ad_time, and the STEP suffix of the field name is not part of
         * it.
         */
        public static final String PROMOTE_AD_TIME_STEP = "promote_ad_time";

        public static final String ONE_TAP_SHOW_TIME = "ONE_TAP_SHOW_TIME";
        /**
         * The stored key is ONE_TAP_CREATED, which differs from the field name.
         */
        public static final String IS_ONE_TAP_SHOWED = "ONE_TAP_CREATED";
    }

    public static class Params {
        public static final String PARAMS_QUESTION_NUM = "com.melnovio.skjin.PARAMS_QUESTION_NUM";
    }

    /**
     * Terms of Service and Privacy Policy url
     */
    public static final class TermsAndPrivacy {
        public static final String TERMS_OF_SERVICE = "file:///android_asset/terms.html";
        public static final String PRIVACY_POLICY = "file:///android_asset/privacy.html";
    }

    public static class ProcessKey {
        /**
         * These key names are non-final static fields, so each is read from the field at run time
         * and any code can reassign it.
         */
        public static String ProcessType = "ProcessType";
        public static String ProcessTypeSource = "ProcessTypeSource";
        public static String DoneWithType = "DoneWithType";

        public static class PhoneBoost {
            public static String UseMemory = "UseMemory";
            public static String CleanSpace = "CleanSpace";
        }

        public static class Booster {
            /**
             * The value BoostCleanSpace differs from the CleanSpace of PhoneBoost, so both keys
             * can sit in one Bundle or Intent without overwriting each other.
             */
            public static String CleanSpace = "BoostCleanSpace";
        }

        public static class Battery {
            public static String BatteryScanType = "BatteryScanType";
            public static String SaveTimeHour = "SaveTimeHour";
            public static String SaveTimeMinute = "SaveTimeMinute";
            public static String PhoneTimeOn = "PhoneTimeOn";
            public static String VidioTimeOn = "VidioTimeOn";
            public static String WifiTimeOn = "WifiTimeOn";
        }

        public static class CpuClean {
            public static String CPUTempRature = "CPUTempRature";
            public static String CPUDropedTempRature = "CPUDropedTempRature";
        }

        public static class PrivacyClean {
            public static String CleanCount = "CleanCount";
        }

        /**
         * Numeric codes for where a flow was started. The values 100 to 113 and 115 to 128 are
         * each used once and 114 is not assigned, so a new code must not reuse an existing value.
         */
        public static class ProcessTypeFromSource {

            public static int frompush = 100;

            public static int fromhome = 101;

            public static int fromGeneralCard = 102;

            public static int fromsidebar = 103;

            public static int fromResultRescan = 104;

            public static int fromFunctionCard = 105;

            public static int fromHomeDilog = 106;

            public static int fromHomeTipDilog = 107;

            public static int fromScanResultUsageCard = 108;

            public static int fromResultCard = 109;

            public static int fromResultCommonCard = 110;

            public static int fromResultKillSelf = 111;

            public static int notifyAuto = 112;

            public static int oneTap = 113;

            public static int persistPush = 115;

            public static int payScanCard = 116;

            public static int fromHomeApplockEntrance = 117;

            public static int fromAppChangeDialog = 118;

            public static int fromHighMemoryOneDialog = 119;

            public static int fromHighMemoryTwoDialog = 120;

            public static int fromLowBatteryOneDialog = 121;

            public static int fromLowBatteryTwoDialog = 122;

            public static int fromLowScreenOnBatteryOneDialog = 123;

            public static int fromLowScreenOnBatteryTwoDialog = 124;

            public static int fromCpuCoolOneDialog = 125;

            public static int fromCpuCoolTwoDialog = 126;

            public static int fromDisConnetChargeOneDialog = 127;

            public static int fromDisConnetChargeTwoDialog = 128;
        }
    }

    public enum DoneWithType {
        EMPTY,
        SCANED
    }

    /**
     * Each value is the same text as its field name.
     */
    public static final class ResultType {
        public static final String PERMISSION = "PERMISSION";
        public static final String SEARCH = "SEARCH";
        public static final String BROWSING = "BROWSING";
        public static final String CLIPBOARD = "CLIPBOARD";
        public static final String APP_LOCK = "APP_LOCK";
        public static final String PAY = "PAY";
        public static final String USEAGE = "USEAGE";
        public static final String GARBAGE = "GARBAGE";
        public static final String PROTECTION = "PROTECTION";
        public static final String PRIVACY = "PRIVACY";
        public static final String APPLOCK_ONE = "APPLOCK_ONE";
        public static final String APPLOCK_TWO = "APPLOCK_TWO";
        public static final String VIRUS = "VIRUS";
        public static final String TROJAN = "TROJAN";
        public static final String VULNERABILITY = "VULNERABILITY";
        public static final String TROJAN_FILE = "TROJAN_FILE";
    }

    /**
     * Stored key names, each the same text as its field name.
     */
    public static final class AppPrefKey {
        public static final String APP_SCAN_TIME = "APP_SCAN_TIME";
        public static final String APP_SCAN_PAY_TIME = "APP_SCAN_PAY_TIME";
        public static final String APP_PAY_SCAN_TIME_REAL = "APP_PAY_SCAN_TIME_REAL";
        public static final String APP_SCAN_JUNK_TIME = "APP_SCAN_JUNK_TIME";
        public static final String APP_SCAN_VIRUS_TIME = "APP_SCAN_VIRUS_TIME";
        public static final String APP_MAIN_PAY_TIPS_SHOW_TIME = "APP_MAIN_PAY_TIPS_SHOW_TIME";
        public static final String APP_INSTALL_TIME = "APP_INSTALL_TIME";

    }

    /**
     * Slot ids are kept as strings, so the leading zeros in values such as 00201 survive, which an
     * int would drop.
     */
    public final static class AD_SLOT_NAME {
        // card ad
        public final static String SLOT_RESULT_ONE = "25001";
        public final static String SLOT_RESULT_TWO = "25002";
        public final static String SLOT_RESULT_THREE = "25003";
        public final static String SLOT_RESULT_FOUR = "25004";
        public final static String SLOT_HLG_AD_ONE = "62012";
        public final static String SLOT_PAY_AD_ONE = "25115";
        /**
         * Aliases SLOT_PAY_AD_ONE, so both names refer to the same slot id string.
         */
        public final static String SLOT_PAY_AD_TWO = SLOT_PAY_AD_ONE;
        public final static String SLOT_SCREEN_AD_ONE = "25116";


        //card ad
        public final static String SLOT_CLEANER = "00201";
        public final static String SLOT_COVER = "00301";
        public final static String SLOT_DEFENDER_ONE = "00401";
        public final static String SLOT_DEFENDER_TWO = "00402";
        public final static String SLOT_BATTERY_ONE = "00101";
        public final static String SLOT_BATTERY_TWO = "00102";
        public final static String SLOT_BATTERY_THREE = "00103";
        public final static String SLOT_BATTERY_FOUR = "00104";
        public final static String SLOT_BATTERY_FIVE = "00105";
    }

}
