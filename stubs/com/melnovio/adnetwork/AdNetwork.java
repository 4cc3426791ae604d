// Stand-in for the ad network SDK: this build has no ad network, so no request fills.
package com.melnovio.adnetwork;

import android.util.Log;

public class AdNetwork {

    /** Requests an ad for the slot; true when one was filled into the cache. */
    public static boolean load(String slotId) {
        Log.d("AdNetwork", "no fill for slot " + slotId);
        return false;
    }

    public static boolean isCached(String slotId) {
        return false;
    }
}
