// Stand-in for the maker's notification-aggregation library: reports the stored on/off state.
package org.myteam.notiaggregatelib;

import android.content.Context;

import app.push.PrefStore;

public class NotiAggregate {
    public static final String PREF_OPEN = "NOTI_AGGREGATE_OPEN";

    public static boolean isOpen(Context context) {
        return PrefStore.getBoolean(context, PREF_OPEN, false);
    }
}
