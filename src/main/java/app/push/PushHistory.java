/*
 * Counts sent pushes in PrefStore, one key per rule name and field, each built from a fixed prefix
 * plus the name. The daily count is valid only while its stored day equals today(), so it resets
 * by itself on the first read of a new day.
 */
package app.push;

import android.content.Context;

import java.util.Calendar;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

/**
 * Sent pushes per rule name: total count, today's count and last push time, plus the last time
 * any push was shown.
 */
public class PushHistory {
    static final String LAST_SHOW_KEY = "PUSH_LAST_SHOW_TIME";
    private static final String COUNT = "PUSH_COUNT_";
    private static final String DAY = "PUSH_DAY_";
    private static final String DAY_COUNT = "PUSH_DAY_COUNT_";
    private static final String LAST = "PUSH_LAST_TIME_";

    static void record(Context context, String name) {
        long now = System.currentTimeMillis();
        // The last-show time is written even for a null name; the per-name counters are not.
        PrefStore.putLong(context, LAST_SHOW_KEY, now);
        if (name == null) {
            return;
        }
        PrefStore.putLong(context, COUNT + name, PrefStore.getLong(context, COUNT + name, 0L) + 1);
        // Must run before the day is written: on a new day getDailyCount still sees the previous
        // date, returns 0, and the count restarts at 1.
        PrefStore.putInt(context, DAY_COUNT + name, getDailyCount(context, name) + 1);
        PrefStore.putInt(context, DAY + name, today());
        PrefStore.putLong(context, LAST + name, now);
    }

    public static long getPushCount(Context context, PushConfigBean.PushRuleItem rule) {
        return rule == null ? 0L : PrefStore.getLong(context, COUNT + rule.getName(), 0L);
    }

    public static long getLastPushTime(Context context, PushConfigBean.PushRuleItem rule) {
        return rule == null ? 0L : PrefStore.getLong(context, LAST + rule.getName(), 0L);
    }

    public static int getDailyCount(Context context, PushConfigBean.PushRuleItem rule) {
        return rule == null ? 0 : getDailyCount(context, rule.getName());
    }

    private static int getDailyCount(Context context, String name) {
        if (PrefStore.getInt(context, DAY + name, 0) != today()) {
            return 0;
        }
        return PrefStore.getInt(context, DAY_COUNT + name, 0);
    }

    /** Local date as yyyyMMdd. */
    static int today() {
        Calendar c = Calendar.getInstance();
        // Calendar months start at 0, hence the +1. The result grows with the date, so a later day
        // always gives a larger number.
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100
                + c.get(Calendar.DAY_OF_MONTH);
    }
}
