/*
 * Keeps app-state flags and arbitrary longs in the SharedPreferences that PrefStore returns for
 * AppContext.context. The single instance takes that handle when it is created, so
 * AppContext.context must be set before the first getInstance call, and refresh must run to pick
 * up a new context. Writes use apply: they are visible in memory at once and reach disk later.
 */
package app.push;

import android.content.SharedPreferences;

/**
 * App-state flags and key/value longs, kept in the app's one preferences file.
 */
public class AppStateManager {
    private static final String FIRST_SCAN = "IS_FIRST_SCAN";
    private static final String SCANNED = "IS_SCANNED";
    private static final String PERMISSION_REQUESTABLE = "PERMISSION_REQUESTABLE";
    private static final String ACTIVATED = "IS_ACTIVATED";
    private static AppStateManager sInstance;
    private SharedPreferences prefs;

    public static synchronized AppStateManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppStateManager();
        }
        return sInstance;
    }

    private AppStateManager() {
        refresh();
    }

    /** Re-reads the preferences file (after the application context changed). */
    public void refresh() {
        // Every read and write goes through this handle until the next refresh.
        prefs = PrefStore.prefs(AppContext.context);
    }

    public long getValue(String key, long def) {
        return prefs.getLong(key, def);
    }

    /**
     * The boxed default is unboxed when it is passed to getValue, so a null default throws
     * NullPointerException.
     */
    public long getLong(String key, Long def) {
        return getValue(key, def);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public boolean isPermissionRequestable() {
        // True until false is stored.
        return prefs.getBoolean(PERMISSION_REQUESTABLE, true);
    }

    public void setPermissionRequestable(boolean requestable) {
        prefs.edit().putBoolean(PERMISSION_REQUESTABLE, requestable).apply();
    }

    /** Activated once the user has finished a first scan. */
    public boolean isActivated() {
        return prefs.getBoolean(ACTIVATED, false);
    }

    public boolean isNotScanned() {
        return !prefs.getBoolean(SCANNED, false);
    }

    public boolean isFirstScan() {
        // True until setFirstScan(false) is stored.
        return prefs.getBoolean(FIRST_SCAN, true);
    }

    public void setFirstScan(boolean firstScan) {
        prefs.edit().putBoolean(FIRST_SCAN, firstScan).apply();
    }

    public void setScanned(boolean scanned) {
        // Activation sticks: once ACTIVATED is true, setScanned(false) keeps it true, because
        // isActivated reads the old value before this edit is applied.
        prefs.edit().putBoolean(SCANNED, scanned).putBoolean(ACTIVATED, scanned || isActivated()).apply();
    }
}
