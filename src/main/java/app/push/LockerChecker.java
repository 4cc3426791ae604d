/*
 * Decides from stored preferences whether the score dialog may show, through a singleton bound to
 * the application context.
 */
package app.push;

import android.content.Context;

import com.melnovio.skjin.constant.Constant;

/**
 * Gate for the score dialog: never after the user rated, at most MAX_SHOW_TIMES showings,
 * and at least a day between two showings (ScoreDialog records both).
 */
public class LockerChecker {
    static final int MAX_SHOW_TIMES = 3;
    private static LockerChecker sInstance;
    private final Context mContext;

    private LockerChecker(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized LockerChecker getInstance(Context context) {
        // A caller with a different application context gets a fresh instance bound to it.
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new LockerChecker(context);
        }
        return sInstance;
    }

    public boolean canShowDialog() {
        if (PrefStore.getBoolean(mContext, Constant.Pref.IS_ALREADY_SCORE, false)) {
            return false;
        }
        if (PrefStore.getInt(mContext, Constant.Pref.SCORE_VALID_TIMES, 0) >= MAX_SHOW_TIMES) {
            return false;
        }
        long last = PrefStore.getLong(mContext, Constant.Pref.SCORE_TIME, 0L);
        // A missing SCORE_TIME reads as 0, so a dialog never shown before passes this step;
        // otherwise at least DAY_TIME_MILIS must have passed.
        return System.currentTimeMillis() - last >= Constant.DAY_TIME_MILIS;
    }
}
