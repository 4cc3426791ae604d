/*
 * Common base for screens: fixes portrait orientation, hides the title, registers with
 * CleanManager and EventStat, and tracks whether the screen is resumed. CleanManager registration
 * lasts from onCreate to onDestroy, while EventStat registration is dropped in onStop and renewed
 * in onRestart, so it covers only started periods. Subclasses hook setup through initProxy, which
 * runs after mPreferences is set.
 */
package com.melnovio.skjin.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.push.AppStateManager;
import app.push.CleanManager;
import app.push.EventStat;

public abstract class BaseActivity extends AppCompatActivity {

    final String TAG = "BaseActivity";
    protected AppStateManager mPreferences;
    private boolean mIsResume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this precedes
        // super.onCreate and any setContentView in subclasses.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        CleanManager.getInstance().register(this);

        mPreferences = AppStateManager.getInstance();

        initProxy();
        EventStat.getInstance().register(this);
    }

    protected void initProxy() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsResume = true;
    }

    /**
     * -1 hands brightness back to the system setting; other values are on a 0 to 255 scale, with 0
     * or less raised to 1 so the result is 1/255 rather than zero. Example: 128 gives 128/255,
     * about 0.50.
     */
    public void changeAppBrightness(int percent) {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (percent == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            int tmpInt = percent;
            if (tmpInt <= 0) {
                tmpInt = 1;
            }
            lp.screenBrightness = tmpInt / 255.0f;
        }
        window.setAttributes(lp);
    }

    protected boolean needOrientation() {
        return true;
    }

    private boolean isSystemRotate() {
        boolean rotate = false;
        if (android.provider.Settings.System.getInt(getContentResolver(), "accelerometer_rotation",
                0) == 1) {
            rotate = true;
        }
        return rotate;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CleanManager.getInstance().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventStat.getInstance().unregister(this);
    }

    // Registers again when the stopped screen comes back, as onStop unregistered it.
    @Override
    protected void onRestart() {
        super.onRestart();
        EventStat.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResume = false;
    }

    /**
     * True between onResume and onPause.
     */
    protected boolean isResume() {
        return mIsResume;
    }
    
    /**
     * First child of the content frame, which is the view given to setContentView; null if no
     * content has been set.
     */
    public View getRootView(Activity context)
    {
        return ((ViewGroup)context.findViewById(android.R.id.content)).getChildAt(0);
    }
}
