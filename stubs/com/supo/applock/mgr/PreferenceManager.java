// Stand-in for the maker's app-lock library preferences: reads the album-lock switch from the app's store.
package com.supo.applock.mgr;

import com.melnovio.skjin.MyApp;

import app.push.PrefStore;

public class PreferenceManager {
    public static final String PREF_ALBUM_LOCK = "APPLOCK_ALBUM_LOCK_OPEN";
    private static PreferenceManager sInstance;

    public static synchronized PreferenceManager getInstance() {
        if (sInstance == null) {
            sInstance = new PreferenceManager();
        }
        return sInstance;
    }

    public boolean isAlbumLockOpen() {
        return PrefStore.getBoolean(MyApp.getContext(), PREF_ALBUM_LOCK, false);
    }
}
