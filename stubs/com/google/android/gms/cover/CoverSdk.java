// Stand-in for the cover (exit-ad) SDK: this build has no ad network, so no exit ad is shown.
package com.google.android.gms.cover;

import android.util.Log;

public class CoverSdk {

    /** Would show the exit ad; here it only records that none is shown. */
    public static void showExit() {
        Log.i("CoverSdk", "showExit: no exit ad in this build");
    }
}
