/*
 * The battery temperature is used when AppContext.context is set; with no context the result is 0.
 */
package app.push;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * CPU temperature in whole degrees C: the thermal zone file when readable, else the battery's.
 */
public class CpuTempUtil {
    private static final String THERMAL_FILE = "/sys/class/thermal/thermal_zone0/temp";

    public static int getCpuTemp() {
        int temp = readThermalZone();
        // A thermal-zone result of -1 falls back to the battery temperature.
        if (temp > 0) {
            return temp;
        }
        return AppContext.context == null ? 0
                : BatteryMonitor.getInstance(AppContext.context).getTemperature();
    }

    // Millidegrees on most kernels, degrees on some; -1 when unreadable or out of range.
    private static int readThermalZone() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(THERMAL_FILE));
            String line = reader.readLine();
            if (line == null) {
                return -1;
            }
            long value = Long.parseLong(line.trim());
            // For example, 42500 becomes 42, while a plain 42 is kept as it is.
            if (value >= 1000) {
                value = value / 1000;
            }
            // Only values from 1 to 149 are accepted. Anything else, a parse error or an empty
            // file gives -1.
            return value > 0 && value < 150 ? (int) value : -1;
        } catch (Exception e) {
            return -1;
        } finally {
            // The reader is closed in finally, on every return path.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
