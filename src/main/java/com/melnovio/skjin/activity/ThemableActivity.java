/*
 * Gives non-toolbar screens a translucent status bar with a coloured strip behind it. onCreate
 * calls onThemeSettings, which builds the strip at the status bar's height in the theme's
 * colorPrimaryDark and adds it to the top of the decor view. onPostCreate runs after the subclass
 * has set its content and pads the content view down by the strip's height. Subclasses with a
 * toolbar override isHaveToolbar to return true and get neither.
 */
package com.melnovio.skjin.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.melnovio.skjin.R;

/**
 * Theming base: screens with a toolbar keep the theme's status bar; the others get a translucent
 * status bar with a coloured strip (statusBarView) under it that the screen recolours.
 */
public class ThemableActivity extends BaseActivity {
    /** The strip under the status bar; null on toolbar screens and before API 19. */
    View statusBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onThemeSettings();
    }

    protected boolean isHaveToolbar() {
        return false;
    }

    protected void onThemeSettings() {
        if (isHaveToolbar() || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The height comes from the system's status_bar_height dimension; if it isn't found, the
        // strip is 0 px high and the content gets no padding. Example: a 63 px status bar gives a
        // 63 px strip and 63 px of top padding.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
        statusBarView = new View(this);
        TypedValue color = new TypedValue();
        // If the theme doesn't resolve colorPrimaryDark, the strip has no background until a
        // screen sets one.
        if (getTheme().resolveAttribute(R.attr.colorPrimaryDark, color, true)) {
            statusBarView.setBackgroundColor(color.data);
        }
        ((ViewGroup) getWindow().getDecorView()).addView(statusBarView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The content starts below the strip.
        if (statusBarView != null) {
            findViewById(android.R.id.content).setPadding(0, statusBarView.getLayoutParams().height, 0, 0);
        }
    }
}
