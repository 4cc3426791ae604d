/*
 * Holds the application Context in a public static field that must be set before other code reads
 * it. It also reports the battery level as a whole percent.
 */
package app.push;

import android.content.Context;

/**
 * The application Context (the same object as MyApp.getContext()) and the battery state.
 */
public class AppContext {
    public static Context context;

    public static BatteryInfo getBatteryInfo() {
        // The 0..1 fraction is scaled and rounded, so 0.876 becomes 88; an unknown battery reads
        // as 100.
        return new BatteryInfo(Math.round(BatteryMonitor.getInstance(context).getLevel() * 100));
    }

    public static class BatteryInfo {
        private final int level;

        BatteryInfo(int level) {
            this.level = level;
        }

        /** Percent 0..100. */
        public int getLevel() {
            return level;
        }
    }
}
