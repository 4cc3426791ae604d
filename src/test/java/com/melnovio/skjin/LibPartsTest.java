/*
 * Tests several library parts on their own: SdScanProcessContrl progress reports through
 * IProcessChange, FloatCloseButtonManager's config-driven show rules, window views and activity
 * helpers, and AppLockDialog's wiring of buttons and back to its listener. The recorder appends
 * every reported progress value to values, and runFor runs main-looper time before returning the
 * latest value, so progress advances only as the looper runs. Float button tests write AD_CONFIG
 * JSON and read the show counter under SHOWN in PrefStore.
 */
package com.melnovio.skjin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.melnovio.skjin.Iface.IProcessChange;
import com.melnovio.skjin.ui.AppLockDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.push.PrefStore;
import mobi.melvono.adlibrary.internal.hlg.FloatCloseButtonManager;

@RunWith(RobolectricTestRunner.class)
public class LibPartsTest {
    private static final String SHOWN = "float_close_button_show_times";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Float> values = new ArrayList<Float>();
    private final IProcessChange recorder = new IProcessChange() {
        public void onProcessChange(float change) {
            values.add(change);
        }
    };

    /**
     * Throws if no progress has been reported yet, since it reads the last recorded value.
     */
    private float runFor(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        return values.get(values.size() - 1);
    }

    @Test
    public void progressFollowsSetTimesAndFinishesAt100() {
        SdScanProcessContrl c = new SdScanProcessContrl(recorder);
        c.startProgress(0);
        c.setTimes(1500, 6000);
        // After setTimes(1500, 6000) and ten seconds, progress holds between 25 and 26 instead of
        // running on.
        float held = runFor(10);
        assertTrue(held >= 25 && held < 26);
        // finish(false) drives progress to exactly 100 within ten seconds; the next second adds no
        // report, so updates stop at 100.
        c.finish(false);
        assertEquals(100f, runFor(10), 0);
        int calls = values.size();
        runFor(1);
        assertEquals(calls, values.size());
    }

    @Test
    public void progressWithDurationReaches100() {
        SdScanProcessContrl c = new SdScanProcessContrl(recorder);
        // A start with 20000 and a run from 0 over 20000 toward 100 lands exactly on 100 within
        // forty seconds.
        c.startProgress(20000);
        c.startWithDuration(0, 20000, 100);
        assertEquals(100f, runFor(40), 0);
    }

    /**
     * Writes an admob_inter config with the given enable flag, display rate and maximum show
     * count, then asks the manager whether to show.
     */
    private boolean show(int enable, int rate, int max) {
        PrefStore.put(app, "AD_CONFIG", "{\"admob_inter\":{\"guide_button_display_enable\":" + enable
                + ",\"guide_button_display_rate\":" + rate + ",\"guide_button_max_show_time\":" + max + "}}");
        return FloatCloseButtonManager.getInstance().shouldShowFloat(app);
    }

    @Test
    public void floatButtonFollowsEnableRateAndMaxTimes() {
        // Rate 100 always shows, rate 0 never does, enable 0 blocks, and a stored count of 6 is
        // over the maximum of 5.
        assertTrue(show(1, 100, 5));
        assertFalse(show(1, 0, 5));
        assertFalse(show(0, 100, 5));
        PrefStore.putInt(app, SHOWN, 6);
        assertFalse(show(1, 100, 5));
    }

    @Test
    public void shownFloatButtonIsAddedAndCounted() {
        FloatCloseButtonManager m = FloatCloseButtonManager.getInstance();
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        int views = wm.getViews().size();
        show(1, 100, 5);
        // One show adds one window view and raises the counter to 1.
        m.showWindowCloseButton(app);
        assertEquals(1, PrefStore.getInt(app, SHOWN, 0));
        PrefStore.put(app, "AD_CONFIG", (String) null);
        // Repeats until the counter moves, since without a config the show is a chance; 60 tries
        // make a miss very unlikely.
        for (int i = 0; i < 60 && PrefStore.getInt(app, SHOWN, 0) == 1; i++) {
            m.showWindowCloseButton(app); // no config: default rate 80
        }
        assertEquals(2, PrefStore.getInt(app, SHOWN, 0));
        assertEquals(views + 2, wm.getViews().size());
        // Two views were added in total, and the second is an ImageView with its drawable set.
        assertTrue(((ImageView) wm.getViews().get(views + 1)).getDrawable() != null);
    }

    @Test
    public void floatManagerActivityRules() {
        FloatCloseButtonManager m = FloatCloseButtonManager.getInstance();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Even with setHlgActivity(true), a plain Activity is not taken for an ad activity.
        m.setHlgActivity(true);
        assertFalse(m.isAdActivity(a));
        m.goToLauncher(a);
        Intent home = shadowOf(app).getNextStartedActivity();
        // goToLauncher starts a HOME category intent with NEW_TASK set.
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        m.finishActivity(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void appLockButtonsAndBackReachListenerAndDismiss() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        final StringBuilder calls = new StringBuilder();
        AppLockDialog.OnOpenListener l = new AppLockDialog.OnOpenListener() {
            public void onOpen() {
                calls.append("open ");
            }

            public void onCancel() {
                calls.append("cancel ");
            }
        };
        // 0 stands for the back key instead of a view id.
        int[] ids = {R.id.btn_lock_now, R.id.rl_cancel, 0};
        for (int id : ids) {
            // A fresh dialog for each case, each dismissing itself: lock calls onOpen, while
            // cancel and a back key-down both call onCancel, giving the expected log.
            AppLockDialog d = new AppLockDialog(a, l);
            d.show();
            if (id != 0) {
                d.findViewById(id).performClick();
            } else {
                d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }
            assertFalse(d.isShowing());
        }
        assertEquals("open cancel cancel ", calls.toString());
    }
}
