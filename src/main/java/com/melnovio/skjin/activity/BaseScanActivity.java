/*
 * Base for scan screens that records where they were launched from and uses it when closing.
 * onCreate and onNewIntent both read the source id before passing the intent to the subclass hook
 * handSelftIntent. finishGoBack relaunches the main screen when the source is a push or persistent
 * push, choosing NewMainActivity or MainActivity by what MyApp reports, then finishes.
 */
package com.melnovio.skjin.activity;

import android.content.Intent;
import android.os.Bundle;

import com.melnovio.skjin.MyApp;
import com.melnovio.skjin.constant.Constant;

public class BaseScanActivity extends ThemableActivity {
    /**
     * -1 means the intent carried no source extra.
     */
    int sourceFromId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handIntentSource(getIntent());
        handSelftIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handIntentSource(intent);

        handSelftIntent(intent);
    }

    /**
     * Subclass hook, called after sourceFromId is updated for the same intent.
     */
    protected void handSelftIntent(Intent newIntent) {

    }

    /**
     * A null intent leaves the earlier source id in place.
     */
    private void handIntentSource(Intent newIntent) {
        if (newIntent != null) {
            sourceFromId = newIntent.getIntExtra(Constant.ProcessKey.ProcessTypeSource, -1);
        }
    }

    protected void finishGoBack() {
        if (sourceFromId == Constant.ProcessKey.ProcessTypeFromSource.frompush) {
            if(MyApp.getInstance().getMainActivityClass() == NewMainActivity.class){
                NewMainActivity.startMainActivity(this);
            }else{
                MainActivity.startMainActivity(this);
            }
        }
        if (sourceFromId == Constant.ProcessKey.ProcessTypeFromSource.persistPush) {
            if(MyApp.getInstance().getMainActivityClass() == NewMainActivity.class){
                NewMainActivity.startMainActivity(this);
            }else{
                MainActivity.startMainActivity(this);
            }
        }
        this.finish();
    }

}
