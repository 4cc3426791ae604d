/*
 * Keeps a list of live activities, which callers add and remove, so that onExit can finish all of
 * them at once. Every access is synchronized on this instance.
 */
package app.push;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the app's live activities so the exit can finish all of them.
 */
public class CleanManager {
    private static CleanManager sInstance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized CleanManager getInstance() {
        if (sInstance == null) {
            sInstance = new CleanManager();
        }
        return sInstance;
    }

    public synchronized void register(Activity activity) {
        // The contains check keeps one entry per activity.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void unregister(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every activity still open. */
    public synchronized void onExit() {
        // Loops over a copy, so a call to unregister on this thread during the loop cannot break
        // the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared so that no references to finished activities are kept.
        activities.clear();
    }
}
