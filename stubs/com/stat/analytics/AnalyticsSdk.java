// Stand-in for the maker's analytics SDK: logs what it is given and keeps the last events in memory.
package com.stat.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsSdk {
    private static final String TAG = "AnalyticsSdk";
    private static final int MAX_EVENTS = 200;
    private static AnalyticsSdk sInstance;
    private final List<String> mEvents = new ArrayList<String>();

    private AnalyticsSdk() {
    }

    public static synchronized AnalyticsSdk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AnalyticsSdk();
        }
        return sInstance;
    }

    public void sendRealActive() {
        sendEvent("real_active", String.valueOf(System.currentTimeMillis()));
    }

    public void setProperty(String key, String value) {
        sendEvent("property:" + key, value);
    }

    public synchronized void sendEvent(String key, String value) {
        Log.d(TAG, key + "=" + value);
        mEvents.add(key + "=" + value);
        if (mEvents.size() > MAX_EVENTS) {
            mEvents.remove(0);
        }
    }

    public synchronized List<String> getEvents() {
        return new ArrayList<String>(mEvents);
    }
}
