/*
 * Robolectric checks of the More tab's settings screens: the About screen's version, legal pages,
 * store link and visit logging, and the notification switches that turn push checkers on and off.
 * The helpers find a view by its visible text, climb to the nearest clickable ancestor, click it
 * and return the activity that click started. This lets each test drive the UI from the home
 * activity as a user would. Prefs are stored through PrefStore before a click, because the screens
 * read them when clicked.
 */
package com.melnovio.skjin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.melnovio.skjin.activity.*;
import com.melnovio.skjin.mgr.ScanManager;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.push.*;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Depth-first search for the first TextView whose text equals the string exactly; children are
     * tried in index order, and null comes back when nothing matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * The matching TextView usually has no listener, so the loop climbs parents until one does;
     * the text must be on screen, or v is null and the call throws. Idling the main looper lets
     * posted work finish before the started activity, or null, is read.
     */
    private static Intent click(Activity a, int text) {
        View v = find(a.getWindow().getDecorView(), a.getString(text));
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(a).getNextStartedActivity();
    }

    /** NewMainActivity → drawer More → the More tab's row. */
    private static Intent fromMore(int row, Class<?> expected) {
        // setup() takes the activity through create, start and resume, so the drawer and its More
        // entry exist before the clicks.
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        click(main, R.string.nav_more);
        Intent i = click(main, row);
        // Fails when the row opened another screen or nothing, since i is then null.
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void aboutFromMoreShowsVersionAndOpensPages() throws Exception {
        // The About screen is built from the very intent the More row produced, so any extras that
        // row adds reach it.
        ActivityController<AboutSettingActivity> c = Robolectric.buildActivity(AboutSettingActivity.class,
                fromMore(R.string.more_about, AboutSettingActivity.class)).setup();
        AboutSettingActivity a = c.get();
        String version = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName;
        assertEquals(version, ((TextView) a.findViewById(R.id.content_detail)).getText().toString());
        // Row k pairs with ids[k]: the first part names the asset file and the second is the title
        // expected both as an extra and on the toolbar.
        String[][] pages = {{"terms", a.getString(R.string.about_terms)}, {"privacy", a.getString(R.string.about_privacy)}};
        int[] ids = {R.id.tv_terms, R.id.tv_policy};
        for (int k = 0; k < 2; k++) {
            a.findViewById(ids[k]).performClick();
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(TermsAndPrivacyActivity.class.getName(), i.getComponent().getClassName());
            assertEquals("file:///android_asset/" + pages[k][0] + ".html", i.getStringExtra("url"));
            assertEquals(pages[k][1], i.getStringExtra("title"));
            Activity t = Robolectric.buildActivity(TermsAndPrivacyActivity.class, i).setup().get();
            assertFalse(t.isFinishing());
            assertEquals(pages[k][1], ((Toolbar) t.findViewById(R.id.toolbar)).getTitle().toString());
            // Opening the asset throws if the page file is absent, so this proves it exists;
            // close() releases the stream at once.
            t.getAssets().open(pages[k][0] + ".html").close();
        }
        // Leaving the screen and coming back: each visit reports its visible time.
        c.pause().stop().restart().resume().pause().stop();
        // setup() resumed once and restart().resume() resumes again, with a pause after each, so
        // exactly two page_time lines are expected.
        int visits = 0;
        for (ShadowLog.LogItem e : ShadowLog.getLogsForTag("AnalyticsSdk")) {
            visits += e.msg.startsWith("page_time=AboutSettingActivity:") ? 1 : 0;
        }
        assertEquals(2, visits);
    }

    @Test
    public void versionRowOpensStoreOnlyWhenNewer() throws Exception {
        // With no stored UPDATE_CONFIG the row only shows the no-update toast and starts nothing.
        AboutSettingActivity a = Robolectric.buildActivity(AboutSettingActivity.class).setup().get();
        a.findViewById(R.id.layout_item).performClick();
        assertEquals(a.getString(R.string.upgrade_no_update), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        int code = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionCode;
        // version_code is one above the installed versionCode, so the config announces a newer
        // build and the same click now starts a view intent.
        PrefStore.put(a, "UPDATE_CONFIG", "{\"enable\":1,\"version_code\":" + (code + 1) + "}");
        a.findViewById(R.id.layout_item).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertTrue(i.getDataString(), i.getDataString().endsWith("id=" + a.getPackageName()));
    }

    @Test
    public void notificationSwitchesPersistAndGateCheckers() throws Exception {
        Intent intent = fromMore(R.string.more_notification, NotificationSettingActivity.class);
        // titles, checkers and the container's rows share one order: index k names the same push
        // type in all three.
        int[] titles = {R.string.notification_open_suspicious, R.string.notification_open_records,
                R.string.notification_open_clean, R.string.notification_open_memory, R.string.notification_open_battery};
        AbstractPushChecker[] checkers = {new RiskFoundChecker(), new PrivateCleanChecker(), new JunkFoundChecker(),
                new MemoryCleanChecker(), new LowPowerPush()};
        // canCheck is not public, so it is fetched by reflection and made accessible once for all
        // five checkers.
        Method canCheck = AbstractPushChecker.class.getDeclaredMethod("canCheck");
        canCheck.setAccessible(true);
        ActivityController<NotificationSettingActivity> c =
                Robolectric.buildActivity(NotificationSettingActivity.class, intent).setup();
        for (int k = 0; k < 5; k++) {
            PrefStore.putLong(c.get(), "check_" + checkers[k].getPushName(), 1L);
        }
        for (int k = 0; k < 5; k++) {
            ViewGroup row = (ViewGroup) ((ViewGroup) c.get().findViewById(R.id.container)).getChildAt(k);
            assertEquals(c.get().getString(titles[k]), ((TextView) row.findViewById(R.id.content_title)).getText());
            CompoundButton sw = (CompoundButton) row.findViewById(R.id.cb_action);
            assertTrue(sw.isChecked());
            sw.performClick();
            for (int j = 0; j < 5; j++) {
                // After row k is switched off, checkers 0..k report false and later ones true;
                // after k = 1 the expected results are false, false, true, true, true.
                assertEquals("row " + k + " checker " + j, j > k, canCheck.invoke(checkers[j]));
            }
        }
        assertFalse(ScanManager.getInstance().isRiskEnabled() || ScanManager.getInstance().isLowPowerEnabled());
        // recreate() rebuilds the activity, so unchecked switches afterwards prove the off state
        // was persisted, not kept in the old views.
        c.recreate();
        ViewGroup rows = (ViewGroup) c.get().findViewById(R.id.container);
        assertEquals(5, rows.getChildCount());
        for (int k = 0; k < 5; k++) {
            CompoundButton sw = (CompoundButton) rows.getChildAt(k).findViewById(R.id.cb_action);
            assertFalse(sw.isChecked());
            sw.performClick();
            // Clicking an off switch turns its checker back on, one row at a time.
            assertEquals(true, canCheck.invoke(checkers[k]));
        }
    }
}
