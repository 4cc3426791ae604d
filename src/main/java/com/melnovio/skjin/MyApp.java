/*
 * Starts the application. It publishes itself as the global context, records the first launch,
 * picks the main screen, and tracks activity starts and stops to know when the app returns from
 * the background. It then schedules alarms, starts the background service and shows the persistent
 * notification when that is enabled.
 */
package com.melnovio.skjin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.melnovio.skjin.activity.MainActivity;
import com.melnovio.skjin.activity.NewMainActivity;
import com.melnovio.skjin.constant.Constant;
import com.melnovio.skjin.service.BackgroudWorkService;

import org.json.JSONObject;

import app.push.AlarmScheduler;
import app.push.AppContext;
import app.push.AppStateManager;
import app.push.PersistNotifyHelper;
import app.push.PrefStore;

/**
 * The application: global context, launch and foreground state, and the start-up work.
 */
public class MyApp extends Application {
    private static MyApp sInstance;
    /**
     * True only in the process where IS_FIRST_LAUNCH was still unset; later processes read false.
     */
    private boolean firstLaunch;
    private boolean fromBackground;
    private boolean wentToBackground;
    /**
     * Number of activities started and not yet stopped; 0 means the app is in the background.
     */
    private int startedActivities;
    private Class<? extends Activity> mainActivityClass = NewMainActivity.class;

    public static Context getContext() {
        return sInstance;
    }

    public static MyApp getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else because the code below, and helpers such as ReportManager and
        // StatLogger, read MyApp.getContext or AppContext.context.
        sInstance = this;
        AppContext.context = this;
        AppStateManager.getInstance().refresh();
        long now = System.currentTimeMillis();
        // Reads the flag before clearing it so this process still sees true; VirusUpdateChecker
        // uses FIRST_LAUNCH_TIME as a fallback.
        firstLaunch = PrefStore.getBoolean(this, Constant.Pref.IS_FIRST_LAUNCH, true);
        if (firstLaunch) {
            PrefStore.putBoolean(this, Constant.Pref.IS_FIRST_LAUNCH, false);
            PrefStore.putLong(this, Constant.Pref.FIRST_LAUNCH_TIME, now);
        }
        useNewMainActivity();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Checked before the increment, so it is true only when no activity is started and
                // the app has been in the background; a cold start gives false.
                fromBackground = startedActivities == 0 && wentToBackground;
                startedActivities++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
                // Clamps at 0 so that unmatched stops cannot push the count negative; the last
                // stop marks the app as backgrounded and stamps LAST_OPEN_TIME.
                if (startedActivities <= 0) {
                    startedActivities = 0;
                    wentToBackground = true;
                    PrefStore.putLong(MyApp.this, "LAST_OPEN_TIME", System.currentTimeMillis());
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        AlarmScheduler.scheduleAlarms(this, false);
        BackgroudWorkService.startAction(this, "com.melnovio.skjin.service.action.ACTION_APP_START");
        if (PersistNotifyHelper.isPersistNotifyEnabled()) {
            PersistNotifyHelper.showNotification(this, PersistNotifyHelper.getNotifyState());
        }
    }

    public Class<? extends Activity> getMainActivityClass() {
        return mainActivityClass;
    }

    /** Picks the main screen from the stored app config ("new_main", on unless the config says 0). */
    public void useNewMainActivity() {
        int newMain = 1;
        try {
            newMain = new JSONObject(PrefStore.getString(this, "APP_CONFIG", "{}")).optInt("new_main", 1);
        } catch (Exception e) {
            // an unreadable config keeps the default
        }
        mainActivityClass = newMain == 0 ? MainActivity.class : NewMainActivity.class;
    }

    /** True when the activity now starting brought the app back from the background. */
    public boolean isFromBackground() {
        return fromBackground;
    }

    public boolean isFirstLaunch() {
        return firstLaunch;
    }
}
