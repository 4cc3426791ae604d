/*
 * Checks the home screen's slide-in prompt, ly_prompt: it appears only when the last scan is more
 * than a day old and the app was last opened within a day. Its first child opens usage access
 * settings and its second hides it. openHome writes both times relative to now, launches
 * NewMainActivity and runs two seconds of looper time so the delayed slide-in has finished before
 * the prompt's visibility is read.
 */
package com.melnovio.skjin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.melnovio.skjin.activity.NewMainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.push.AppStateManager;
import app.push.PrefStore;

/** No scan for 24 h and the app opened within 24 h slide the prompt in; its action and button. */
@RunWith(RobolectricTestRunner.class)
public class HomePromptTest {

    private ViewGroup openHome(long lastScanAgo, long lastOpenAgo) {
        long now = System.currentTimeMillis();
        // Clearing first-scan state keeps a first-run screen from taking the place of the prompt
        // rules.
        AppStateManager.getInstance().setFirstScan(false);
        AppStateManager.getInstance().putLong("LAST_SCAN_TIME", now - lastScanAgo);
        PrefStore.putLong(RuntimeEnvironment.getApplication(), "LAST_OPEN_TIME", now - lastOpenAgo);
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // Two seconds cover the delay and the slide-in before visibility is checked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return (ViewGroup) activity.findViewById(R.id.ly_prompt);
    }

    @Test
    public void promptSlidesInAndItsActionOpensUsageAccess() {
        Application app = RuntimeEnvironment.getApplication();
        // Usage access is set to ignored, so it counts as not granted.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        ViewGroup prompt = openHome(TimeUnit.HOURS.toMillis(30), TimeUnit.HOURS.toMillis(1));
        assertEquals(View.VISIBLE, prompt.getVisibility());
        prompt.getChildAt(0).performClick();
        assertEquals(View.INVISIBLE, prompt.getVisibility());
        Intent started;
        // Skips other intents started during launch and stops at the first usage access intent, or
        // at null when none was started, which then fails the assertion.
        do {
            started = shadowOf(app).getNextStartedActivity();
        } while (started != null && !Settings.ACTION_USAGE_ACCESS_SETTINGS.equals(started.getAction()));
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, started.getAction());
    }

    @Test
    public void noPromptAfterARecentScanOrALongAbsence_buttonHidesIt() {
        // A scan two hours ago gives no prompt; a last open thirty hours ago gives none even with
        // an old scan.
        assertEquals(View.INVISIBLE, openHome(TimeUnit.HOURS.toMillis(2), TimeUnit.HOURS.toMillis(1)).getVisibility());
        assertEquals(View.INVISIBLE, openHome(TimeUnit.HOURS.toMillis(30), TimeUnit.HOURS.toMillis(30)).getVisibility());
        ViewGroup prompt = openHome(TimeUnit.HOURS.toMillis(30), TimeUnit.HOURS.toMillis(1));
        // The second child hides the prompt without sending the user anywhere.
        prompt.getChildAt(1).performClick();
        assertEquals(View.INVISIBLE, prompt.getVisibility());
    }
}
