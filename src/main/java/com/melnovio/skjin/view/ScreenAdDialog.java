/*
 * A full-screen dialog whose layout holds a close view and a state text. Every show asks AdManager
 * whether an ad is cached for the first screen-ad slot, writes ready or no-fill into the state
 * text, and only then displays.
 */
package com.melnovio.skjin.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melnovio.skjin.R;
import com.melnovio.skjin.constant.Constant;

import app.push.AdManager;

/**
 * Full-screen splash ad for the screen-ad slot; tells whether the ad network filled it, and
 * closes from its skip button.
 */
public class ScreenAdDialog extends Dialog {

    public ScreenAdDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
        setContentView(R.layout.dialog_screen_ad);
        findViewById(R.id.screen_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // The check runs on each show rather than once in the constructor, so a reused dialog
        // reports the cache as it is at that moment.
        boolean filled = AdManager.getInstance().hasCachedAd(Constant.AD_SLOT_NAME.SLOT_SCREEN_AD_ONE);
        ((TextView) findViewById(R.id.screen_ad_state)).setText(filled ? R.string.screen_ad_ready : R.string.screen_ad_no_fill);
        super.show();
    }
}
