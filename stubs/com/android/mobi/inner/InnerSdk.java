// Stand-in for the inner (gift-box ad) SDK: this build has no ad network, so no gift view is given.
package com.android.mobi.inner;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

public class InnerSdk {
    private static InnerSdk sInstance;

    public static synchronized InnerSdk getInstance() {
        if (sInstance == null) {
            sInstance = new InnerSdk();
        }
        return sInstance;
    }

    /** No ad: the gift box host stays empty and hidden; returns null. */
    public View getGiftView(Activity activity, RelativeLayout box) {
        if (box != null) {
            box.removeAllViews();
            box.setVisibility(View.GONE);
        }
        Log.i("InnerSdk", "getGiftView: no gift ad in this build");
        return null;
    }
}
