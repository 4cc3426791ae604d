package mobi.norlevio.browserlibrary;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;

public class LibConstants{

    public enum AnalyseDealResultEnum{
        INGORE,
        PHONE_STATUE,
        SUMMARISE,
        SCORE,
        SHARE,

        NOTIFY_CLEAN,
        BATTERY_INNER,
        CLEAN_INNER,
        BOOST_INNER,

        FILE_SCAN,

        FACEBOOK,
        SHARE_GURAD,
        SUPO_BATTERY,
        SUPO_CLEAN,

        FUNCTION_CARD,

        BATTERY_INFO,
        FAST_CHARGE,
        COVER,
        CPU_NORMAL,
        CPU_HIGH,

        APPLOCK_GUIDE,
        APPLOCK_MORE_APPS,

        NOTIFICATION_CLEANER,
        VIRUSUPDATE,
        AD,

        NONE
    }

    public enum AnalyseScanResultEnum{
        REAL_TIME_PROTECTION,
        TORJAN,
        PERMISSION,
        BROWSING,
        SEARCH,
        CLIP,

        JUNK,
        USAGE,

        APP_LOCK_GUIDE,
        APP_LOCK_USAGE,

        VULNERABILITY,

        NONE
    }

    // 五分钟
    public static long checkIntervalMillis = 5L * 60L * 1000L;
    // 三天
    public static long cacheExpireMillis = 3L * 24L * 60L * 60L * 1000L;
    public static String securityName="SupoSecurity";
    public static final ViewGroup.LayoutParams matchParentParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    public static final FrameLayout.LayoutParams matchParentFrameParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);
    public static final class ServerUrls {
        public static  String imageServerUrl = "http://image-server.example";
        public static  String statServerUrl  = "http://stat-server.example";
        public static String configServerUrl = "http://config-server.example";
    }
    public static class ConfigFilePaths {

        public final static String configFilePath = "app" + File.separator + "config.json";
    }
    public enum ResourceType {
        APP_CONF_FILE
    }

    public enum ConfigType {
        APP,
        NAV,
        UPGRADE,
        ADDHOME
    }
}
