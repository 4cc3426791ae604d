/*
 * The Gson bean of the push configuration. Field initialisers supply the defaults that remain when
 * the JSON omits a key, and all intervals are seconds. Rules are looked up by name with case
 * ignored, and the global thresholds, app-lock waits, monitors and charge notice are read straight
 * from the public fields.
 */
package mobi.norlevio.browserlibrary.config.jsonbean;

import java.util.ArrayList;
import java.util.List;

/**
 * Push configuration (Gson bean of the PUSH_CONFIG JSON / assets/push_config.json). Times are seconds.
 */
public class PushConfigBean {
    /**
     * PushTest expects a stored config to reschedule alarms only when its version is higher than
     * the current one. A repeated version 5 leaves the intervals unchanged.
     */
    public long version;
    /**
     * An explicit null in the JSON replaces these defaults with null. getRuleItemByName guards
     * against a null rules list.
     */
    public GlobRule globRule = new GlobRule();
    public List<PushRuleItem> rules = new ArrayList<PushRuleItem>();
    /** Wait before the first app-lock suggestion, counted from the last shown push. */
    public long fistApplockInteval = 2 * 24 * 3600;
    /** Wait before every second app-lock suggestion after that. */
    public long snooperApplockInteval = 3 * 24 * 3600;
    /** Phone-monitor overlays (type = MonitorManager.MonitorType name). */
    public List<MonitorConfig> monitors = new ArrayList<MonitorConfig>();
    /** Notice when the charger is unplugged. */
    public MonitorConfig charge = new MonitorConfig();

    public long getVersion() {
        return version;
    }

    public long getFistApplockInteval() {
        return fistApplockInteval;
    }

    public long getSnooperApplockInteval() {
        return snooperApplockInteval;
    }

    /** The rule of that push name (case ignored), null when there is none. */
    public PushRuleItem getRuleItemByName(String name) {
        // A null list or a null name gives null instead of throwing.
        if (rules == null || name == null) {
            return null;
        }
        for (PushRuleItem item : rules) {
            // Null entries are skipped and the first match wins among duplicates, e.g.
            // "push_low_power" finds a rule named "PUSH_LOW_POWER".
            if (item != null && name.equalsIgnoreCase(item.name)) {
                return item;
            }
        }
        return null;
    }

    public static class GlobRule {
        /** Low-power push below this battery percent. */
        public int battery = 20;
        /** CPU cool push above this temperature (deg C). */
        public int cpuTemp = 45;
        /** Memory clean push at or above this memory use percent. */
        public int memory = 75;
    }

    public static class PushRuleItem {
        public String name;
        /**
         * Defaults to 1, so a rule that omits "open" is on. Any nonzero value counts as open.
         */
        public int open = 1;
        /** Pushes per day; 0 or less = no cap. */
        public int dailyTimes;
        /** Check interval in seconds (also the alarm period). */
        public long checkInteval;

        public String getName() {
            return name;
        }

        public boolean isOpen() {
            return open != 0;
        }

        public int getDailyTimes() {
            return dailyTimes;
        }

        public long getCheckInteval() {
            return checkInteval;
        }
    }

    public static class MonitorConfig {
        public String type;
        public int enable;
        public int threshold;
        /** Seconds. */
        public long interval;

        public boolean isEnable() {
            // Any nonzero enable value counts as enabled.
            return enable != 0;
        }
    }
}
